/*
 * Single method through which a background photo save hands back its bitmap.
 */
package com.os10.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of a photo that was saved.
 */
public interface BitmapResultCallback {
    void setBitmap(Bitmap bitmap);
}
