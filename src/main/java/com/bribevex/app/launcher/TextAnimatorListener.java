/*
 * Hides a title's text while an animation runs on a target view and restores it afterwards. Start
 * saves and blanks the title text, lets a BubbleTextView target wrap, and sets isWaitingOnLoad.
 * End and cancel both put the saved text back, return the target to single line, make it visible
 * at full alpha and clear the flag.
 */
package com.bribevex.app.launcher;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bribevex.app.Animator2;
import com.bribevex.app.AnimationListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

final class TextAnimatorListener extends AnimationListenerAdapter {
    final Launcher launcher;
    /**
     * Text saved at start. Null or empty means nothing to restore, and it is nulled once restored,
     * so a later end or cancel leaves the title alone.
     */
    CharSequence pendingText;
    private final View target;
    private final View titleView;

    TextAnimatorListener(Launcher launcher, View target, View titleView) {
        this.launcher = launcher;
        this.target = target;
        this.titleView = titleView;
    }

    public final void onAnimationCancel(Animator2 animator) {
        // Cancel clears the flag before restoring the views and end clears it after, so either way
        // it finishes false.
        launcher.isWaitingOnLoad = false;
        if ((target instanceof BubbleTextView)) {
            ((BubbleTextView) target).setSingleLine(true);
        }
        if ((titleView instanceof TextView)) {
            if (!TextUtils.isEmpty(pendingText)) {
                ((TextView) titleView).setText(pendingText);
                pendingText = null;
            }
        }
        // The target is forced visible at alpha 1 whatever the animation left, and clearAnimation
        // drops any view animation still attached.
        target.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(target, 1.0F);
        target.clearAnimation();
    }

    public final void onAnimationEnd(Animator2 animator) {
        if ((target instanceof BubbleTextView)) {
            ((BubbleTextView) target).setSingleLine(true);
        }
        if ((titleView instanceof TextView)) {
            if (!TextUtils.isEmpty(pendingText)) {
                ((TextView) titleView).setText(pendingText);
                pendingText = null;
            }
        }
        target.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(target, 1.0F);
        target.clearAnimation();
        launcher.isWaitingOnLoad = false;
    }

    public final void onAnimationStart(Animator2 animator) {
        if ((target instanceof BubbleTextView)) {
            ((BubbleTextView) target).setSingleLine(false);
        }
        if ((titleView instanceof TextView)) {
            pendingText = ((TextView) titleView).getText();
            ((TextView) titleView).setText("");
        }
        launcher.isWaitingOnLoad = true;
    }
}
