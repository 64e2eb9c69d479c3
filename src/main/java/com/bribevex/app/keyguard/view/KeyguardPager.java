/*
 * Holds the two lock-screen pages and a single action that waits for the unlock. The host calls
 * setPages once, and runAfterUnlock parks an action while a password exists. The host calls
 * runPendingAction when the password is verified. snapToPage to the list discards the parked
 * action, so a later unlock cannot run it.
 */
package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.keyguard.password.PasswordManager;

/**
 * The lock screen's pages: the unlock page (0, on the left) and the list page (1, shown first).
 */
public class KeyguardPager extends ViewPager {

    static final int PAGE_UNLOCK = 0;
    static final int PAGE_LIST = 1;

    /** Waits for the unlock; null when nothing does. */
    private Runnable pendingAction;

    public KeyguardPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these views as the pages, in order.
     */
    void setPages(final View... pages) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page views are reused rather than inflated here, so destroyItem must remove
                // each one before it can be added again.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    /**
     * Runs the action once the user has unlocked. Without a password it runs at once and the host
     * is marked to hide.
     */
    void runAfterUnlock(Runnable action) {
        if (PasswordManager.isPasswordSet()) {
            // Only one action waits; a second call replaces the first.
            pendingAction = action;
        } else {
            action.run();
            ((KeyguardViewHost2) getParent()).shouldHide = true;
        }
    }

    /**
     * Runs and forgets the action waiting for the unlock, if any.
     */
    void runPendingAction() {
        Runnable action = pendingAction;
        // The action is cleared before it runs, so an action that leads to another call here is
        // not run a second time.
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    /**
     * Going back to the list drops the action waiting for the unlock.
     */
    void snapToPage(int page) {
        // Snapping to the unlock page keeps the action, so the user can still unlock to run it.
        if (page != PAGE_UNLOCK) {
            pendingAction = null;
        }
        setCurrentItem(page);
    }
}
