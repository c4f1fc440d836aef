/*
 * Drives the settings screen the way a user reaches it, from the camera screen's more button. The
 * test checks that switches show stored settings and that clicks write them back. It also covers
 * choosing and cancelling in the photo-size dialog, the rate-app intent, and both ways out, the
 * back button and the back key. open builds SettingScreen from the exact intent the camera screen
 * started, so any extras it adds are kept.
 */
package com.os10.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.os10.camera2.CameraSettings;
import com.takingphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings job, through the more button of the camera screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    private static SettingScreen open() {
        CameraScreen camera = Device.launch();
        camera.findViewById(R.id.btnMoreSet).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(SettingScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingScreen.class, intent).setup().get();
    }

    @Test
    public void settingsShowAndStoreValues() {
        // Cameras are registered first so the camera screen launched inside open finds both.
        Device.prepare();
        // Stored before the screen is built, so the switch's first state is read from storage.
        // Sound and location stay at fresh-app values, which the next lines expect to be off.
        CameraSettings.setTouchTakePhotoEnabled(RuntimeEnvironment.getApplication(), true);
        SettingScreen screen = open();
        assertTrue(((SwitchButton) screen.findViewById(R.id.cbTouchTakePhoto)).isChecked());
        assertFalse(((SwitchButton) screen.findViewById(R.id.cbSound)).isChecked());
        assertFalse(((SwitchButton) screen.findViewById(R.id.cbLocation)).isChecked());
        // Each click flips one switch; reading back through CameraSettings shows the screen stores
        // the change at once.
        screen.findViewById(R.id.cbTouchTakePhoto).performClick();
        screen.findViewById(R.id.cbSound).performClick();
        screen.findViewById(R.id.cbLocation).performClick();
        assertFalse(CameraSettings.isTouchTakePhotoEnabled(screen));
        assertTrue(CameraSettings.isSoundEnabled(screen));
        assertTrue(CameraSettings.isLocationEnabled(screen));

        TextView size = (TextView) screen.findViewById(R.id.tvSizeValue);
        // The text includes a trailing space, and the comparison is exact.
        assertEquals("6M pixels(16:9)(Default) ", size.getText().toString());
        screen.findViewById(R.id.llPhotoSize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView sizes = (ListView) dialog.findViewById(R.id.lvPhotoSize);
        assertEquals(6, sizes.getAdapter().getCount());
        // Picking position 1 must store index 1, relabel the size with the trailing space, and
        // close the dialog.
        sizes.performItemClick(null, 1, 1);
        assertEquals(1, CameraSettings.getPhotoSizeIndex(screen));
        assertEquals("3M pixels(4:3) ", size.getText().toString());
        assertFalse(dialog.isShowing());

        screen.findViewById(R.id.llPhotoSize).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog without changing the stored index, which is still 1.
        dialog.findViewById(R.id.btnHuy).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, CameraSettings.getPhotoSizeIndex(screen));

        screen.findViewById(R.id.llRateApp).performClick();
        assertEquals("market://details?id=com.takingphoto.camera",
                shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());

        // A new instance is opened because the first one is already finishing, so the back key
        // path is tested on its own.
        screen = open();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
