/*
 * Keeps the stored location preference in step with the settings screen's location switch: each
 * change is written to CameraSettings, then mirrored back onto the switch.
 */
package com.os10.camera;

import android.widget.CompoundButton;

import com.os10.camera2.CameraSettings;

/**
 * A listener for location switch.
 * 
 */
class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingScreen settings;

    LocationSwitchListener(SettingScreen settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Persisted first, so the setting already holds the new value when the switch is updated.
        CameraSettings.setLocationEnabled(settings, isChecked);
        settings.locationSwitch.setChecked(isChecked);
    }
}
