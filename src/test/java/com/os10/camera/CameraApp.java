/*
 * Launches the camera screen once on Robolectric and prints its state instead of asserting
 * anything. It prints the opened camera id and preview state, and the preview size, picture size
 * and flash mode from one Parameters read. It also prints the ids of the visible controls and the
 * number of filters in the grid.
 */
package com.os10.camera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.takingphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/**
 * Starts the camera app on Robolectric, whose shadows are the device, and prints what the camera
 * screen shows. Run with {@code mvn -B test -Dtest=CameraApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraApp {
    @Test
    public void start() {
        Device.prepare();
        CameraScreen screen = Device.launch();

        Camera.Parameters parameters = screen.camera.getParameters();
        System.out.println("Camera " + ShadowCamera.getLastOpenedCameraId() + " open, previewing: "
                + shadowOf(screen.camera).isPreviewing());
        System.out.println("Preview size: " + parameters.getPreviewSize().width + "x"
                + parameters.getPreviewSize().height + ", picture size: "
                + parameters.getPictureSize().width + "x" + parameters.getPictureSize().height);
        System.out.println("Flash mode: " + parameters.getFlashMode());
        System.out.println("Visible controls: " + visibleIds(screen.mainLayout));
        System.out.println("Filters: " + ((GridView) screen.findViewById(R.id.grFilter)).getAdapter().getCount());
    }

    /**
     * Walks the view tree depth first, listing each visible view's resource entry name followed by
     * a space. A view that is not VISIBLE cuts off its whole subtree. A view without an id adds no
     * name, but its children are still walked.
     */
    private static String visibleIds(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String ids = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ids += visibleIds(((ViewGroup) view).getChildAt(i));
            }
        }
        return ids;
    }
}
