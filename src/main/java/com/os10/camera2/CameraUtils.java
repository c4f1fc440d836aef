package com.os10.camera2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.os10.animation.AnimationStyle;
import com.os10.animation.AnimatorBuilder;

/**
 * Static helper methods for setting up the camera and saving photos.
 */
public class CameraUtils {
    /**
     * Get the ID of the back-facing camera on the device.
     */
    public static int getBackCameraId() {
        return 0;
    }

    /**
     * Get the ID of the camera based on if the front facing camera is selected.
     */
    public static int getCameraId(Context context) {
        boolean frontFacing = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);

        // Whenever the device reports a front camera, that camera is chosen; only devices without
        // one get the back camera ID 0.
        return frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : getBackCameraId();
    }

    public static int dpToPx(Context context, float dp) {

        Resources r = context.getResources();
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5px.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Decodes the captured photo, rotates it by the given degrees and saves it.
     *
     * @param orientation The degrees the phone is rotated.
     * @param data The byte array of the photo that was taken.
     * @param saveAsSquare Whether the photo is cropped to a square before saving.
     * @return The URI of the saved photo, or null if it could not be saved
     */
    public static Uri saveRotatedImage(Context context, int orientation,
                                       byte[] data, boolean saveAsSquare) {
        Bitmap bitmap = PhotoSaver.decodeScaledBitmap(context, data);
        // An orientation of 0 saves the decoded bitmap unchanged; any other value is a rotation in
        // degrees.
        if (orientation != 0) {
            Matrix m = new Matrix();

            m.postRotate(orientation);
            m.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            Bitmap oldBitmap = bitmap;

            // createBitmap returns a new bitmap, so the decoded one is recycled right after and
            // must not be used again.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, false);
            oldBitmap.recycle(); // trying to give a hint to GC, to free up
            // native allocated memory
        }

        return saveBitmap(context, bitmap, saveAsSquare);
    }

    /**
     * Saves a Bitmap to the public DCIM directory, scans it into the media store and stores its path.
     * @param context
     * @param bitmap the bitmap of the photo
     * @return The URI of the new photo, or null if it could not be saved
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, boolean saveAsSquare) {
        Uri imageUri = PhotoSaver.saveImage(context, bitmap, saveAsSquare);
        if (imageUri == null) {
            return null;
        }
        scanMediaFile(context, imageUri);
        CameraSettings.storeImagePath(context, getRealPathFromUri(context, imageUri));
        return imageUri;


    }
    /**
     * Reads the DATA column of the first row; when the resolver returns no cursor, the URI's own
     * path is used instead.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String filePath = cursor.getString(column_index);
            cursor.close();
            return filePath;
        }

        return contentUri.getPath();
    }
    /**
     * Scan the media store for the file
     *
     * @param context
     * @param photoUri  the URI of the photo to scan
     */
    public static void scanMediaFile(Context context, Uri photoUri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(photoUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Animate a View with the XML animation with the supplied ID.
     *
     * @param context
     * @param view the view to animate
     * @param animId the id of the XMl animation to use to animate
     */
    public static void animateView(Context context, View view, int animId) {
        Animation an = AnimationUtils.loadAnimation(context, animId);

        view.startAnimation(an);
    }
    /**
     * pos indexes AnimationStyle.values(), so it must lie between 0 and the number of styles minus
     * 1. Reordering the enum changes which effect a given pos plays. The view is made visible
     * before the 300 ms animation starts.
     */
    public static void showWithEffect(final View view, int pos) {
        view.setVisibility(View.VISIBLE);

        AnimatorBuilder
                .of(AnimationStyle.values()[pos])
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new ViewStartListener(view))
                .playOn(view);
    }
    /**
     * Same as showWithEffect, but with a DefaultListener instead of a ViewStartListener on the
     * view.
     */
    public static void showWithEffectDefault(final View view, int pos) {
        view.setVisibility(View.VISIBLE);

        AnimatorBuilder
                .of(AnimationStyle.values()[pos])
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new DefaultListener())
                .playOn(view);
    }

    /**
     * These are labels only; index 4 is the one marked as the default.
     */
    public static String[] megaPixelOptions = new String[]{"2M pixels(16:9) ", "3M pixels(4:3) ", "4M pixels(16:9) ",
            "5M pixels(4:3) ", "6M pixels(16:9)(Default) ", "8M pixels(4:3) "};
}
