package com.animation.core;

/**
 * Receives the start, end and repeat of an {@link Animator}.
 */
public interface AnimatorListener {
    void onAnimationStart(Animator animation);

    void onAnimationEnd(Animator animation);

    void onAnimationRepeat(Animator animation);
}
