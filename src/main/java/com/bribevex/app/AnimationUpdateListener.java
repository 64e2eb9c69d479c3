/*
 * Per-frame callback interface; AnimatedValueSource invokes it from the update listener it
 * registers on its inner animator.
 */
package com.bribevex.app;

/**
 * Called on every frame of an {@link AnimatedValueSource}; read the frame's value with
 * {@link AnimatedValueSource#getAnimatedValue()}.
 */
public interface AnimationUpdateListener {

    void onAnimationUpdate(AnimatedValueSource source);
}
