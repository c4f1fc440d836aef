package com.os10.camera;

import android.graphics.Bitmap;

import com.os10.callback.BitmapResultCallback;

/**
 * Callback that shows a bitmap on the gallery button.
 * 
 */
class VideoSavedCallback implements BitmapResultCallback {
    final CameraScreen screen;

    VideoSavedCallback(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Called with the saved video's bitmap. It replaces the gallery button's previous image.
        screen.galleryButton.setImageBitmap(bitmap);
    }
}
