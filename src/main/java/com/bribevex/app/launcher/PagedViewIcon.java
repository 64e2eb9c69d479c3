package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app icon of the all-apps drawer (also used in hotseat containers): the icon bitmap above
 * its title, with a lock badge.
 */
public class PagedViewIcon extends TextView {

    /** The icon drawn above the title; IconTextView draws it too. */
    Bitmap iconBitmap;

    public PagedViewIcon(Context context) {
        super(context);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getBitmap() {
        return iconBitmap;
    }

    /**
     * Plays the icon's appear animation after delay ms.
     */
    public void animateWithDelay(long delay) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * 1 shows the lock badge, 0 hides it.
     */
    public void setLockState(int state) {
        throw new UnsupportedOperationException("not written yet");
    }
}
