/*
 * Animator listener that makes the camera screen's timer icon visible only once its animation has
 * ended.
 */
package com.os10.camera;

import android.view.View;

import com.animation.core.Animator;
import com.animation.core.AnimatorListener;

class ShowAnimationListener implements AnimatorListener {
    final CameraScreen screen;

    ShowAnimationListener(CameraScreen screen) {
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
        // Runs at the end, so the icon stays in whatever visibility it had while the animation
        // plays.
        screen.timerIcon.setVisibility(View.VISIBLE);
    }
}
