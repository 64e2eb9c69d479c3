package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Content of the lock screen: the swipe list of notifications and the dial/messages items, and
 * the pager that leads to the unlock page.
 */
public class KeyguardViewHost2 extends FrameLayout {

    /** Direction of the swipe in progress. */
    boolean swipedUp;
    /** Hide the lock screen after the action instead of returning to page 0. */
    boolean shouldHide;
    String dialKey = "dial";
    String mmsKey = "mms";
    final KeyguardEntryAdapter adapter = new KeyguardEntryAdapter();
    KeyguardPager pager;
    private KeyguardCallback callback;
    final KeyguardSwipeListener swipeListener = new KeyguardSwipeListener(this);

    public KeyguardViewHost2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be null.
     */
    KeyguardCallback getCallback() {
        return callback;
    }

    public void setCallback(KeyguardCallback callback) {
        this.callback = callback;
    }

    void refreshViews() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The intent that opens the dialer ("dial") or the messages app ("mms").
     */
    static Intent createIntent(String key) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void runHide(KeyguardViewHost2 host) {
        throw new UnsupportedOperationException("not written yet");
    }
}
