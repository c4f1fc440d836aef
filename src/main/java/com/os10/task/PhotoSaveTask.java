/*
 * In the background, CameraUtils.saveRotatedImage writes the JPEG bytes turned by the given
 * rotation, square or not, and the saved file is then decoded back. onPostExecute passes that
 * bitmap to the callback on the main thread.
 */
package com.os10.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.os10.callback.BitmapResultCallback;
import com.os10.camera2.CameraUtils;

/**
 * Saves a taken photo in the background and hands the saved photo's bitmap to the callback on
 * the main thread.
 */
public class PhotoSaveTask extends AsyncTask<Void, Void, Bitmap> {
    private final Context context;
    private final byte[] data;
    private final int rotation;
    private final boolean square;
    private final BitmapResultCallback callback;

    public PhotoSaveTask(Context context, byte[] data, int rotation, boolean square,
                         BitmapResultCallback callback) {
        this.context = context;
        this.data = data;
        this.rotation = rotation;
        this.square = square;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Uri saved = CameraUtils.saveRotatedImage(context, rotation, data, square);
        // A failed save gives a null Uri, so the callback gets null instead of a bitmap. It gets
        // null as well when the saved file cannot be decoded.
        return saved == null ? null : BitmapFactory.decodeFile(saved.getPath());
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        callback.setBitmap(bitmap);
    }
}
