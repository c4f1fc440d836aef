/*
 * Persists the sound switch on the settings screen: each checked change is saved through
 * CameraSettings and then applied back to the same switch.
 */
package com.os10.camera;

import android.widget.CompoundButton;

import com.os10.camera2.CameraSettings;

/**
 * A listener for sound switch.
 * 
 */
class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingScreen settings;

    SoundSwitchListener(SettingScreen settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Saved before updating the switch, so the preference already reflects the new state.
        CameraSettings.setSoundEnabled(settings, isChecked);
        settings.soundSwitch.setChecked(isChecked);
    }
}
