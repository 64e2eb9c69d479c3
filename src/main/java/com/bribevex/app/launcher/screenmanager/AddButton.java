package com.bribevex.app.launcher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * View type for the add-screen cell. The workspace identifies it with instanceof.
 */
public class AddButton extends RelativeLayout {
    public AddButton(Context paramContext) {
        this(paramContext, null);
    }

    public AddButton(Context paramContext,
            AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }
}
