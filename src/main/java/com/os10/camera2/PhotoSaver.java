package com.os10.camera2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.takingphoto.camera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoSaver {
    /**
     * Computes the sample size for decoding, rounded up to a power of two,
     * or to a multiple of 8 when larger than 8.
     * @param options options holding the decoded bounds of the image
     * @return The sample size to decode with
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        // The raw size is rounded up to a power of two up to 8, so 3 becomes 4 and 5 becomes 8.
        // Above 8 it goes to the next multiple of 8, so 9 and 13 both become 16.
        int initSize = computeRawSampleSize(options,width,height);
        int roundedSize;
        if (initSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
    public static Bitmap decodeScaledBitmap(Context context, byte[] data) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int screenWidth;
        int screenHeight;

        // Display.getSize needs API 13; older releases use getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inMutable = true;

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns
        // null. inBitmap therefore stays null, and the final decode allocates a new bitmap.
        options.inBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateSampleSize(options,screenWidth,screenHeight);

        options.inScaled = true;
        // The density ratio scales the subsampled width to the screen width. E.g. a 4000x3000
        // photo on a 1080x1920 screen gets sample size 4 (1000x750) and is then scaled by
        // 4320/4000 to 1080x810.
        options.inDensity = options.outWidth;
        options.inTargetDensity = screenWidth * options.inSampleSize;
        options.inJustDecodeBounds = false;

        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);

    }
    /**
     * Saves a Bitmap as a JPEG in the app's DCIM folder and requests a media scan for it.
     * @param context
     * @param bitmap The bitmap of the image to save
     * @param saveAsSquare Whether the bitmap is cropped to a centered square first
     * @return The URI of the saved file, or null if the folder could not be created or the file
     * could not be written
     */

    public static Uri saveImage(Context context, Bitmap bitmap, boolean saveAsSquare) {
        Uri imageUri = null;

        if(saveAsSquare) {
            // The square side is the shorter edge. extractThumbnail recycles the input, so only
            // the cropped bitmap is used from here.
            int side = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, side, side,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getString(R.string.squarecamera__app_name));
//                 Create the storage directory if it does not exist
        if(! dir.exists() && ! dir.mkdirs()) {
            // the directory could not be created, so no URI is returned

        } else {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
            // Names have millisecond resolution, so two saves in the same second get their own
            // files.
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            File output = new File(dir.getPath() + File.separator + imageFileName);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                FileOutputStream fo = new FileOutputStream(output);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            imageUri = Uri.fromFile(output);
            mediaScanIntent.setData(imageUri);
            context.sendBroadcast(mediaScanIntent);

        }


        return imageUri;
    }


    private static int computeRawSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        double height = options.outHeight;
        double width = options.outWidth;
        // The target pixel count is computed in int. A negative value from overflow makes
        // initialSize 1.
        long maxMem = targetWidth * targetHeight;

        int maxSide = Math.min(targetHeight, targetWidth);
        int initialSize;
        if (maxMem < 0) {
            initialSize = 1;
        } else {
            initialSize = (int) Math
                    .ceil(Math.sqrt((width * height) / maxMem));
        }
        int lowerBound;
        if (maxSide < 0) {
            lowerBound = 128;
        } else {
            lowerBound = (int) Math.min(Math.floor(width / maxSide),
                    Math.floor(height / maxSide));
        }
        int roundedSize = initialSize;
        if (lowerBound >= initialSize) {
            if (maxMem < 0 && maxSide < 0) {
                roundedSize = 1;
            } else if (maxSide >= 0) {
                roundedSize = lowerBound;
            }
        }
        return roundedSize;
    }

}
