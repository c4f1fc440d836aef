/*
 * Runnable that recomputes the recording's elapsed milliseconds, hands them to the camera screen's
 * timer display and reposts itself on the screen's UI handler.
 */
package com.os10.camera;

/**
 * Periodically updates the elapsed time display.
 */
class ElapsedTimeUpdater implements Runnable {
    final CameraScreen screen;

    ElapsedTimeUpdater(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // The result is stored on the screen as well as passed on, so other code there can read
        // the latest elapsed time.
        screen.timeMark = System.currentTimeMillis() - screen.recordStartTime;
        screen.updateTimer(screen.timeMark);

        // schedule another update
        screen.uiHandler.postDelayed(this, 100);
    }
}
