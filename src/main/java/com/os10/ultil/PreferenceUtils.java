/*
 * Reads the flash mode string stored under flash_mode in the default shared preferences, the same
 * file CameraSettings uses. The value is returned as stored and is not checked against what the
 * camera supports.
 */
package com.os10.ultil;

import android.content.Context;
import android.hardware.Camera;
import android.preference.PreferenceManager;

/**
 * Reads stored camera preferences.
 */
public class PreferenceUtils {
    private static final String FLASH_MODE = "flash_mode";

    /**
     * The stored flash mode, auto when none is stored.
     */
    public static String getFlashMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(FLASH_MODE, Camera.Parameters.FLASH_MODE_AUTO);
    }
}
