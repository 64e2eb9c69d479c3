package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The footer under a folder's recommendations: pull to load more (state 0), failed, tap to retry
 * (1), loading (2).
 */
public class FooterView extends LinearLayout {

    private int state;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the state and shows its hint. */
    public void setState(int state) {
        throw new UnsupportedOperationException("not written yet");
    }

    public int getState() {
        return state;
    }

    /** The footer's top on the screen. */
    public int getPositionY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }
}
