/*
 * A ProgressBar that keeps its own showing flag in step with its visibility. setShowing(false)
 * makes it GONE, so it takes no space, and start switches it to indeterminate mode.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Spinner shown in the all-apps pane until the app list has loaded.
 */
public class CustomProgressBar extends ProgressBar {

    private boolean showing;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        // Returns the flag last passed to setShowing, not the current visibility, so a
        // setVisibility call made elsewhere does not change it.
        return showing;
    }

    public void start() {
        setIndeterminate(true);
    }
}
