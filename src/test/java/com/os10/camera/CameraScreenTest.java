/*
 * Robolectric tests that drive a launched camera screen as a user would, through clicks, swipes,
 * back presses and Device helpers. They then check camera parameters, views, stored settings,
 * started activities, broadcasts and toasts. Each test starts after Device.prepare, with the
 * default shared preferences at hand for seeding settings before launch.
 */
package com.os10.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.os10.camera2.CameraSettings;
import com.takingphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One test a job of the camera screen, through the screen as Robolectric starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    /**
     * The DCIM subfolder where saved photos and recorded videos are expected to land.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Square Camera");
    /**
     * The same default preferences that CameraSettings and PreferenceUtils use, so values put here
     * before launch reach the screen.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        Device.prepare();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static int resourceOf(Drawable drawable) {
        // The drawable resource id the drawable was loaded from, so icons can be compared with
        // R.drawable constants.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int image(CameraScreen screen, int id) {
        return resourceOf(((ImageView) screen.findViewById(id)).getDrawable());
    }

    private static Intent nextActivity(CameraScreen screen) {
        // Takes the next started intent off the shadow's queue, so successive calls see successive
        // launches.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void launchOpensBackCameraWithStoredSettings() throws Exception {
        // Continuous picture focus is offered beside auto and is expected to be chosen.
        shadowOf(Device.parameters(0)).setSupportedFocusModes("auto", "continuous-picture");
        // A 40x30 JPEG stored as the last image, so the gallery button is expected to show a
        // bitmap 40 wide.
        File last = new File(RuntimeEnvironment.getApplication().getCacheDir(), "last.jpg");
        try (FileOutputStream out = new FileOutputStream(last)) {
            out.write(Device.jpeg(40, 30));
        }
        // Flash on and timer delay 4 are stored before launch. The asserts expect the on flash
        // icon, the 3 s timer icon and flash mode on.
        preferences.edit().putString("flash_mode", "on").apply();
        CameraSettings.setTimerDelay(RuntimeEnvironment.getApplication(), 4);
        CameraSettings.storeImagePath(RuntimeEnvironment.getApplication(), last.getPath());

        CameraScreen screen = Device.launch();
        Device.run(100);

        Camera.Parameters parameters = screen.camera.getParameters();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(screen.camera).isPreviewing());
        assertEquals(90, shadowOf(screen.camera).getDisplayOrientation());
        assertEquals(640, parameters.getPreviewSize().width);
        assertEquals(800, parameters.getPictureSize().width);
        assertEquals("continuous-picture", parameters.getFocusMode());
        assertEquals("on", parameters.getFlashMode());
        assertEquals("none", parameters.getColorEffect());
        assertEquals(R.drawable.acttion_flashlight_on_normal, image(screen, R.id.btnFlash));
        assertEquals(R.drawable.acttion_time_3s_normal, image(screen, R.id.btnTimeCam));
        assertEquals(9, ((GridView) screen.findViewById(R.id.grFilter)).getAdapter().getCount());
        assertEquals(40, ((BitmapDrawable) screen.galleryButton.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void shutterSavesRotatedPhotoAndShowsIt() {
        CameraScreen screen = Device.launch();
        screen.photoButton.performClick();
        // The shutter stays disabled from the click until the photo is saved, so a second press
        // cannot ask for another picture.
        assertFalse(screen.photoButton.isEnabled());
        assertTrue(Device.pictureRequested(screen));

        Device.deliverPhoto(screen, Device.jpeg(400, 300));

        String path = CameraSettings.getLastImagePath(screen);
        assertEquals(folder, new File(path).getParentFile());
        // Names are IMG_, eight digits, an underscore, nine digits and .jpg.
        assertTrue(new File(path).getName().matches("IMG_\\d{8}_\\d{9}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The back camera at 90 degrees turns the photo a quarter clockwise: its left half on top.
        assertTrue(saved.getHeight() > saved.getWidth());
        assertEquals(Color.RED, Device.nearest(saved.getPixel(saved.getWidth() / 2, 5)));
        // The gallery button shows the saved bitmap itself, matched by width, and the media
        // scanner is told about the file.
        assertEquals(saved.getWidth(), ((BitmapDrawable) screen.galleryButton.getDrawable()).getBitmap().getWidth());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // After saving, the shutter is usable again and the preview is running again.
        assertTrue(screen.photoButton.isEnabled());
        assertTrue(shadowOf(screen.camera).isPreviewing());

        // A second photo within the same second gets its own file.
        screen.photoButton.performClick();
        Device.deliverPhoto(screen, Device.jpeg(400, 300));
        assertNotEquals(path, CameraSettings.getLastImagePath(screen));
        assertTrue(new File(path).exists());
    }

    @Test
    public void swipeLeftGivesSquareModeAndSquarePhotos() {
        CameraScreen screen = Device.launch();
        // From photo mode, a negative swipe on the preview moves to square mode, which shows both
        // cover bars.
        Device.swipe(screen.cameraPreview, -100);
        assertEquals(View.VISIBLE, screen.coverTop.getVisibility());
        assertEquals(View.VISIBLE, screen.coverBottom.getVisibility());
        assertEquals("SQUARE", ((TextView) screen.currentLayout.getChildAt(0)).getText().toString());

        screen.photoButton.performClick();
        Device.deliverPhoto(screen, Device.jpeg(400, 300));
        Bitmap saved = BitmapFactory.decodeFile(CameraSettings.getLastImagePath(screen));
        // Square mode makes the 400x300 shot a photo with equal sides.
        assertEquals(saved.getWidth(), saved.getHeight());

        // Swiping back changes the label at once, but the covers go GONE only when their closing
        // animation ends, so the check waits on Device.run.
        Device.swipe(screen.cameraPreview, 100);
        assertEquals("PHOTO", ((TextView) screen.currentLayout.getChildAt(0)).getText().toString());
        Device.run(1000);
        assertEquals(View.GONE, screen.coverTop.getVisibility());
        assertEquals(View.GONE, screen.coverBottom.getVisibility());
    }

    @Test
    public void timerCyclesDelaysAndShootsOnLastTick() {
        CameraScreen screen = Device.launch();
        View timer = screen.findViewById(R.id.btnTimeCam);
        // Each press steps the delay 0, 4, 6 and back to 0, with the 3 s, 5 s and no-timer icons.
        // The timer icon shows once a delay is set.
        timer.performClick();
        assertEquals(4, CameraSettings.getTimerDelay(screen));
        assertEquals(R.drawable.acttion_time_3s_normal, image(screen, R.id.btnTimeCam));
        assertEquals(View.VISIBLE, screen.timerIcon.getVisibility());
        timer.performClick();
        assertEquals(6, CameraSettings.getTimerDelay(screen));
        assertEquals(R.drawable.acttion_time_5s_normal, image(screen, R.id.btnTimeCam));
        timer.performClick();
        assertEquals(0, CameraSettings.getTimerDelay(screen));
        assertEquals(R.drawable.acttion_time_none_normal, image(screen, R.id.btnTimeCam));

        // With delay 4 set again, the countdown shows t_2 at 1500 ms without shooting, and t_1 at
        // 2500 ms, when the picture is asked for.
        timer.performClick();
        screen.photoButton.performClick();
        Device.run(1500);
        assertEquals(R.drawable.t_2, image(screen, R.id.imgTime));
        assertFalse(Device.pictureRequested(screen));
        Device.run(1000);
        assertEquals(R.drawable.t_1, image(screen, R.id.imgTime));
        assertTrue(Device.pictureRequested(screen));
    }

    @Test
    public void flashCyclesModesOrIsDisabled() {
        CameraScreen screen = Device.launch();
        View flash = screen.findViewById(R.id.btnFlash);
        // The flash icon starts on auto. Each press steps the camera's flash mode auto, on, off,
        // auto, with matching icons.
        assertEquals(R.drawable.acttion_flashlight_auto_normal, image(screen, R.id.btnFlash));
        flash.performClick();
        assertEquals("on", screen.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.acttion_flashlight_on_normal, image(screen, R.id.btnFlash));
        flash.performClick();
        assertEquals("off", screen.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.acttion_flashlight_off_normal, image(screen, R.id.btnFlash));
        flash.performClick();
        assertEquals("auto", screen.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.acttion_flashlight_auto_normal, image(screen, R.id.btnFlash));

        // A camera that offers only off disables the button and shows the disabled on icon.
        shadowOf(Device.parameters(0)).setSupportedFlashModes("off");
        screen = Device.launch();
        assertFalse(screen.findViewById(R.id.btnFlash).isEnabled());
        assertEquals(R.drawable.acttion_flashlight_on_disable, image(screen, R.id.btnFlash));
    }

    @Test
    public void switchGoesToFrontCameraAndBack() {
        // Front camera feature enabled so the switch can reach camera 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        CameraScreen screen = Device.launch();
        Camera back = screen.camera;
        screen.findViewById(R.id.btnChangeCam).performClick();
        // The switch releases the back camera, and the front one also gets display orientation 90
        // and a running preview.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(screen.camera).getDisplayOrientation());
        assertTrue(shadowOf(screen.camera).isPreviewing());

        screen.findViewById(R.id.btnChangeCam).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    @Config(shadows = Device.Recorder.class)
    public void videoRecordsAndSaves() throws Exception {
        // A high quality profile is registered for camera 0, so a recording profile exists for the
        // back camera.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));
        CameraScreen screen = Device.launch();
        // From photo mode a positive swipe leads to video and a negative one to square, so the
        // modes sit as video, photo, square.
        Device.swipe(screen.cameraPreview, 100);
        Button record = (Button) screen.findViewById(R.id.btnVideo);
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvTime).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnTimeCam).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnMoreSet).getVisibility());
        assertEquals(View.GONE, screen.photoButton.getVisibility());

        // Turned to 90 before recording, so the orientation hint reflects both the camera and the
        // pose.
        Device.turn(screen, 90);
        record.performClick();
        // Read by reflection to inspect the recorder's shadow.
        MediaRecorder recorder = ReflectionHelpers.getField(screen, "mediaRecorder");
        assertEquals(screen.camera, shadowOf(recorder).getCamera());
        // The back camera at 90 degrees, turned a quarter: the video is to be turned a half.
        assertEquals(180, ((Device.Recorder) shadowOf(recorder)).orientationHint);
        File video = new File(shadowOf(recorder).getOutputPath());
        assertEquals(folder, video.getParentFile());
        // Video names are IMG_, seventeen digits and .m4v.
        assertTrue(video.getName().matches("IMG_\\d{17}\\.m4v"));
        assertEquals("Recording", ShadowToast.getTextOfLatestToast());
        // The app reads the wall clock, which the test cannot move on: recording began 65 s ago.
        screen.recordStartTime -= 65000;
        Device.run(100);
        // With the start shifted back by 65 s, the text reads 01:05 once the timer updates.
        assertEquals("01:05", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());

        // Created so that a file exists at the output path before stopping.
        video.createNewFile();
        record.performClick();
        // Stopping toasts Saved, resets the time to 00:00, brings back the flash and filter
        // buttons and broadcasts the video's path.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnFlash).getVisibility());
        assertEquals(View.VISIBLE, screen.filterButton.getVisibility());
        assertEquals(video.getPath(), shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(0).getData().getPath());

        Device.swipe(screen.cameraPreview, -100);
        // A negative swipe returns to photo mode, hiding the record button and showing the
        // shutter.
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, screen.photoButton.getVisibility());
    }

    @Test
    public void filterSetsColourEffectAndClosesGrid() {
        CameraScreen screen = Device.launch();
        GridView grid = (GridView) screen.findViewById(R.id.grFilter);
        screen.filterButton.performClick();
        // Opening the grid shows it, hides the shutter and makes the mode label INVISIBLE, which
        // keeps its space.
        assertEquals(View.VISIBLE, screen.gridContainer.getVisibility());
        assertEquals(View.GONE, screen.photoButton.getVisibility());
        assertEquals(View.INVISIBLE, screen.currentLayout.getVisibility());

        // Item 0 sets mono, brings back the shutter and lights the filter button. The grid is gone
        // after 500 ms of closing animation.
        grid.performItemClick(null, 0, 0);
        assertEquals("mono", screen.camera.getParameters().getColorEffect());
        assertEquals(View.VISIBLE, screen.photoButton.getVisibility());
        assertEquals(R.drawable.acttion_fliter_light, resourceOf(screen.filterButton.getBackground()));
        Device.run(500);
        assertEquals(View.GONE, screen.gridContainer.getVisibility());

        screen.filterButton.performClick();
        // Item 4 sets none and returns the filter button to its normal background.
        grid.performItemClick(null, 4, 4);
        assertEquals("none", screen.camera.getParameters().getColorEffect());
        assertEquals(R.drawable.acttion_fliter_normal, resourceOf(screen.filterButton.getBackground()));

        Device.run(500);
        // Two presses open and then close the grid.
        screen.filterButton.performClick();
        screen.filterButton.performClick();
        Device.run(500);
        assertEquals(View.GONE, screen.gridContainer.getVisibility());
        screen.filterButton.performClick();
        // With the grid open, back closes it instead of asking for a rating, so no dialog is
        // shown.
        screen.onBackPressed();
        Device.run(500);
        assertEquals(View.GONE, screen.gridContainer.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void galleryViewsLastPhotoOrOpensGallery() {
        CameraScreen screen = Device.launch();
        screen.galleryButton.performClick();
        assertEquals("content://media/internal/images/media", nextActivity(screen).getDataString());

        CameraSettings.storeImagePath(screen, "/sdcard/DCIM/a.jpg");
        screen.galleryButton.performClick();
        Intent view = nextActivity(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file:///sdcard/DCIM/a.jpg", view.getDataString());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void backAsksForRatingThenExitsOnDoubleBack() {
        CameraScreen screen = Device.launch();
        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button finishes without marking the app rated.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.run(0);
        assertTrue(screen.isFinishing());
        assertFalse(CameraSettings.isRated(screen));

        screen = Device.launch();
        screen.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button stores rated, opens the market page and finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.run(0);
        assertTrue(screen.isFinishing());
        assertTrue(CameraSettings.isRated(screen));
        assertEquals("market://details?id=com.takingphoto.camera", nextActivity(screen).getDataString());

        // Rated is still stored from the previous launch, so back now shows a toast, and only a
        // second press finishes.
        screen = Device.launch();
        screen.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
