package com.animation.core;

/**
 * A running animation, as handed to an {@link AnimatorListener}.
 */
public interface Animator {
}
