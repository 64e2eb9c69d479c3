/*
 * Base wrapper that forwards control calls to one nineoldandroids Animator, held for the wrapper's
 * whole life. Subclasses pass their concrete animator to the constructor and keep their own typed
 * reference to it. AnimSet reads the field to unwrap children. Registering a listener wraps it in
 * an adapter that substitutes this wrapper for the inner animator.
 */
package com.bribevex.app;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

/**
 * Root of the launcher's animators: a thin wrapper over a nineoldandroids {@link Animator}, which
 * does all the work. Listeners receive the wrapper, never the nineoldandroids object.
 */
public abstract class Animator2 {

    /** The wrapped nineoldandroids animator; AnimSet reads it to build its set. */
    final Animator animator;

    /**
     * Package-private, so only classes in this package can create wrappers.
     */
    Animator2(Animator animator) {
        this.animator = animator;
    }

    public void start() {
        animator.start();
    }

    /**
     * Stops the animation where it is. Like the platform Animator it mirrors, it reports cancel
     * and then end to listeners.
     */
    public void cancel() {
        animator.cancel();
    }

    /**
     * Jumps to the final values and reports end.
     */
    public void end() {
        animator.end();
    }

    /** Subclasses narrow the return type, so the call can be chained. */
    public Animator2 setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /**
     * Null falls back to the animator's default interpolator.
     */
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    /**
     * Bridges the nineoldandroids callbacks to the listener, passing this wrapper as the
     * animator.
     */
    public void addListener(final AnimationListener listener) {
        // A new adapter is made on each call and is not kept, so it cannot be removed, and adding
        // the same listener twice doubles its callbacks.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(Animator2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(Animator2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(Animator2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(Animator2.this);
            }
        });
    }
}
