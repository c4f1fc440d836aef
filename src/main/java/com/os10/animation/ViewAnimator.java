/*
 * Wraps an AnimatorSet that plays the given animators together with one duration and interpolator,
 * and starts it in the constructor. As the set's platform listener, it receives each event and
 * forwards it to the core AnimatorListener, passing itself rather than the platform animator.
 */
package com.os10.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

import com.animation.core.Animator;
import com.animation.core.AnimatorListener;

/**
 * A started animation: its animators play together and the listener hears start, end and repeat.
 */
public class ViewAnimator extends AnimatorListenerAdapter implements Animator {
    private final AnimatorListener listener;

    ViewAnimator(ObjectAnimator[] animators, long duration, Interpolator interpolator,
                 AnimatorListener listener) {
        // Assigned before start(), because the set can report its start during that call.
        this.listener = listener;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        // Added before start, so no event is missed.
        set.addListener(this);
        set.start();
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
        listener.onAnimationStart(this);
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        listener.onAnimationEnd(this);
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
        listener.onAnimationRepeat(this);
    }
}
