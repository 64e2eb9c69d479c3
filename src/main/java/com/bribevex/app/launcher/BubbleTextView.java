/*
 * A TextView that shows an item's icon as its top compound drawable, sized to
 * R.dimen.app_icon_size, with three marks drawn over that icon in onDraw. The badge count, lock
 * state and bubble flag are plain fields, and each setter calls invalidate so the next draw
 * repaints them. onDraw rebuilds the icon's rectangle from the drawable's bounds, the view width
 * and the top padding, then scales every mark from a radius of one sixth of the icon width. The
 * bubble sits in the top-left corner, the lock in the bottom-right and the badge overhangs the
 * top-right. The pop-in is a ViewPropertyAnimator scale from 0.8 to 1, and resetAnimation cancels
 * it and puts the scale back to 1.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app or shortcut icon with its label below (root of R.layout.application). It can carry an
 * unread badge, a message bubble and a lock mark, and pops in with a delay when the page is
 * shown. The icon is drawn at R.dimen.app_icon_size; the marks sit on its corners.
 */
public class BubbleTextView extends TextView {
    private static final int BADGE_COLOR = 0xffe53935;
    private static final int BUBBLE_COLOR = 0xff43a047;
    private static final int LOCK_COLOR = 0xcc000000;
    /** Milliseconds of the pop-in. */
    private static final int POP_IN_DURATION = 250;

    private boolean stayPressed;
    /** Unread count shown on the badge; 0 shows none. */
    private int badgeCount;
    /** 1 when the app is locked, else 0. */
    private int lockState;
    /**
     * Multiplies only the bubble's radius; 1 draws it full size and 0 hides it while bubbleShown
     * stays true.
     */
    private float bubbleScale = 1.0f;
    /** Whether the message bubble shows on the icon. */
    private boolean bubbleShown;
    /**
     * One Paint serves all marks; each use sets the colour and, for the badge, the text size
     * before drawing, so onDraw makes no new Paint.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of allocated in onDraw.
     */
    private final Rect iconRect = new Rect();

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
        setIcon(new FastBitmapDrawable(info.getIcon(iconCache)));
        setText(info.title);
        // Code holding the view can get the item back through getTag.
        setTag(info);
    }

    /** Puts the drawable above the label at the launcher's icon size. */
    private void setIcon(Drawable icon) {
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // setCompoundDrawables draws a drawable at the bounds it already has, and onDraw reads
        // these bounds to place the marks.
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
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

    public final boolean isBubbleShown() {
        return this.bubbleShown;
    }

    /** Starts the pop-in animation after delay milliseconds. */
    public final void animateWithDelay(long delay) {
        // The scale jumps to 0.8 at once and grows back to full size only after the delay.
        setScaleX(0.8f);
        setScaleY(0.8f);
        animate().scaleX(1f).scaleY(1f).setStartDelay(delay).setDuration(POP_IN_DURATION).start();
    }

    /** Redraws the icon from the given drawable with the message bubble on it. */
    public final void updateIcon(Drawable icon) {
        // A null icon keeps the current one but still turns the bubble on.
        if (icon != null) {
            setIcon(icon);
        }
        this.bubbleShown = true;
        invalidate();
    }

    public final void clearBubble() {
        this.bubbleShown = false;
        invalidate();
    }

    /** Stops a pop-in and shows the icon at its own size. */
    public final void resetAnimation() {
        // Cancelling the animator leaves whatever scale it had reached, hence the explicit reset
        // to 1 below; clearAnimation also stops any view Animation.
        animate().cancel();
        clearAnimation();
        setScaleX(1f);
        setScaleY(1f);
    }

    /** The label, then the bubble, the lock mark and the unread badge on the icon's corners. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index 1 is the top drawable, the one setIcon puts above the label.
        Drawable icon = getCompoundDrawables()[1];
        // Nothing to draw over the icon when it is missing or no mark is on.
        if (icon == null || (this.badgeCount <= 0 && this.lockState == 0 && !this.bubbleShown)) {
            return;
        }
        Rect bounds = icon.getBounds();
        // Assumes the icon is centred across the view; adding the scroll offsets keeps the marks
        // on the icon when the text scrolls.
        int left = getScrollX() + (getWidth() - bounds.width()) / 2;
        int top = getScrollY() + getPaddingTop();
        this.iconRect.set(left, top, left + bounds.width(), top + bounds.height());
        // A 96-pixel icon gives radius 16, so a bubble and lock of diameter 32 and a badge 32
        // high.
        float radius = bounds.width() / 6f;
        if (this.bubbleShown) {
            this.markPaint.setColor(BUBBLE_COLOR);
            // Centred one radius in from both edges, so at scale 1 the bubble touches the icon's
            // top and left sides.
            canvas.drawCircle(this.iconRect.left + radius, this.iconRect.top + radius,
                    radius * this.bubbleScale, this.markPaint);
        }
        if (this.lockState != 0) {
            this.markPaint.setColor(LOCK_COLOR);
            float cx = this.iconRect.right - radius;
            float cy = this.iconRect.bottom - radius;
            canvas.drawCircle(cx, cy, radius, this.markPaint);
            this.markPaint.setColor(0xffffffff);
            // With radius 16 the white block spans 8 pixels either side of the circle's centre,
            // from 4 above it to 8 below.
            canvas.drawRect(new RectF(cx - radius / 2, cy - radius / 4, cx + radius / 2, cy + radius / 2),
                    this.markPaint);
        }
        if (this.badgeCount > 0) {
            // Counts above 99 all show as the same three characters, so the badge never grows past
            // that width.
            String text = this.badgeCount > 99 ? "99+" : String.valueOf(this.badgeCount);
            this.markPaint.setTextSize(radius * 1.2f);
            // At least one circle wide, so a single digit gets a round badge; longer text adds one
            // radius of margin to its measured width.
            float width = Math.max(radius * 2, this.markPaint.measureText(text) + radius);
            // Overhangs the icon by half a radius at the top and right; with radius 16 it runs
            // from 8 above the icon's top to 24 below it.
            RectF badge = new RectF(this.iconRect.right - width + radius / 2, this.iconRect.top - radius / 2,
                    this.iconRect.right + radius / 2, this.iconRect.top + radius * 1.5f);
            this.markPaint.setColor(BADGE_COLOR);
            canvas.drawRoundRect(badge, radius, radius, this.markPaint);
            this.markPaint.setColor(0xffffffff);
            this.markPaint.setTextAlign(Paint.Align.CENTER);
            // Text is drawn from its baseline, so dropping it 0.4 radius below the badge's centre
            // roughly centres text of size 1.2 radius.
            canvas.drawText(text, badge.centerX(), badge.centerY() + radius * 0.4f, this.markPaint);
        }
    }
}
