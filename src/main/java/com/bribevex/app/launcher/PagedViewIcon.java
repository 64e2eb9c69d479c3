/*
 * Shows an app as a TextView with its icon bitmap drawn above a single, centred line of title.
 * When lockState is 1 it paints a round lock badge over the icon. applyFromAppInfo fills the view
 * from an AppInfo, which becomes the view's tag.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An app icon of the all-apps drawer (also used in hotseat containers): the icon bitmap above
 * its title, with a lock badge.
 */
public class PagedViewIcon extends TextView {

    /** Colour of the lock badge drawn at the icon's top right corner. */
    static final int LOCK_BADGE_COLOR = 0xffff8800;

    /** Length of the appear animation, in ms. */
    static final int APPEAR_DURATION = 200;

    /** The icon drawn above the title; IconTextView draws it too. */
    Bitmap iconBitmap;

    /** 1 while the app is locked (the badge shows), else 0. */
    private int lockState;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagedViewIcon(Context context) {
        super(context);
        init();
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setSingleLine(true);
        setTextSize(12);
        // Top padding of ICON_TOP_DP converted to px, for example 24 px at density 3;
        // PagedViewCellLayout centres its folder rings using the same gap.
        setPadding(0, (int) (PagedViewCellLayout.ICON_TOP_DP * getResources().getDisplayMetrics().density), 0, 0);
        badgePaint.setColor(LOCK_BADGE_COLOR);
    }

    /** Shows the app's icon above its title; the app becomes the tag. */
    public final void applyFromAppInfo(AppInfo info) {
        iconBitmap = info.icon;
        // Wraps the bitmap as the top compound drawable at its own intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(iconBitmap), null, null);
        setText(info.title);
        setTag(info);
    }

    public Bitmap getBitmap() {
        return iconBitmap;
    }

    /**
     * Plays the icon's appear animation after delay ms: it grows from nothing to its size.
     */
    public void animateWithDelay(long delay) {
        // Scale drops to 0 at once, so the icon stays hidden during the delay.
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setStartDelay(delay).setDuration(APPEAR_DURATION);
    }

    /**
     * 1 shows the lock badge, 0 hides it.
     */
    public void setLockState(int state) {
        // Redraws only when the state changes; values other than 1 draw no badge.
        if (lockState != state) {
            lockState = state;
            invalidate();
        }
    }

    public final int getLockState() {
        return lockState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lockState == 1) {
            // Badge radius is 6 dp, centred one radius in from the right padding and one below the
            // top padding; scrollX keeps it on the visible area. Example at density 2, width 200
            // and no right padding: x is 188.
            float radius = getResources().getDisplayMetrics().density * 6;
            float x = getScrollX() + getWidth() - getPaddingRight() - radius;
            canvas.drawCircle(x, getPaddingTop() + radius, radius, badgePaint);
        }
    }
}
