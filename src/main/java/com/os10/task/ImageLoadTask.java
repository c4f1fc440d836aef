/*
 * Runs BitmapFactory.decodeFile on a background thread with the given options, which may
 * downsample the image or only read its bounds. onPostExecute then passes the result to the
 * callback on the main thread, where views may be touched.
 */
package com.os10.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.os10.callback.BitmapCallback;

/**
 * Decodes an image file in the background and hands the bitmap to the callback on the main thread.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final String path;
    private final BitmapFactory.Options options;
    private final BitmapCallback callback;

    public ImageLoadTask(Context context, String path, BitmapFactory.Options options,
                         BitmapCallback callback) {
        this.path = path;
        this.options = options;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Null when the file is missing or cannot be decoded, and the callback still receives it.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        callback.setBitmap(bitmap);
    }
}
