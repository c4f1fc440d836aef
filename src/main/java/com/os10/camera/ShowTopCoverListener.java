/*
 * Animator listener with empty start, repeat and end callbacks, so any animation it is attached to
 * runs without extra behavior.
 */
package com.os10.camera;

import com.animation.core.Animator;
import com.animation.core.AnimatorListener;

class ShowTopCoverListener implements AnimatorListener {
    final CameraScreen screen;

    ShowTopCoverListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
