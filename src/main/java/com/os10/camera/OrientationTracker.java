/*
 * Tracks device rotation from sensor events and snaps each angle to 0, 90, 180 or 270. The latest
 * snapped value is held in one field, and callers read it through a latch that copies it into a
 * second field and returns that copy.
 */
package com.os10.camera;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * An orientation event listener.
 * 
 */
class OrientationTracker extends OrientationEventListener {
    private int orientation;
    private int lastOrientation;

    public OrientationTracker(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Buckets are half-open 90-degree ranges centred on each right angle: 30 or 350 map to 0, 100
     * to 90, 200 to 180, 300 to 270.
     */
    private int toRightAngle(int angle) {
        int newAngle;
        if (angle > 315 || angle <= 45) {
            // Portrait
            newAngle = 0;
        } else if (angle > 45 && angle <= 135) {
            // Landscape
            newAngle = 90;
        } else if (angle > 135 && angle <= 225) {
            // Flipped Portrait
            newAngle = 180;
        } else if (angle > 225 && angle <= 315) {
            // Flipped Landscape
            newAngle = 270;
        } else {
            throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
        }
        return newAngle;
    }

    /**
     * Freezes the current orientation so later sensor updates do not change the returned value
     * until the next latch.
     */
    public void latchOrientation() {
        lastOrientation = orientation;
    }

    /**
     * Latches before returning, so the result is the orientation at the moment of this call, or 0
     * if no valid angle has arrived yet.
     */
    public int getLatchedOrientation() {
        latchOrientation();
        return lastOrientation;
    }

    @Override
    public void onOrientationChanged(int angle) {
        // Invalid angle
        if (angle == ORIENTATION_UNKNOWN) {
            // Reported when the device lies nearly flat. The previous orientation is kept.
            return;
        }

        orientation = toRightAngle(angle);
    }
}
