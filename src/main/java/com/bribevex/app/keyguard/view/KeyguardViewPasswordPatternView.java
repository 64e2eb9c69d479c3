/*
 * Draws the pattern grid and turns touches into a pattern. Touches add dots to the pattern list in
 * order, each dot starting a 150 ms grow animation, and the release hands the joined indices to
 * the KeyguardPatternLockView. showWrongPattern starts a daemon Timer that ticks every 40 ms.
 * fadeFramesLeft counts the ticks down, onDraw turns it into the red line's alpha, and
 * updateAnimation clears the grid when it reaches zero. The pattern list is shared with the Timer
 * thread, so every access locks it.
 */
package com.bribevex.app.keyguard.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bribevex.app.keyguard.pattern.PatternCellState;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The pattern dot grid (3 x 3). A touched dot grows through its PatternCellState
 * (PatternAnimatorUpdater); a wrong pattern stays red and fades out on a Timer
 * (PatternRedrawTask), then the grid clears.
 */
public class KeyguardViewPasswordPatternView extends View {

    private static final int SIZE = 3;
    /** Frames of the wrong-pattern fade, 40 ms each. */
    private static final int FADE_FRAMES = 25;

    private final PatternCellState[] cellStates = new PatternCellState[SIZE * SIZE];
    /** Indices of the touched dots, in order; guarded by itself (the Timer thread clears it). */
    private final ArrayList<Integer> pattern = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private KeyguardPatternLockView lockView;
    private Timer fadeTimer;
    /** Frames left of the wrong-pattern fade; 0 when the pattern is not shown as wrong. */
    private volatile int fadeFramesLeft;
    /**
     * -1 means no finger is down; touchY is read only while touchX is 0 or more.
     */
    private float touchX = -1;
    private float touchY = -1;

    public KeyguardViewPasswordPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < cellStates.length; i++) {
            cellStates[i] = new PatternCellState();
        }
    }

    void setLockView(KeyguardPatternLockView lockView) {
        this.lockView = lockView;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int cell) {
        // For example, a view 300 px wide without padding has 100 px cells, so dot 4 is centred at
        // (150, 150) and dot 2 at x 250.
        return getPaddingLeft() + (cell % SIZE + 0.5f) * cellWidth();
    }

    private float centerY(int cell) {
        return getPaddingTop() + (cell / SIZE + 0.5f) * cellHeight();
    }

    /**
     * The dot under the point (within a third of a cell from its centre), or -1.
     */
    private int cellAt(float x, float y) {
        // The hit area is a square. With 100 px cells the radius is 33.3, so a touch at (120, 180)
        // hits dot 4, while one at (100, 100), between dots, hits none.
        float radius = Math.min(cellWidth(), cellHeight()) / 3;
        for (int cell = 0; cell < cellStates.length; cell++) {
            if (Math.abs(x - centerX(cell)) <= radius && Math.abs(y - centerY(cell)) <= radius) {
                return cell;
            }
        }
        return -1;
    }

    private void addCell(int cell) {
        synchronized (pattern) {
            // Dots that a stroke passes between are not added. A miss (-1) or an already used dot
            // is skipped, so each dot appears at most once.
            if (cell < 0 || pattern.contains(cell)) {
                return;
            }
            pattern.add(cell);
        }
        PatternCellState state = cellStates[cell];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(150L);
        animator.addUpdateListener(new PatternAnimatorUpdater(this, state));
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new drawing ends any wrong-pattern display at once.
                stopFade();
                clearPattern();
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                // Because of the fall-through, the dot under the touch-down becomes the first dot
                // of the pattern.
                addCell(cellAt(touchX, touchY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                String result = patternString();
                invalidate();
                // A release that touched no dot reports nothing.
                if (result.length() > 0 && lockView != null) {
                    lockView.onPatternDetected(result);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private String patternString() {
        StringBuilder builder = new StringBuilder();
        synchronized (pattern) {
            for (int cell : pattern) {
                // Indices 0 to 8 are single digits, so the string has one character per dot: [0,
                // 4, 8] becomes "048".
                builder.append(cell);
            }
        }
        return builder.toString();
    }

    void clearPattern() {
        synchronized (pattern) {
            pattern.clear();
        }
        for (PatternCellState state : cellStates) {
            state.animationProgress = 0f;
        }
        touchX = -1;
        invalidate();
    }

    /**
     * Shows the drawn pattern in red, fading out over a second, then clears it.
     */
    void showWrongPattern() {
        // Any running fade is stopped first, so only one Timer ticks at a time.
        stopFade();
        fadeFramesLeft = FADE_FRAMES;
        fadeTimer = new Timer("PatternFade", true);
        // 25 ticks of 40 ms make the one-second fade; the first tick comes 40 ms after this call.
        fadeTimer.schedule(new PatternRedrawTask(this), 40L, 40L);
        invalidate();
    }

    private void stopFade() {
        if (fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer = null;
        }
        fadeFramesLeft = 0;
    }

    /**
     * Advances the dot animation; runs on the Timer thread. The last frame of the fade clears the
     * pattern and stops the Timer.
     */
    void updateAnimation() {
        if (fadeFramesLeft <= 0) {
            return;
        }
        fadeFramesLeft--;
        if (fadeFramesLeft == 0) {
            synchronized (pattern) {
                pattern.clear();
            }
            for (PatternCellState state : cellStates) {
                state.animationProgress = 0f;
            }
            // The field is left for the UI thread to reset; cancel only stops further ticks of
            // this Timer.
            Timer timer = fadeTimer;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the Timer so it does not keep ticking for a view that is no longer shown.
        stopFade();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With 100 px cells the dots are 12.5 px in radius, growing to 25 px at full animation,
        // and lines are 6.25 px wide.
        float radius = Math.min(cellWidth(), cellHeight()) / 8;
        int frames = fadeFramesLeft;
        // Alpha falls with the frames left: 255 at 25, 102 at 10, 10 at 1. Multiplying before
        // dividing keeps small counts from rounding down to 0.
        int lineColor = frames > 0 ? Color.argb(255 * frames / FADE_FRAMES, 255, 60, 60) : Color.WHITE;
        ArrayList<Integer> cells;
        synchronized (pattern) {
            // Drawing from a copy keeps the lock short and keeps the list steady if the Timer
            // thread clears it during a frame.
            cells = new ArrayList<Integer>(pattern);
        }
        paint.setStrokeWidth(radius / 2);
        paint.setColor(lineColor);
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)), centerX(cells.get(i)),
                    centerY(cells.get(i)), paint);
        }
        // The trailing line to the finger is drawn only while a finger is down and no fade is
        // showing.
        if (!cells.isEmpty() && touchX >= 0 && frames == 0) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int cell = 0; cell < cellStates.length; cell++) {
            PatternCellState state = cellStates[cell];
            state.invalidateRequested = false;
            boolean selected = cells.contains(cell);
            // Touched dots take the line colour, white or fading red; the other dots stay gray.
            paint.setColor(selected ? lineColor : Color.GRAY);
            canvas.drawCircle(centerX(cell), centerY(cell), radius * (1f + state.animationProgress), paint);
        }
    }
}
