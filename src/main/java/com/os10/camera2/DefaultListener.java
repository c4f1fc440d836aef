/*
 * Base AnimatorListener whose start, end and repeat callbacks are empty, so a subclass overrides
 * only the event it needs, as ViewStartListener does with the end.
 */
package com.os10.camera2;

import com.animation.core.Animator;
import com.animation.core.AnimatorListener;

/**
 * A listener that does nothing: the view keeps the state the animation leaves it in.
 */
public class DefaultListener implements AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
