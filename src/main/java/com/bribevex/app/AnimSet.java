/*
 * Groups Animator2 wrappers into one nineoldandroids AnimatorSet. play() with Builder.with(), or
 * playTogether(), unwraps each child's inner animator and adds it to the set. Start, cancel and
 * listeners inherited from Animator2 act on the set as a whole. Child listeners still fire for
 * their own child.
 */
package com.bribevex.app;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Plays several animators together over a nineoldandroids {@link AnimatorSet}; its listeners get
 * one end callback for the whole set.
 */
public class AnimSet extends BaseAnimator {

    private final AnimatorSet animatorSet;

    public AnimSet() {
        this(new AnimatorSet());
    }

    private AnimSet(AnimatorSet animatorSet) {
        // The same set is both the base class's animator and this field, so the inherited start
        // and listener calls and the set-building methods here all work on one object.
        super(animatorSet);
        this.animatorSet = animatorSet;
    }

    /** Delays the start of the whole set by the given milliseconds. */
    public void setStagger(int delay) {
        animatorSet.setStartDelay(delay);
    }

    public Builder play(Animator2 anim) {
        // Each call opens a new builder anchored on this child; animators passed to with() on it
        // start together with that child.
        return new Builder(animatorSet.play(anim.animator));
    }

    public void playTogether(Animator2... anims) {
        // Unwraps each child into a plain Animator array; an empty argument list adds nothing to
        // the set.
        Animator[] animators = new Animator[anims.length];
        for (int i = 0; i < anims.length; i++) {
            animators[i] = anims[i].animator;
        }
        animatorSet.playTogether(animators);
    }

    /** Sets the duration of every child. */
    @Override
    public AnimSet setDuration(long duration) {
        animatorSet.setDuration(duration);
        return this;
    }

    /** Adds animators that run together with the one given to {@link AnimSet#play(Animator2)}. */
    public static class Builder {

        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder with(Animator2 anim) {
            // Unwraps the child through its package-private field, so only Animator2 wrappers can
            // join.
            builder.with(anim.animator);
            return this;
        }
    }
}
