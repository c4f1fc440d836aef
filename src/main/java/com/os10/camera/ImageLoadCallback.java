package com.os10.camera;

import android.graphics.Bitmap;

import com.os10.callback.BitmapCallback;

/**
 * Callback that shows a bitmap on the gallery button.
 * 
 */
class ImageLoadCallback implements BitmapCallback {
    final CameraScreen screen;

    /**
     * Keeps the screen so the loaded bitmap can reach its gallery button.
     */
    ImageLoadCallback(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        screen.galleryButton.setImageBitmap(bitmap);
    }
}
