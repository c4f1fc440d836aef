/*
 * Saves the touch-to-take-photo flag whenever its switch on the settings screen changes, then sets
 * that switch to the same checked state.
 */
package com.os10.camera;

import android.widget.CompoundButton;

import com.os10.camera2.CameraSettings;

/**
 * A listener for touch take photo switch.
 * 
 */
class TouchTakePhotoListener implements CompoundButton.OnCheckedChangeListener {
    final SettingScreen settings;

    TouchTakePhotoListener(SettingScreen settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Depends on SettingScreen.onCreate having assigned touchTakePhotoSwitch, since the switch
        // is read back from the screen.
        CameraSettings.setTouchTakePhotoEnabled(settings, isChecked);
        settings.touchTakePhotoSwitch.setChecked(isChecked);
    }
}
