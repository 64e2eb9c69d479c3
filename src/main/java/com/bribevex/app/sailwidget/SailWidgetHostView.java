package com.bribevex.app.sailwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one sail widget, like AppWidgetHostView. It is also the root of cma_host_view, the frame
 * around a built-in tile.
 */
public class SailWidgetHostView extends FrameLayout {

    /** Set once a long press has been handled, so the next touch is not taken as a tap. */
    public boolean hasPerformedLongPress;
    private int sailWidgetId;
    private SailWidgetProviderInfo info;

    public SailWidgetHostView(Context context) {
        super(context);
    }

    public SailWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view shown when the widget's content cannot be loaded.
     */
    protected View getErrorView() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setSailWidget(int sailWidgetId, SailWidgetProviderInfo info) {
        this.sailWidgetId = sailWidgetId;
        this.info = info;
    }

    public int getSailWidgetId() {
        return sailWidgetId;
    }

    public SailWidgetProviderInfo getSailWidgetInfo() {
        return info;
    }

    /**
     * Starts the widget's dock animation after the delay (ms).
     */
    public void animateWithDelay(long delay) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The workspace page this widget stands on.
     */
    public int getScreenIndex() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void onPageVisible() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void onPageHidden() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void onLongPressPerformed() {
        hasPerformedLongPress = true;
    }

    /**
     * Public so that the launcher's long-press checkers can compare it.
     */
    @Override
    public int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }
}
