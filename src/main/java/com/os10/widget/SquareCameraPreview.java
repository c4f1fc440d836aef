/*
 * SurfaceView built from layout attributes, to which the screen passes its open camera and whether
 * focus is ready. Until the setters run, these are null and false.
 */
package com.os10.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface that shows the camera preview; it keeps the camera and whether focus is ready.
 */
public class SquareCameraPreview extends SurfaceView {
    private Camera camera;
    private boolean isFocusReady;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setIsFocusReady(boolean isFocusReady) {
        this.isFocusReady = isFocusReady;
    }
}
