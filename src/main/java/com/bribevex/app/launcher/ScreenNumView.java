package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The page indicator: one dot a page, the current one marked. A tap on a dot goes to that page;
 * a long press reaches {@link #onScreenLongClick(int)}.
 */
public class ScreenNumView extends LinearLayout {
    /** The dots, in page order. */
    List<View> screenViews = new ArrayList<View>();
    OnScreenClickListener onScreenClickListener;
    private PagedView pagedView;

    /** Told which page dot was tapped. */
    public interface OnScreenClickListener {
        void onScreenClick(int screen);
    }

    public ScreenNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnScreenClickListener(OnScreenClickListener listener) {
        this.onScreenClickListener = listener;
    }

    /** The pages this indicator shows. */
    public final void bindPagedView(PagedView pagedView) {
        this.pagedView = pagedView;
    }

    /** Same as {@link #bindPagedView(PagedView)}. */
    public final void setWorkspace(Workspace workspace) {
        bindPagedView(workspace);
    }

    /** Shows count dots with current marked. */
    public final void update(int count, int current) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Same as {@link #update(int, int)}. */
    public final void setScreen(int count, int current) {
        update(count, current);
    }

    public final boolean isScrolling() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean isActive() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void onScreenLongClick(int screen) {
        throw new UnsupportedOperationException("not written yet");
    }
}
