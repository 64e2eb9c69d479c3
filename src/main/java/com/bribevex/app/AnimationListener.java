/*
 * Callback set mirroring the nineoldandroids animator listener; Animator2.addListener bridges
 * those events here, with the wrapper in place of the inner animator.
 */
package com.bribevex.app;

/**
 * Lifecycle callbacks of an {@link Animator2}; the animator passed is the one the listener was
 * added to.
 */
public interface AnimationListener {

    void onAnimationStart(Animator2 animator);

    void onAnimationEnd(Animator2 animator);

    void onAnimationCancel(Animator2 animator);

    void onAnimationRepeat(Animator2 animator);
}
