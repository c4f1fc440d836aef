package com.os10.camera;

import android.graphics.Bitmap;

import com.os10.callback.BitmapResultCallback;

/**
 * Callback that shows a bitmap on the gallery button.
 * 
 */
class PhotoSavedCallback implements BitmapResultCallback {
    final CameraScreen screen;

    PhotoSavedCallback(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Called with the saved photo's bitmap. It replaces the gallery button's previous image.
        screen.galleryButton.setImageBitmap(bitmap);
    }
}
