/*
 * A LinearLayout that rebuilds its background with DrawableUtils at the new size when its height
 * changes between two non-zero values and the new height exceeds the window height. onMeasure
 * first calls LauncherApplication.onLauncherResumed when the context is not a Launcher.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bribevex.app.DesktopUtils;

public class AutoAdapterLinearLayout extends LinearLayout {

    public AutoAdapterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0 && oldh > 0 && h != oldh) {
			int windowHeight = DesktopUtils.getWindowHeight(this);
			if (windowHeight > 0) {
				// Both tests reduce to windowHeight >= h, e.g. window 1920 and h 1800 keep the old
				// background.
				if (windowHeight == h || windowHeight >= h) {
					
				} else {
					// resize
					Drawable d = DrawableUtils.createBackground(getContext(), w, h);
					setBackgroundDrawable(d);
				}
			}
		}
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	if (!(getContext() instanceof Launcher)) {
    		LauncherApplication.onLauncherResumed();
    	}
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
