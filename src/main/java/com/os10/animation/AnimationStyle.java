/*
 * Each constant builds, for a given view, the ObjectAnimators of one entrance or exit effect, and
 * AnimatorBuilder plays them together. Fades run alpha between 0 and 1, and slides run a
 * translation between zero and the parent's width or height. The combined styles pair the two, and
 * ZoomOut also shrinks both scales to 0.
 */
package com.os10.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The effects that {@link AnimatorBuilder} plays, picked by position. Slides move by the size of
 * the view's parent, so a view that has not been laid out yet still enters from off screen.
 */
public enum AnimationStyle {
    FadeIn { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "alpha", 0, 1)); } },
    SlideInDown { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "translationY", -height(v), 0)); } },
    SlideInLeft { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "translationX", -width(v), 0)); } },
    SlideInRight { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "translationX", width(v), 0)); } },
    SlideInUp { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "translationY", height(v), 0)); } },
    FadeOut { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "alpha", 1, 0)); } },
    SlideOutLeft { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "translationX", 0, -width(v))); } },
    SlideOutUp { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "translationY", 0, -height(v))); } },
    SlideOutDown { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "translationY", 0, height(v))); } },
    SlideOutRight { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "translationX", 0, width(v))); } },
    FadeInDown { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "alpha", 0, 1), ObjectAnimator.ofFloat(v, "translationY", -height(v), 0)); } },
    FadeInUp { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "alpha", 0, 1), ObjectAnimator.ofFloat(v, "translationY", height(v), 0)); } },
    FadeOutUp { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "alpha", 1, 0), ObjectAnimator.ofFloat(v, "translationY", 0, -height(v))); } },
    FadeOutDown { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "alpha", 1, 0), ObjectAnimator.ofFloat(v, "translationY", 0, height(v))); } },
    /**
     * ZoomOut returns three animators that all end at 0, so the view stays invisible and scaled to
     * nothing until something resets it.
     */
    ZoomOut { ObjectAnimator[] on(View v) { return of(ObjectAnimator.ofFloat(v, "alpha", 1, 0), ObjectAnimator.ofFloat(v, "scaleX", 1, 0), ObjectAnimator.ofFloat(v, "scaleY", 1, 0)); } };

    /**
     * The animators that play this effect on the view together.
     */
    abstract ObjectAnimator[] on(View view);

    /**
     * Varargs turn the listed animators into the array that on() returns.
     */
    private static ObjectAnimator[] of(ObjectAnimator... animators) {
        return animators;
    }

    /**
     * The view's parent must be a View. Its size is read once, when on() runs, so later resizes do
     * not change the distance.
     */
    private static float height(View view) {
        return ((View) view.getParent()).getHeight();
    }

    /**
     * For example, a parent 1080 pixels wide makes SlideInLeft start at translationX -1080 and
     * SlideOutRight end at +1080.
     */
    private static float width(View view) {
        return ((View) view.getParent()).getWidth();
    }
}
