/*
 * Robolectric tests that walk the lock path end to end: lockAfterScreenOff saves a password,
 * checks that saving started KeyguardService, runs that service, sends screen-off and builds the
 * LockScreenActivity that was started. The lock screen is a ViewPager whose page 1 is a list of
 * rows and whose page 0 takes the password; swipe drives rows with raw touch events, and
 * KeyguardSettingsTest enters codes or patterns. The activity finishing is the sign that the lock
 * opened.
 */
package com.bribevex.app.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.keyguard.activity.LockScreenActivity;
import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The lock machinery (J8, J9): a stored password starts the service, screen off shows the lock
 * screen, and only the right password, pattern or the emergency hold closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class KeyguardLockScreenTest {

    /** Stores the password, runs the service it starts and turns the screen off. */
    static Activity lockAfterScreenOff(PasswordType type, String password) {
        Application app = RuntimeEnvironment.getApplication();
        PasswordManager.savePassword(type, password);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(KeyguardService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, so the service is running when
        // screen-off is broadcast below.
        Robolectric.buildService(KeyguardService.class, service).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The main looper is idled so the broadcast reaches its receiver and the lock activity
        // gets started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        return Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
    }

    /** Swipes the list row sideways across most of the list's width. */
    static void swipe(Activity lock, int row, boolean right) {
        ListView list = (ListView) ((ViewPager) lock.findViewById(R.id.keyguard_pager)).getChildAt(1);
        // Five pixels below the row's top keeps the touch inside that row.
        int y = list.getChildAt(row).getTop() + 5;
        int w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        // A right swipe runs from x=5 to w-5 and a left one the reverse; on a 480-pixel list that
        // is 5 to 475, or 475 to 5.
        float from = right ? 5 : w - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // The up event comes 50 ms after the down, with no move events between them.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w - from, y, 0));
        // Idling through 150 ms of looper time runs any work the swipe posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @Test
    public void screenOffShowsTheLockAndOnlyTheRightPasswordOpens() {
        Activity lock = lockAfterScreenOff(PasswordType.DIGITAL, "1357");
        ViewPager pager = (ViewPager) lock.findViewById(R.id.keyguard_pager);
        // The lock opens on page 1, the list.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        KeyguardSettingsTest.enter(lock, "1234");
        // A wrong code leaves the activity running.
        assertFalse(lock.isFinishing());
        KeyguardSettingsTest.enter(lock, "1357");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void messagesSwipedRightOpenAfterTheUnlockDialerSwipedLeftAtOnce() {
        Activity lock = lockAfterScreenOff(PasswordType.DIGITAL, "2468");
        ViewPager pager = (ViewPager) lock.findViewById(R.id.keyguard_pager);
        swipe(lock, 0, false);
        // Swiping row 0 to the left dials at once, before any unlock, and leaves the lock up.
        assertEquals(Intent.ACTION_DIAL, shadowOf(lock).getNextStartedActivity().getAction());
        assertFalse(lock.isFinishing());

        swipe(lock, 1, true);
        // A right swipe on row 1 starts nothing yet and turns to page 0 for the code; the
        // messaging intent is started on the application only after the right code is entered.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertEquals(0, pager.getCurrentItem());
        KeyguardSettingsTest.enter(lock, "2468");
        Intent messages = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(messages.getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
        assertTrue(lock.isFinishing());
    }

    /** Posts a notification with this title and content intent (none when null) to the listener. */
    static StatusBarNotification post(KeyguardNotificationService listener, int id, String title, PendingIntent open) {
        // No content intent is set when open is null.
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication())
                .setContentTitle(title).setContentIntent(open).build();
        StatusBarNotification sbn = new StatusBarNotification("com.example.mail", "com.example.mail", id, null,
                0, 0, n, Process.myUserHandle(), null, 0);
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    @Test
    public void postedNotificationIsListedAndSwipedRightOpensAfterTheUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@example.com"));
        PendingIntent pending = PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE);
        KeyguardNotificationService listener = Robolectric.buildService(KeyguardNotificationService.class).create().get();
        post(listener, 1, "New mail", pending);
        post(listener, 2, "No action", null);
        // Removing notification 3 right after posting it keeps "Gone" off the list.
        listener.onNotificationRemoved(post(listener, 3, "Gone", pending));
        Activity lock = lockAfterScreenOff(PasswordType.DIGITAL, "4321");
        ListView list = (ListView) ((ViewPager) lock.findViewById(R.id.keyguard_pager)).getChildAt(1);
        // Three rows: the two fixed rows that the other test swipes as rows 0 and 1, plus "New
        // mail"; "No action" has no content intent and is not listed.
        assertEquals(3, list.getCount());
        assertEquals("New mail", ((TextView) list.getChildAt(2)).getText().toString());

        swipe(lock, 2, true);
        assertNull(shadowOf(app).getNextStartedActivity());
        KeyguardSettingsTest.enter(lock, "4321");
        // filterEquals compares action, data, type, class and categories but not extras, so it
        // matches the intent wrapped in the PendingIntent.
        assertTrue(open.filterEquals(shadowOf(app).getNextStartedActivity()));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternLockOpensOnlyForTheStoredPattern() {
        Activity lock = lockAfterScreenOff(PasswordType.PATTERN, "0125");
        // A prefix of the stored pattern 0125 does not open the lock.
        KeyguardSettingsTest.draw(lock, 0, 1, 2);
        assertFalse(lock.isFinishing());
        KeyguardSettingsTest.draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backHeldTenSecondsOpensOnlyWithTheEmergencyOption() {
        Activity lock = lockAfterScreenOff(PasswordType.DIGITAL, "1111");
        long t = SystemClock.uptimeMillis();
        // A KeyEvent with down time t, an event time ten seconds later and repeat count 20 stands
        // for the back key held ten seconds.
        KeyEvent held = new KeyEvent(t, t + 10000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 20);
        lock.dispatchKeyEvent(held);
        assertFalse(lock.isFinishing());
        // 2 is the value stored when the hold entry is chosen in the options test.
        AppSettings.getInstance().setEmergencyTypeValue(2);
        // Held only nine seconds, so the lock stays even with the option on.
        lock.dispatchKeyEvent(new KeyEvent(t, t + 9000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 18));
        assertFalse(lock.isFinishing());
        lock.dispatchKeyEvent(held);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void clearingThePasswordStopsTheLockService() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordManager.savePassword(PasswordType.DIGITAL, "9999");
        KeyguardHelper.handleKeyguard(app);
        PasswordManager.clearPassword();
        assertEquals(KeyguardService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
