/*
 * Animator listener that sets the top cover view of the camera screen to GONE when its animation
 * finishes, leaving start and repeat events empty.
 */
package com.os10.camera;

import android.view.View;

import com.animation.core.Animator;
import com.animation.core.AnimatorListener;

class HideTopCoverListener implements AnimatorListener {
    final CameraScreen screen;

    HideTopCoverListener(CameraScreen screen) {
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
        screen.coverTop.setVisibility(View.GONE);
    }
}
