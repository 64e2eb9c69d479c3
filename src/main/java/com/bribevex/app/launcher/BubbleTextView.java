package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app or shortcut icon with its label below (root of R.layout.application). It can carry an
 * unread badge, a message bubble and a lock mark, and pops in with a delay when the page is
 * shown.
 */
public class BubbleTextView extends TextView {
    private boolean stayPressed;
    /** Unread count shown on the badge; 0 shows none. */
    private int badgeCount;
    /** 1 when the app is locked, else 0. */
    private int lockState;
    private float bubbleScale = 1.0f;

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the item's icon above its title; the item becomes the tag. */
    public final void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(info.getIcon(iconCache)), null, null);
        setText(info.title);
        setTag(info);
    }

    /** Keeps the icon pressed, as while the app it started comes up. */
    public final void setStayPressed(boolean stayPressed) {
        this.stayPressed = stayPressed;
        setPressed(stayPressed);
    }

    public final boolean isStayPressed() {
        return this.stayPressed;
    }

    public final void setBadgeCount(int count) {
        this.badgeCount = count;
        invalidate();
    }

    public final int getBadgeCount() {
        return this.badgeCount;
    }

    public final void setLockState(int lockState) {
        this.lockState = lockState;
        invalidate();
    }

    public final int getLockState() {
        return this.lockState;
    }

    public final void setBubbleScale(float scale) {
        this.bubbleScale = scale;
        invalidate();
    }

    public final float getBubbleScale() {
        return this.bubbleScale;
    }

    /** Starts the pop-in animation after delay milliseconds. */
    public final void animateWithDelay(long delay) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Redraws the icon from the given drawable with the message bubble on it. */
    public final void updateIcon(Drawable icon) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void clearBubble() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void resetAnimation() {
        throw new UnsupportedOperationException("not written yet");
    }
}
