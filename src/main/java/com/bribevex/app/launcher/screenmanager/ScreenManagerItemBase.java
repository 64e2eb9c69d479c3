/*
 * A plain LinearLayout subclass with no behaviour of its own, offering the two usual view
 * constructors.
 */
package com.bribevex.app.launcher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScreenManagerItemBase extends LinearLayout {
    public ScreenManagerItemBase(Context context) {
        this(context, null);
    }

    public ScreenManagerItemBase(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }
}
