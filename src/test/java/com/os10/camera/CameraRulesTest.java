/*
 * Robolectric tests of single rules behind the camera screen, each run after Device.prepare. Most
 * go through a launched screen and its shadows; some call OrientationTracker or PhotoSaver
 * directly.
 */
package com.os10.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.os10.camera2.CameraSettings;
import com.os10.camera2.PhotoSaver;
import com.takingphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;

/**
 * The rules that the camera jobs rest on: size choice, elapsed time text, photo rotation,
 * storage that fails, leaving and returning, orientation snapping, sample size and the camera to
 * switch to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRulesTest {
    @Before
    public void setUp() {
        Device.prepare();
    }

    @Test
    public void sizesAreWidestLooseFourByThreeElseLastListed() {
        Camera.Parameters parameters = Device.parameters(0);
        // Set on camera 0's parameters before launch. Of the preview sizes, 1280x720 is 16:9,
        // 642x480 has a ratio near 1.34 and 320x240 is exactly 4:3. The expected 642 shows that a
        // near 4:3 size counts and the widest one wins. Both picture sizes are 16:9, so the last
        // listed, 1280x720, is expected.
        parameters.set("preview-size-values", "1280x720,642x480,320x240");
        parameters.set("picture-size-values", "1920x1080,1280x720");
        CameraScreen screen = Device.launch();
        assertEquals(642, screen.camera.getParameters().getPreviewSize().width);
        assertEquals(1280, screen.camera.getParameters().getPictureSize().width);
    }

    @Test
    public void elapsedTimeShowsMinutesAndSeconds() {
        CameraScreen screen = Device.launch();
        TextView text = (TextView) screen.findViewById(R.id.tvTime);
        // 3725000 ms is 62 min 5 s, and the text drops the hour to give 02:05, while 600000 ms is
        // exactly 10:00.
        screen.updateTimer(3725000);
        assertEquals("02:05", text.getText().toString());
        screen.updateTimer(600000);
        assertEquals("10:00", text.getText().toString());
    }

    private static Bitmap shoot(CameraScreen screen) {
        // Shoots a 400x300 JPEG through the shutter and decodes whatever file the screen stored as
        // the last image.
        screen.photoButton.performClick();
        Device.deliverPhoto(screen, Device.jpeg(400, 300));
        return BitmapFactory.decodeFile(CameraSettings.getLastImagePath(screen));
    }

    @Test
    public void photoTurnsByCameraAndPose() {
        // The front camera feature must be on, or the switch stays on camera 0, as
        // switchStaysOnBackCameraWithoutFrontOne shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        CameraScreen screen = Device.launch();
        // 100 degrees snaps to 90, as orientationSnapsToRightAngles shows.
        Device.turn(screen, 100);
        // Back camera held at 90 degrees: a half turn, the left half ends on the right.
        Bitmap photo = shoot(screen);
        // Width over height shows the photo was not turned by a quarter.
        assertTrue(photo.getWidth() > photo.getHeight());
        assertEquals(Color.RED, Device.nearest(photo.getPixel(photo.getWidth() - 5, photo.getHeight() / 2)));

        Device.turn(screen, 0);
        screen.findViewById(R.id.btnChangeCam).performClick();
        // Front camera upright: three quarters clockwise, the left half ends at the bottom.
        photo = shoot(screen);
        // Three quarter turns make the landscape frame portrait.
        assertTrue(photo.getHeight() > photo.getWidth());
        assertEquals(Color.RED, Device.nearest(photo.getPixel(photo.getWidth() / 2, photo.getHeight() - 5)));
    }

    @Test
    public void storageThatCannotBeWrittenKeepsNoPhoto() throws Exception {
        File folder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Square Camera");
        // A plain file where the folder belongs: no photo can be written into it.
        folder.createNewFile();
        CameraScreen screen = Device.launch();
        screen.photoButton.performClick();
        Device.deliverPhoto(screen, Device.jpeg(400, 300));
        // Nothing was saved: the last path keeps its empty default, no media scan is broadcast and
        // the shutter is enabled again for another try.
        assertEquals("", CameraSettings.getLastImagePath(screen));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(screen.photoButton.isEnabled());
    }

    @Test
    @Config(shadows = Device.Cameras.class)
    public void returningReopensCameraOnceFreeAndTracksOrientation() {
        ActivityController<CameraScreen> controller = Robolectric.buildActivity(CameraScreen.class);
        // The accelerometer must exist before setup so that orientation tracking has a sensor to
        // register on.
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CameraScreen screen = controller.setup().get();
        // With busy set, the next return leaves no camera open but keeps the sensor listener
        // registered. Clearing it lets the following return reopen the camera and preview.
        Device.Cameras.busy = true;
        controller.pause().stop().restart().resume();
        assertNull(screen.camera);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        Device.Cameras.busy = false;
        controller.pause().stop().restart().resume();
        assertTrue(shadowOf(screen.camera).isPreviewing());
    }

    @Test
    public void switchStaysOnBackCameraWithoutFrontOne() {
        CameraScreen screen = Device.launch();
        screen.findViewById(R.id.btnChangeCam).performClick();
        // With no front camera feature, the switch reopens camera 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void orientationSnapsToRightAngles() {
        OrientationTracker tracker = new OrientationTracker(RuntimeEnvironment.getApplication());
        // Each pair is an angle and the right angle it should latch to: up to 45 gives 0, 46 to
        // 135 gives 90, 136 to 225 gives 180, 226 to 315 gives 270, and above 315 wraps to 0.
        int[][] cases = {{45, 0}, {46, 90}, {135, 90}, {136, 180}, {225, 180}, {226, 270}, {315, 270}, {316, 0}};
        for (int[] angle : cases) {
            tracker.onOrientationChanged(angle[0]);
            assertEquals("angle " + angle[0], angle[1], tracker.getLatchedOrientation());
        }
        // 100 latches 90. The following -1 is not treated as an angle, so the latched 90 stays.
        tracker.onOrientationChanged(100);
        tracker.onOrientationChanged(-1);
        assertEquals(90, tracker.getLatchedOrientation());
    }

    @Test
    public void sampleSizeRoundsToPowerOfTwoThenMultipleOfEight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each pair is a side and the expected sample size for a 100x100 target. 300 is a ratio of
        // 3, rounded up to the power of two 4. 900 is a ratio of 9, above 8, so it rounds up to
        // the multiple of eight 16.
        int[][] cases = {{300, 4}, {900, 16}};
        for (int[] side : cases) {
            options.outWidth = side[0];
            options.outHeight = side[0];
            assertEquals("side " + side[0], side[1], PhotoSaver.calculateSampleSize(options, 100, 100));
        }
    }

    @Test
    public void storePageFallsBackToWeb() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.takingphoto.camera"));
        // Only the store's web address gets a resolving activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities makes starting an intent with no resolving activity throw. The market
        // intent therefore fails, and the screen must fall back to the web intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CameraScreen screen = Device.launch();
        screen.openStorePage();
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }
}
