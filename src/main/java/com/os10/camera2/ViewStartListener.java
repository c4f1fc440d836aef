/*
 * Start and repeat stay empty from DefaultListener. GONE also frees the view's layout space, which
 * INVISIBLE would keep.
 */
package com.os10.camera2;

import android.view.View;

import com.animation.core.Animator;

/**
 * Hides its view (GONE) when the closing animation played on it ends.
 */
public class ViewStartListener extends DefaultListener {
    private final View view;

    public ViewStartListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
