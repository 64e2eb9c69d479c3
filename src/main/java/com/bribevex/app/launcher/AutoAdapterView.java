/*
 * A plain View with the same height rule: after a change between two non-zero heights, a new
 * height above the window height, e.g. 2000 in a 1920 window, gets a new DrawableUtils background
 * of the new size; an equal or smaller height keeps the old one.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bribevex.app.DesktopUtils;

public class AutoAdapterView extends View {

	public AutoAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0 && oldh > 0 && h != oldh) {
			int windowHeight = DesktopUtils.getWindowHeight(this);
			if (windowHeight > 0) {
				if (windowHeight == h || windowHeight >= h) {
					
				} else {
					// resize
					Drawable d = DrawableUtils.createBackground(getContext(), w, h);
					setBackgroundDrawable(d);
				}
			}
		}
	}
}
