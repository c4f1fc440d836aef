/*
 * Single method through which a background image load hands back its bitmap.
 */
package com.os10.callback;

import android.graphics.Bitmap;

/**
 * Receives a bitmap that was loaded.
 */
public interface BitmapCallback {
    void setBitmap(Bitmap bitmap);
}
