package com.os10.camera2;

import android.view.View;

import com.animation.core.Animator;
import com.animation.core.AnimatorListener;

/**
 * Hides its view (GONE) when the closing animation played on it ends.
 */
public class ViewStartListener implements AnimatorListener {
    private final View view;

    public ViewStartListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
