/*
 * Drives the keyguard password settings screen under Robolectric and checks what ends up in
 * PasswordManager, AppSettings and the intents and services that get started. The "TYPE" extra
 * picks the screen: no extra opens the option list, "DIGITAL" the digit pad, "PATTERN" the pattern
 * grid, and "NONE" a check of the stored password before it is cleared. The static helpers stand
 * in for the user. enter clicks keypad buttons and moves the main looper past the delayed
 * comparison, draw sends one touch stroke across a grid laid out at a known size, and
 * clickPreference clicks a list row by its preference key. Each test sets up stored state first,
 * then gives input, then asserts.
 */
package com.bribevex.app.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.keyguard.activity.KeyguardSettingPasswordActivity;
import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;
import com.bribevex.app.launcher.DesktopSettings;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.PreferenceFragment;
import com.bribevex.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The password settings (J1-J4): the option list, a 4-digit password entered twice, a pattern
 * drawn twice, and the check of the current password before it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class KeyguardSettingsTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * helper looks them up.
     */
    static Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the desktop settings and clicks the item with this key; returns what it starts. */
    static Intent fromDesktopSettings(String key) {
        // The started intent is read from this desktop activity's shadow, so it is null if the
        // clicked preference starts nothing.
        Activity desktop = start(DesktopSettings.class,
                new Intent(RuntimeEnvironment.getApplication(), DesktopSettings.class));
        clickPreference(desktop, key);
        return shadowOf(desktop).getNextStartedActivity();
    }

    /**
     * A null type leaves out the "TYPE" extra; the tests use that to reach the option list instead
     * of an input screen.
     */
    static Intent settings(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyguardSettingPasswordActivity.class);
        return type == null ? intent : intent.putExtra("TYPE", type);
    }

    /** Taps the digits on the pad and lets the 150 ms check run. */
    static void enter(Activity activity, String digits) {
        // The array index equals the digit, so c - '0' maps '7' to the seven button; a character
        // that is not a digit would go out of range.
        int[] ids = { R.id.password_body_input_zero, R.id.password_body_input_one, R.id.password_body_input_two,
                R.id.password_body_input_three, R.id.password_body_input_four, R.id.password_body_input_five,
                R.id.password_body_input_six, R.id.password_body_input_seven, R.id.password_body_input_eight,
                R.id.password_body_input_nine };
        for (char c : digits.toCharArray()) {
            activity.findViewById(ids[c - '0']).performClick();
        }
        // Without this idle, the check posted 150 ms after the last digit would not have run when
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Draws the dots (0-8, row by row) on the pattern grid in one stroke. */
    static void draw(Activity activity, int... cells) {
        View grid = activity.findViewById(R.id.keyguard_pattern_grid);
        // Measuring and laying out at exactly 300 x 300 fixes the cell geometry no matter how the
        // activity laid the grid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        // The inner width is split into three columns; for example, 30 px padding on each side
        // gives cw = 240 / 3 = 80.
        float cw = (300 - grid.getPaddingLeft() - grid.getPaddingRight()) / 3f;
        float ch = (300 - grid.getPaddingTop() - grid.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Column is cell % 3 and row is cell / 3, so cell 5 is column 2, row 1, and is touched
            // at its centre, paddingLeft + 2.5 * cw.
            float x = grid.getPaddingLeft() + (cells[i] % 3 + 0.5f) * cw;
            float y = grid.getPaddingTop() + (cells[i] / 3 + 0.5f) * ch;
            // Only the first dot gets ACTION_DOWN and the rest get ACTION_MOVE, so the whole list
            // is one stroke; all events share the timestamp t.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
            // ACTION_UP goes at the last dot's position to end the stroke; a single cell gives
            // DOWN followed by UP.
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the preference with this key in the settings list. */
    static void clickPreference(Activity activity, String key) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The row's position is also passed as its id and the view is null; a key that matches no
        // row throws AssertionError instead of doing nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference
                    && key.equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void numberOptionLeadsToADigitPasswordEnteredTwice() {
        // The application is kept so that its shadow can report the service started once the
        // password is saved.
        Application app = RuntimeEnvironment.getApplication();
        Activity options = start(KeyguardSettingPasswordActivity.class, fromDesktopSettings("app_lock"));
        clickPreference(options, "password_number");
        Intent next = shadowOf(options).getNextStartedActivity();
        // Choosing the number option opens the pad with TYPE "DIGITAL".
        assertEquals("DIGITAL", next.getStringExtra("TYPE"));

        Activity pad = start(KeyguardSettingPasswordActivity.class, next);
        enter(pad, "1234");
        // After the first four digits the header switches to the "input again" prompt.
        assertEquals(pad.getString(R.string.keyguard_settings_pswd_input_again),
                ((TextView) pad.findViewById(R.id.password_header_title)).getText().toString());
        enter(pad, "1234");
        // A matching second entry finishes the screen, stores the digital password, turns the lock
        // on and starts KeyguardService.
        assertTrue(pad.isFinishing());
        assertEquals(PasswordType.DIGITAL, PasswordManager.getPasswordType());
        assertTrue(PasswordManager.checkPassword(PasswordType.DIGITAL, "1234"));
        assertTrue(AppSettings.getInstance().isLockEnabled());
        assertEquals(KeyguardService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void mismatchedSecondEntryAsksAgainAndStoresNothing() {
        Activity pad = start(KeyguardSettingPasswordActivity.class, settings("DIGITAL"));
        enter(pad, "1234");
        enter(pad, "432");
        // 150 ms after the 4th digit the entries are compared; the header shakes sideways.
        pad.findViewById(R.id.password_body_input_one).performClick();
        // The click on "one" makes the second entry 4321, which does not match 1234.
        View header = pad.findViewById(R.id.password_header_lin);
        float moved = 0;
        // The looper moves 10 ms at a time for 500 ms while the largest header offset is kept; a
        // single idle would only see the end state, when the shake may be back at zero.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            moved = Math.max(moved, Math.abs(header.getTranslationX()));
        }
        assertTrue(moved > 0);
        assertFalse(pad.isFinishing());
        // A mismatch stores nothing, keeps the screen open, shows the description and puts back
        // the first prompt.
        assertFalse(PasswordManager.isPasswordSet());
        assertEquals(View.VISIBLE, pad.findViewById(R.id.password_header_description).getVisibility());
        assertEquals(pad.getString(R.string.keyguard_settings_pswd_input),
                ((TextView) pad.findViewById(R.id.password_header_title)).getText().toString());
        // Back at the first stage: two equal entries now set the password.
        enter(pad, "5555");
        enter(pad, "5555");
        assertTrue(PasswordManager.checkPassword(PasswordType.DIGITAL, "5555"));
    }

    @Test
    public void patternIsDrawnTwiceAndAMismatchStartsOver() {
        Activity screen = start(KeyguardSettingPasswordActivity.class, settings("PATTERN"));
        // The strokes 0-1-2-5 and 0-1-2-4 differ, so the confirmation fails with a toast and
        // nothing is stored.
        draw(screen, 0, 1, 2, 5);
        draw(screen, 0, 1, 2, 4);
        assertFalse(PasswordManager.isPasswordSet());
        assertEquals(screen.getString(R.string.privacy_waring_confirm_fail),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        draw(screen, 0, 4, 8);
        draw(screen, 0, 4, 8);
        assertTrue(screen.isFinishing());
        // The stored pattern is compared as the drawn cell indices written as digits, so the
        // diagonal 0, 4, 8 matches "048".
        assertTrue(PasswordManager.checkPassword(PasswordType.PATTERN, "048"));
    }

    @Test
    public void clearingVerifiesTheStoredPasswordFirst() {
        // The password is stored directly; "NONE" then asks for it before clearing.
        PasswordManager.savePassword(PasswordType.DIGITAL, "2580");
        Activity verify = start(KeyguardSettingPasswordActivity.class, settings("NONE"));
        // A wrong entry leaves the password set and the screen open.
        enter(verify, "0000");
        assertTrue(PasswordManager.isPasswordSet());
        assertFalse(verify.isFinishing());
        enter(verify, "2580");
        assertTrue(verify.isFinishing());
        assertFalse(PasswordManager.isPasswordSet());
        assertFalse(AppSettings.getInstance().isLockEnabled());
    }

    @Test
    public void tappingTheOtherTypeLeavesOnlyTheStoredOneChecked() {
        // With a digital password stored, tapping the pattern option "password_p" must not move
        // the check mark away from the number option.
        PasswordManager.savePassword(PasswordType.DIGITAL, "2580");
        Activity options = start(KeyguardSettingPasswordActivity.class, settings(null));
        clickPreference(options, "password_p");
        PreferenceFragment list = (PreferenceFragment) ((FragmentActivity) options).getSupportFragmentManager()
                .findFragmentByTag("PasswordSettingFragment");
        assertTrue(((CheckBoxPreference) list.findPreference("password_number")).isChecked());
        assertFalse(((CheckBoxPreference) list.findPreference("password_p")).isChecked());
    }

    @Test
    public void optionListOutlivesARotation() {
        // recreate() tears the activity down and builds it again, as a rotation does; the rebuilt
        // option list must still start the pad.
        Activity options = Robolectric.buildActivity(KeyguardSettingPasswordActivity.class, settings(null)).setup()
                .recreate().get();
        clickPreference(options, "password_number");
        assertEquals("DIGITAL", shadowOf(options).getNextStartedActivity().getStringExtra("TYPE"));
    }

    @Test
    public void switchingFromPatternToNumberVerifiesThePattern() {
        // The stored pattern is the cells 3, 4, 5, 6. Choosing the number option first asks for
        // that pattern.
        PasswordManager.savePassword(PasswordType.PATTERN, "3456");
        Activity options = start(KeyguardSettingPasswordActivity.class, settings(null));
        clickPreference(options, "password_number");
        Activity verify = start(KeyguardSettingPasswordActivity.class, shadowOf(options).getNextStartedActivity());
        // Three cells do not match, so the pattern stays stored; the full four-cell stroke
        // matches, and the old pattern is cleared.
        draw(verify, 3, 4, 5);
        assertTrue(PasswordManager.isPasswordSet());
        draw(verify, 3, 4, 5, 6);
        assertTrue(verify.isFinishing());
        assertFalse(PasswordManager.isPasswordSet());
    }
}
