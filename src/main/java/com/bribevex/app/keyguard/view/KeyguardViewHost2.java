/*
 * Builds the lock screen after inflation. A SwipeListView of entries and an unlock page chosen
 * from the stored password type go into the KeyguardPager, with the list shown first. A correct
 * password or pattern arrives through onPasswordVerified or onVerifySuccess; both run the pager's
 * waiting action and then hide the host. Cancel snaps back to the list, which drops that action.
 */
package com.bribevex.app.keyguard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bribevex.app.keyguard.KeyguardNotificationService;
import com.bribevex.app.keyguard.fortysevendeg.swipelistview.KeyguardEntry;
import com.bribevex.app.keyguard.fortysevendeg.swipelistview.SwipeListView;
import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;
import com.bribevex.app.launcher.R;

/**
 * Content of the lock screen: the swipe list of notifications and the dial/messages items, and
 * the pager that leads to the unlock page. The unlock page is the digit pad or the pattern,
 * whichever password is stored; the right entry unlocks (runs the waiting action and hides).
 */
public class KeyguardViewHost2 extends FrameLayout implements PasswordCallback, VerifySuccessListener,
        View.OnClickListener {

    /** Direction of the swipe in progress: true for a swipe to the right. */
    boolean swipedRight;
    /** Hide the lock screen after the action instead of returning to page 0. */
    boolean shouldHide;
    /**
     * refreshViews uses these keys, but the adapter's labels and createIntent compare with the
     * literals "dial" and "mms".
     */
    String dialKey = "dial";
    String mmsKey = "mms";
    final KeyguardEntryAdapter adapter = new KeyguardEntryAdapter();
    KeyguardPager pager;
    private KeyguardCallback callback;
    final KeyguardSwipeListener swipeListener = new KeyguardSwipeListener(this);

    public KeyguardViewHost2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        pager = (KeyguardPager) findViewById(R.id.keyguard_pager);
        SwipeListView list = (SwipeListView) inflater.inflate(R.layout.keyguard_list_page, pager, false);
        list.setAdapter(adapter);
        list.setSwipeListViewListener(swipeListener);
        View unlockPage;
        // The type is read once, at inflation. NONE and DIGITAL both get the digit pad, and a
        // password changed later does not swap the page.
        if (PasswordManager.getPasswordType() == PasswordType.PATTERN) {
            KeyguardPatternLockView pattern = (KeyguardPatternLockView) inflater.inflate(
                    R.layout.keyguard_lock_pattern, pager, false);
            pattern.setLockMode(PatternLockMode.VERIFICATION);
            pattern.setVerifySuccessListener(this);
            pattern.findViewById(R.id.tv_cancel).setOnClickListener(this);
            unlockPage = pattern;
        } else {
            KeyguardViewPasswordSetting pad = (KeyguardViewPasswordSetting) inflater.inflate(
                    R.layout.keyguard_password_pad, pager, false);
            pad.setCallback(this);
            pager.setOnPageChangeListener(pad);
            unlockPage = pad;
        }
        // The page order must match KeyguardPager.PAGE_UNLOCK (0) and PAGE_LIST (1).
        pager.setPages(unlockPage, list);
        pager.setCurrentItem(KeyguardPager.PAGE_LIST);
        for (KeyguardEntry entry : KeyguardNotificationService.getEntries()) {
            // Entries are appended in the service's order, before refreshViews puts the two fixed
            // items in front.
            adapter.addEntry(adapter.getCount(), entry);
        }
        refreshViews();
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

    /**
     * Puts the dial and messages items back in their places after one was swiped away: they
     * always stand first in the list.
     */
    void refreshViews() {
        String[] keys = { dialKey, mmsKey };
        for (int i = 0; i < keys.length; i++) {
            if (!adapter.hasEntry(keys[i])) {
                KeyguardEntry entry = new KeyguardEntry();
                entry.key = keys[i];
                // Tracing [n1, n2]: dial goes to 0, giving [dial, n1, n2], then mms goes to 1,
                // giving [dial, mms, n1, n2]. After mms alone is swiped away from [dial, mms, n1],
                // it returns to position 1.
                adapter.addEntry(Math.min(i, adapter.getCount()), entry);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The intent that opens the dialer ("dial") or the messages app ("mms").
     */
    public static Intent createIntent(String key) {
        Intent intent;
        // Any key other than "dial" gets the messaging app, so no key yields a null intent.
        if ("dial".equals(key)) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else {
            // makeMainSelectorActivity builds an ACTION_MAIN launch that the system resolves to an
            // app in CATEGORY_APP_MESSAGING.
            intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
        }
        // NEW_TASK lets the intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Hides the lock screen: the activity showing it finishes.
     */
    static void runHide(KeyguardViewHost2 host) {
        // Hiding first removes the view, even when the context is not an Activity and nothing
        // finishes.
        host.setVisibility(View.GONE);
        if (host.getContext() instanceof Activity) {
            ((Activity) host.getContext()).finish();
        }
    }

    /**
     * The right password or pattern was entered.
     */
    private void unlock() {
        // The waiting action runs first and the host hides after it. With no waiting action the
        // host only hides.
        pager.runPendingAction();
        runHide(this);
    }

    @Override
    public void onPasswordVerified() {
        unlock();
    }

    @Override
    public void onVerifySuccess() {
        unlock();
    }

    /**
     * Cancel on the digit pad: back to the list.
     */
    @Override
    public void onCancelRequested() {
        pager.snapToPage(KeyguardPager.PAGE_LIST);
    }

    /**
     * The pad checks the entry against the stored password.
     */
    @Override
    public boolean isInputEnabled() {
        return false;
    }

    /**
     * Cancel on the pattern page: back to the list.
     */
    @Override
    public void onClick(View view) {
        // The only click listener set here is the pattern page's tv_cancel.
        onCancelRequested();
    }
}
