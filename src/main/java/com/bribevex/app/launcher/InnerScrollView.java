/*
 * Scroll view meant to sit inside parentScrollView: on a down event it asks the parent not to
 * intercept, so this view gets the gesture, and on up it lets the parent intercept again. With no
 * parent set it behaves as a plain ScrollView.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {

    ScrollView parentScrollView;
    int downY;
    private int scrollState = 0;
    int threshold = 10;

    private Handler handler = new Handler();

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;
        if (parentScrollView != null) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                downY = (int) e.getY();
                allowParentIntercept(false);
                intercept = super.onInterceptTouchEvent(e);
            } else {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    allowParentIntercept(true);
                } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    // Move events return false here without reaching ScrollView's own check, so
                    // while a parent is set this view never intercepts a move.
                    return intercept;
                }
                intercept = super.onInterceptTouchEvent(e);
            }
        } else {
            intercept = super.onInterceptTouchEvent(e);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    private void allowParentIntercept(boolean allow) {
        parentScrollView.requestDisallowInterceptTouchEvent(!allow);
    }

}
