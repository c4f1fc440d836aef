/*
 * Puts a saved photo's bitmap on the camera screen's gallery button, reaching it through the
 * screen passed in at construction.
 */
package com.os10.camera;

import android.graphics.Bitmap;

import com.os10.callback.BitmapResultCallback;

/**
 * Callback that shows a bitmap on the gallery button.
 * 
 */
class SquarePhotoSavedCallback implements BitmapResultCallback {
    /**
     * Package-visible screen whose galleryButton gets updated.
     */
    final CameraScreen screen;

    SquarePhotoSavedCallback(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Called with the saved square photo's bitmap. It replaces the gallery button's previous
        // image.
        screen.galleryButton.setImageBitmap(bitmap);
    }
}
