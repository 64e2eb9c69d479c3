/*
 * Displays one widget's content and tracks long presses on it. setSailWidget and updateSailWidget
 * both go through applyContent, which inflates RemoteViews into this frame and swaps the result in
 * as the single child, falling back to an error view; the page callbacks then act on that child.
 * Touch interception arms a WidgetLongPressChecker on down and cancels it on up or cancel, while
 * hasPerformedLongPress lets the following touch be swallowed.
 */
package com.bribevex.app.sailwidget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bribevex.app.launcher.ItemInfo;
import com.bribevex.app.launcher.LabelledItem;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.WidgetLongPressChecker;
import com.bribevex.app.sailwidget.manager.SailWidgetHostManager;

/**
 * Shows one sail widget, like AppWidgetHostView: the provider's initial layout, then the
 * RemoteViews its updates carry. It is also the root of cma_host_view, the frame around a built-in
 * tile, whose layer it refreshes when its page shows. A long press raises a long click even while
 * the content takes the touches.
 */
public class SailWidgetHostView extends FrameLayout {

    private static final String TAG = "SailWidgetHostView";

    /** Set once a long press has been handled, so the next touch is not taken as a tap. */
    public boolean hasPerformedLongPress;
    /**
     * Set by setSailWidget; 0 before that.
     */
    private int sailWidgetId;
    private SailWidgetProviderInfo info;
    /**
     * Created on the first down and reused for later presses.
     */
    private WidgetLongPressChecker longPressChecker;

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
        TextView error = new TextView(getContext());
        error.setText(R.string.appwidget_error_text);
        return error;
    }

    /**
     * Shows the provider's initial layout, or the error view when it cannot be loaded.
     */
    public void setSailWidget(int sailWidgetId, SailWidgetProviderInfo info) {
        this.sailWidgetId = sailWidgetId;
        this.info = info;
        // Without a provider, or with layout 0, nothing is applied and any earlier content stays.
        if (info != null && info.provider != null && info.initialLayout != 0) {
            applyContent(new RemoteViews(info.provider.getPackageName(), info.initialLayout));
        }
    }

    /**
     * An update from the provider: the RemoteViews under "customInfo" replace the content.
     */
    public void updateSailWidget(Bundle extras) {
        // Null extras, or a value that is not RemoteViews, leave the current content unchanged.
        Object views = extras != null ? extras.getParcelable(SailWidgetHostManager.EXTRA_CUSTOM_INFO) : null;
        if (views instanceof RemoteViews) {
            applyContent((RemoteViews) views);
        }
    }

    private void applyContent(RemoteViews views) {
        View content;
        try {
            // Inflates with this frame as parent; a RuntimeException from apply shows the error
            // view instead of crashing the host.
            content = views.apply(getContext(), this);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot show sail widget " + sailWidgetId, e);
            content = getErrorView();
        }
        // The old content is removed only after the new view exists, and the frame ends with
        // exactly one child, which getChildAt(0) in the page callbacks relies on.
        removeAllViews();
        addView(content);
    }

    public int getSailWidgetId() {
        return sailWidgetId;
    }

    public SailWidgetProviderInfo getSailWidgetInfo() {
        return info;
    }

    /**
     * Starts the widget's dock animation after the delay (ms): it grows back to its size.
     */
    public void animateWithDelay(long delay) {
        setScaleX(0.9f);
        setScaleY(0.9f);
        // Example: with delay 300 the view sits at 90% size for 300 ms, then grows to full size
        // over 200 ms.
        animate().scaleX(1f).scaleY(1f).setStartDelay(delay).setDuration(200L).start();
    }

    /**
     * The workspace page this widget stands on, from its item; -1 without one.
     */
    public int getScreenIndex() {
        Object tag = getTag();
        // Only an ItemInfo tag gives a page; any other tag, or none, gives -1.
        return tag instanceof ItemInfo ? ((ItemInfo) tag).screen : -1;
    }

    /**
     * An active built-in layer brings itself up to date when its page shows.
     */
    public void onPageVisible() {
        // With no child, getChildAt returns null and the instanceof test fails, so nothing
        // happens.
        View layer = getChildAt(0);
        if (layer instanceof LabelledItem && ((LabelledItem) layer).isActive()) {
            ((LabelledItem) layer).refresh();
        }
    }

    /**
     * A built-in layer gets ready for its next showing.
     */
    public void onPageHidden() {
        View layer = getChildAt(0);
        if (layer instanceof LabelledItem) {
            ((LabelledItem) layer).prepare();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A long press already fired: this touch is consumed rather than taken as a tap.
        if (hasPerformedLongPress) {
            hasPerformedLongPress = false;
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (longPressChecker == null) {
                    longPressChecker = new WidgetLongPressChecker(this);
                }
                // Gives the checker the attach count at press time, to compare with when it runs.
                longPressChecker.rememberWindowAttachCount();
                // Fires after the platform long-press timeout unless up, cancel or cancelLongPress
                // removes it first.
                postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
        }
        // Returning false leaves the touches to the child content; only the swallowed touch above
        // is intercepted.
        return false;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // Clearing the flag here as well means a cancelled press never swallows the next touch.
        hasPerformedLongPress = false;
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }

    public void onLongPressPerformed() {
        // Once set, the next touch that reaches onInterceptTouchEvent is consumed and the flag is
        // cleared.
        hasPerformedLongPress = true;
    }

    /**
     * Public so that the launcher's long-press checkers can compare it.
     */
    @Override
    public int getWindowAttachCount() {
        // View declares this protected; overriding it as public widens access without changing the
        // value.
        return super.getWindowAttachCount();
    }
}
