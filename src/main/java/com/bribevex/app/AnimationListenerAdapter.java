/*
 * Base for partial listeners. Cancel and repeat do nothing. Start and end route to BaseAnimator
 * overloads that also do nothing until overridden.
 */
package com.bribevex.app;

/**
 * {@link AnimationListener} with empty callbacks, for listeners that need only some of them.
 * Start and end also come in {@link BaseAnimator} forms: the Animator2 forms forward to them, so
 * a subclass may override either.
 */
public abstract class AnimationListenerAdapter implements AnimationListener {

    @Override
    public void onAnimationStart(Animator2 animator) {
        // The cast holds because every concrete animator extends BaseAnimator. A subclass that
        // overrides this Animator2 form stops the forwarding, so its BaseAnimator overload is no
        // longer called.
        onAnimationStart((BaseAnimator) animator);
    }

    @Override
    public void onAnimationEnd(Animator2 animator) {
        onAnimationEnd((BaseAnimator) animator);
    }

    @Override
    public void onAnimationCancel(Animator2 animator) {
    }

    @Override
    public void onAnimationRepeat(Animator2 animator) {
    }

    public void onAnimationStart(BaseAnimator animator) {
    }

    public void onAnimationEnd(BaseAnimator animator) {
    }
}
