/*
 * Callback for the start and end of a transition driven by an Animator2; toWorkspace gives its
 * direction.
 */
package com.bribevex.app.launcher;

interface TransitionListener {
    public abstract boolean onTransitionStart(final com.bribevex.app.Animator2 animator, final boolean toWorkspace);
    public abstract void onTransitionEnd(com.bribevex.app.Animator2 animator, boolean toWorkspace);
}
