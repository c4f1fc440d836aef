/*
 * Collects a style, duration, interpolator and listener, then playOn hands them to a new
 * ViewAnimator, which starts at once. Each setter returns the same builder, so the calls chain in
 * any order before playOn.
 */
package com.os10.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.animation.core.AnimatorListener;

/**
 * Builds and plays an {@link AnimationStyle} on a view:
 * {@code of(style).setDuration(..).setInterpolator(..).setListener(..).playOn(view)}.
 */
public class AnimatorBuilder {
    private final AnimationStyle style;
    /**
     * Milliseconds; used when setDuration is never called.
     */
    private long duration = 1000;
    private Interpolator interpolator;
    /**
     * ViewAnimator forwards every event to this listener, so one is expected to be set before
     * playOn.
     */
    private AnimatorListener listener;

    private AnimatorBuilder(AnimationStyle style) {
        this.style = style;
    }

    public static AnimatorBuilder of(AnimationStyle style) {
        return new AnimatorBuilder(style);
    }

    public AnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorBuilder setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimatorBuilder setListener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the animation on the view and returns it.
     */
    public ViewAnimator playOn(View view) {
        // The style reads the parent's size here, so the view must already have its parent.
        return new ViewAnimator(style.on(view), duration, interpolator, listener);
    }
}
