package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link PagedView} whose snap scroll overshoots a little and settles.
 */
public class SmoothPagedView extends PagedView {

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
