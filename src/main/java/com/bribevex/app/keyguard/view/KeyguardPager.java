package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The lock screen's pages: the list page and the unlock page.
 */
public class KeyguardPager extends ViewPager {

    public KeyguardPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the action once the user has unlocked.
     */
    void runAfterUnlock(Runnable action) {
        throw new UnsupportedOperationException("not written yet");
    }

    void snapToPage(int page) {
        setCurrentItem(page);
    }
}
