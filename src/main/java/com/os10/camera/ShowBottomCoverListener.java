/*
 * Animator listener whose start, repeat and end callbacks all have empty bodies, so attaching it
 * to an animation adds no side effects.
 */
package com.os10.camera;

import com.animation.core.Animator;
import com.animation.core.AnimatorListener;

class ShowBottomCoverListener implements AnimatorListener {
    final CameraScreen screen;

    ShowBottomCoverListener(CameraScreen screen) {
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
