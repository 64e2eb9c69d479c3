/*
 * Drives the launcher's menu panel with real key events sent to the window's decor view, then
 * checks the panel's visibility and the intents its items start. Each test begins from
 * HomeScreen.start. click opens the menu afresh, taps one item, and returns the next activity the
 * launcher started, or null if none was started.
 */
package com.bribevex.app.launcher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bribevex.app.launcher.DesktopSettings;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.UserFeedBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher's own menu, opened with the menu key on the home screen, and its six items.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private View menu;

    @Before
    public void setUp() throws InterruptedException {
        controller = HomeScreen.start();
        launcher = controller.get();
        menu = launcher.findViewById(R.id.menu);
    }

    /**
     * Sends a menu-key down and then up, so the activity's key handling toggles the menu, then
     * settles so the show or hide finishes.
     */
    private void pressMenuKey() {
        View decor = launcher.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        HomeScreen.settle();
    }

    /**
     * Each call reopens the menu, because tapping an item closes it.
     */
    private Intent click(int id) {
        pressMenuKey();
        launcher.findViewById(id).performClick();
        HomeScreen.settle();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void menuKeyShowsTheMenuAndPressingItAgainOrBackClosesIt() {
        pressMenuKey();
        assertEquals(View.VISIBLE, menu.getVisibility());
        pressMenuKey();
        assertEquals(View.GONE, menu.getVisibility());

        pressMenuKey();
        // Back also closes an open menu.
        launcher.onBackPressed();
        HomeScreen.settle();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void homeAndATapAboveTheMenuCloseIt() {
        pressMenuKey();
        // The Home intent goes through the controller's newIntent, the same path as pressing Home
        // while the activity runs.
        controller.newIntent(HomeScreen.HOME);
        assertEquals(View.GONE, menu.getVisibility());

        pressMenuKey();
        // Event times come from uptimeMillis; a down at (10, 10) lands near the top, above the
        // menu.
        long now = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        HomeScreen.settle();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void itemsOpenWhatTheyName() {
        // The wallpaper item starts a chooser wrapping ACTION_SET_WALLPAPER rather than that
        // intent itself.
        Intent wallpaper = click(R.id.menu_wallpaper);
        assertEquals(Intent.ACTION_CHOOSER, wallpaper.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) wallpaper.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(DesktopSettings.class.getName(), click(R.id.menu_preferences).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.menu_systemsettings).getAction());
        assertEquals(UserFeedBack.class.getName(), click(R.id.menu_feedback).getComponent().getClassName());
    }

    @Test
    public void addWidgetOpensTheShortcutMenu() {
        // Add widget starts no activity; it swaps the menu for the shortcut menu and sets the
        // static flag.
        click(R.id.menu_add_widget);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.shortcutmenu).getVisibility());
        assertTrue(Launcher.shortcutMenuActive);
    }

    @Test
    public void screensOpensTheScreenManager() {
        click(R.id.menu_screens);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.screen_manager).getVisibility());
    }
}
