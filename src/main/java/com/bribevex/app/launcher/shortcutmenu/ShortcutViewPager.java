/*
 * Turns taps into clicks on the menu items while swipes page through the menu. It intercepts every
 * touch, so the items never get events directly. An up whose x is within 20 px of the down x is
 * hit-tested against the current page's items and clicked by hand. The item's pressed state is
 * cleared 200 ms later by PressResetHandler.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShortcutViewPager extends ViewPager {

	PointF downPoint = new PointF();
	PointF lastPoint = new PointF();
	private Handler resetHandler;
	private Rect hitRect = new Rect();
	TextView pressedItem;

	public ShortcutViewPager(Context context) {
		super(context);
		resetHandler = new PressResetHandler(this);
	}

	public ShortcutViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetHandler = new PressResetHandler(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true routes every event to onTouchEvent below.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		lastPoint.x = event.getX();
		lastPoint.y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			// 阻止父布局拦截后续触摸事件
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Only horizontal travel is compared, so a down at x=100 and an up at x=115 counts as a
		// tap. That up is consumed here and never reaches ViewPager.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(downPoint.x - lastPoint.x) < 20) {
			pressedItem = null;
			LinearLayout page = (LinearLayout) getChildAt(getChildCount() - 1
					- getCurrentItem());
			int len = page.getChildCount();
			for (int i = 0; i < len; i++) {
				View item = page.getChildAt(i);
				item.getHitRect(hitRect);
				if (hitRect.contains((int) lastPoint.x, (int) lastPoint.y)) {
					pressedItem = (TextView) item;
					break;
				}
			}
			if (pressedItem != null) {
				pressedItem.setPressed(true);
				pressedItem.performClick();
				// Any message clears the pressed state, and the 1 is not read.
				resetHandler.sendEmptyMessageDelayed(1, 200);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
