/*
 * A plain RelativeLayout with no behaviour of its own; the screen manager tells the add tile apart
 * from previews by this type.
 */
package com.bribevex.app.launcher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AddButton extends RelativeLayout {
    public AddButton(Context context) {
        this(context, null);
    }

    public AddButton(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }
}
