/*
 * Test helpers that stand in for the device. They register two cameras with Robolectric, launch
 * the camera screen with its preview surface, and drive the main looper. They also build
 * two-colour JPEGs, feed photos, orientation angles and swipes into the screen, and shadow
 * Camera.open and MediaRecorder.setOrientationHint. deliverPhoto and pictureRequested share the
 * pending JPEG callback stored on the screen's camera. Tests call prepare before launching so the
 * camera infos already exist.
 */
package com.os10.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * The device's part in the tests: its cameras, sensors and surface, and the photos it takes.
 */
final class Device {
    private Device() {
    }

    /**
     * Adds the back camera (id 0, 90 degrees) and the front one (id 1, 270 degrees), and runs
     * background tasks at once.
     */
    static void prepare() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // Running each task on the calling thread makes AsyncTask work finish inside the call that
        // starts it, so tests need no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        // Registers the info under this id, so that camera's facing and orientation come from
        // here.
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The parameters that the camera with this id reports when it is opened. */
    static Camera.Parameters parameters(int id) {
        Camera camera = Camera.open(id);
        camera.release();
        return camera.getParameters();
    }

    /** Starts the camera screen and creates its preview surface, as the system does. */
    static CameraScreen launch() {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        // The surface callback is invoked by hand with the preview's own holder, so code that
        // waits for the surface runs.
        screen.surfaceCreated(screen.cameraPreview.getHolder());
        return screen;
    }

    /** Runs the main looper for the given time, so animations, timers and tasks finish. */
    static void run(long millis) {
        // Advances the paused main looper's clock by millis and runs every message due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A JPEG of the given size: red on its left half, blue on its right. */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Blue starts at width / 2, so with an odd width the middle column is blue: width 5 gives
        // red columns 0 to 1 and blue columns 2 to 4.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Even at quality 100, JPEG shifts colours slightly, which is why nearest maps decoded
        // pixels back.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The pure colour that a pixel of that JPEG stands for. */
    static int nearest(int pixel) {
        // Red is tested first, so a pixel with both channels above 128 counts as RED. For example,
        // (250, 3, 5) gives RED and (4, 2, 251) gives BLUE. Any other pixel comes back unchanged,
        // so a mismatch shows its real value in an assertion.
        return Color.red(pixel) > 128 ? Color.RED : Color.blue(pixel) > 128 ? Color.BLUE : pixel;
    }

    /** Hands the JPEG to the callback that the last takePicture gave the camera. */
    static void deliverPhoto(CameraScreen screen, byte[] jpeg) {
        Camera.PictureCallback callback = ReflectionHelpers.getField(screen.camera, "mJpegCallback");
        // Clearing the field before the callback runs makes pictureRequested false until a new
        // takePicture stores another callback. With no pending request the field is null and the
        // callback call throws NullPointerException.
        ReflectionHelpers.setField(screen.camera, "mJpegCallback", null);
        callback.onPictureTaken(jpeg, screen.camera);
        // Gives work posted by the callback 100 ms of looper time to finish.
        run(100);
    }

    /** Whether the screen's camera was asked to take a picture since the last delivery. */
    static boolean pictureRequested(CameraScreen screen) {
        return ReflectionHelpers.getField(screen.camera, "mJpegCallback") != null;
    }

    /** Turns the device to the given angle, as its orientation sensor reports it. */
    static void turn(CameraScreen screen, int angle) {
        OrientationTracker tracker = ReflectionHelpers.getField(screen, "orientationListener");
        // Calling the listener directly skips the sensor; the angle is passed as raw degrees.
        tracker.onOrientationChanged(angle);
    }

    /** A horizontal swipe over the view, by dx pixels. */
    static void swipe(View view, int dx) {
        // Both events carry time 0 and y 100, starting at x 200. A positive dx ends to the right,
        // a negative one to the left, and no move events come in between.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
    }

    /** The cameras, which no one can open while another app holds them. */
    @Implements(Camera.class)
    public static class Cameras extends ShadowCamera {
        /**
         * Being static, the flag stays set for later tests in the same process until it is reset.
         */
        static boolean busy;

        @Implementation
        protected static Camera open(int id) {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(id);
        }
    }

    /** The recorder, which keeps the orientation hint that it is given. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        int orientationHint;

        @Implementation
        protected void setOrientationHint(int degrees) {
            // Only the last hint is kept, and nothing else the parent does for this call happens.
            orientationHint = degrees;
        }
    }
}
