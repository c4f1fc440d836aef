/*
 * Static getters and setters, each reading or writing one key of the default shared preferences,
 * with a fixed default when the key is absent. Every setter edits and applies at once. apply()
 * updates the in-memory values right away and writes to disk later, so a get straight after a set
 * sees the new value.
 */
package com.os10.camera2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The camera's stored settings, in the default shared preferences, one key per setting.
 */
public class CameraSettings {
    /**
     * All keys share the default preferences file that PreferenceUtils reads flash_mode from, so a
     * new key must differ from that one and from these.
     */
    private static final String TIMER_DELAY = "timer_delay";
    private static final String RATED = "rated";
    private static final String LAST_IMAGE_PATH = "last_image_path";
    private static final String TOUCH_TAKE_PHOTO = "touch_take_photo";
    private static final String SOUND = "sound";
    private static final String LOCATION = "location";
    private static final String PHOTO_SIZE_INDEX = "photo_size_index";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 0 means no timer. The screen tests pair 4 with the 3 s icon and 6 with the 5 s icon, so the
     * stored value is not the number of seconds shown.
     */
    public static int getTimerDelay(Context context) {
        return preferences(context).getInt(TIMER_DELAY, 0);
    }

    public static void setTimerDelay(Context context, int delay) {
        preferences(context).edit().putInt(TIMER_DELAY, delay).apply();
    }

    public static boolean isRated(Context context) {
        return preferences(context).getBoolean(RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        preferences(context).edit().putBoolean(RATED, rated).apply();
    }

    /**
     * Returns an empty string until a photo path has been stored.
     */
    public static String getLastImagePath(Context context) {
        return preferences(context).getString(LAST_IMAGE_PATH, "");
    }

    public static void storeImagePath(Context context, String path) {
        preferences(context).edit().putString(LAST_IMAGE_PATH, path).apply();
    }

    /**
     * Off until enabled, as are sound and location.
     */
    public static boolean isTouchTakePhotoEnabled(Context context) {
        return preferences(context).getBoolean(TOUCH_TAKE_PHOTO, false);
    }

    public static void setTouchTakePhotoEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(TOUCH_TAKE_PHOTO, enabled).apply();
    }

    public static boolean isSoundEnabled(Context context) {
        return preferences(context).getBoolean(SOUND, false);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(SOUND, enabled).apply();
    }

    public static boolean isLocationEnabled(Context context) {
        return preferences(context).getBoolean(LOCATION, false);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(LOCATION, enabled).apply();
    }

    /**
     * The index into CameraUtils.megaPixelOptions; 4 is the one marked as the default.
     */
    public static int getPhotoSizeIndex(Context context) {
        // The stored value comes back without a range check, so callers must keep it inside the
        // options array.
        return preferences(context).getInt(PHOTO_SIZE_INDEX, 4);
    }

    public static void setPhotoSizeIndex(Context context, int index) {
        preferences(context).edit().putInt(PHOTO_SIZE_INDEX, index).apply();
    }
}
