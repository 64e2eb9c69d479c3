/*
 * Abstract layer with no members of its own; its package-private constructor only hands the
 * nineoldandroids animator up to Animator2.
 */
package com.bribevex.app;

import com.nineoldandroids.animation.Animator;

/**
 * The same thing as {@link Animator2} under the name some listeners use
 * ({@link AnimationListenerAdapter#onAnimationStart(BaseAnimator)}). Every concrete animator
 * extends it, so an Animator2 handed to a listener is always a BaseAnimator too.
 */
public abstract class BaseAnimator extends Animator2 {

    BaseAnimator(Animator animator) {
        super(animator);
    }
}
