package com.bribevex.app.theme;

import static com.bribevex.app.launcher.screenmanager.ScreenManagerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevex.app.launcher.BubbleDrawable;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.WallpaperHelper;
import com.bribevex.app.launcher.menu.SettingsShortcutMenu;
import com.bribevex.app.launcher.screenmanager.ScreenManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.List;

/** Themes sent by a theme store to the started launcher: a theme file, an icon mat, the default theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeApplyTest {
    private static final ComponentName APP = new ComponentName("test.app", "test.app.Main");
    private Launcher launcher;

    @Before
    public void start() throws InterruptedException {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(APP);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(APP, filter);
        launcher = ScreenManagerTest.startLauncher();
        // The start's own theme check (ThemeCheckThread, a second later) reloads the theme; it ends
        // first, so it cannot wipe what a test applies.
        android.content.SharedPreferences themePrefs = launcher.getSharedPreferences("spf_theme", 7);
        for (int i = 0; i < 150 && !themePrefs.getBoolean("theme_theme_apply", false); i++) {
            Thread.sleep(20);
        }
        launcher.addAppShortcut(APP, null);
        idle(500);
    }

    private View shortcutOnPage() {
        List<View> views = launcher.getWorkspace().getViewsForPackage(APP.getPackageName());
        return views.isEmpty() ? null : views.get(0);
    }

    /** The icon the app's shortcut shows on its page. */
    private Bitmap iconOnPage() {
        return ((BubbleDrawable) ((TextView) shortcutOnPage()).getCompoundDrawables()[1]).getBitmap();
    }

    /**
     * Sends a theme action as a theme store does; its dialog shows until the home screen is bound
     * again (Robolectric's removeDialog forgets the dialog without dismissing it).
     */
    private void send(String action, File theme, int dialogId) throws InterruptedException {
        Intent intent = new Intent("com.bribevex.theme." + action);
        if (theme != null) {
            intent.putExtra("theme_resource_type_name", "ExternalActResource")
                    .putExtra("key_external_theme_path", theme.getPath());
        }
        View before = shortcutOnPage();
        launcher.sendBroadcast(intent);
        idle(10);
        assertEquals(dialogId, (int) shadowOf(launcher).getLastShownDialogId());
        for (int i = 0; i < 300 && (shadowOf(launcher).getDialogById(dialogId) != null
                || shortcutOnPage() == null || shortcutOnPage() == before); i++) {
            idle(50);
            Thread.sleep(20);
        }
        idle(500);
        assertEquals(null, shadowOf(launcher).getDialogById(dialogId));
    }

    @Test
    public void themeFileChangesIconsWallpaperAndTheSeekBar() throws Exception {
        send("applytheme", ThemeTest.themeFile("store.act", "icons/test_app_test_app_main.png", Color.GREEN,
                "wallpaper.jpg", Color.BLUE, "drawable/seek_thumb.png", Color.RED), 3);
        assertEquals(Color.GREEN, iconOnPage().getPixel(2, 2));
        assertEquals(Color.BLUE, WallpaperHelper.getBitmap().getPixel(2, 2));
        assertEquals(0, ThemeManager.getCurrent().getId());

        SeekBar seekBar = (SeekBar) Robolectric.buildActivity(SettingsShortcutMenu.class).setup().get()
                .findViewById(R.id.widget_switch_media);
        assertEquals(Color.RED, ((BitmapDrawable) seekBar.getThumb()).getBitmap().getPixel(2, 2));
    }

    @Test
    public void aThemeThatCannotBeLoadedLeavesTheStoredOne() throws Exception {
        send("applytheme", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.act"), 3);
        assertEquals("SailActResource", RuntimeEnvironment.getApplication().getSharedPreferences("spf_theme", 7)
                .getString("theme_resource_type_name", null));
    }

    @Test
    public void iconMatAloneThenTheDefaultThemeAgain() throws Exception {
        int plain = iconOnPage().getPixel(0, 0);
        send("applyiconmat", ThemeTest.themeFile("mat.act", "icon_bg.png", Color.RED), 5);
        assertEquals(Color.RED, iconOnPage().getPixel(0, 0));
        send("applyiconmat", ThemeTest.themeFile("mat2.act", "icon_bg.png", Color.BLUE), 5);
        assertEquals(Color.BLUE, iconOnPage().getPixel(0, 0));

        send("defaulttheme", null, 3);
        assertEquals(-1, ThemeManager.getCurrent().getId());
        assertNotEquals(Color.RED, iconOnPage().getPixel(0, 0));
        assertEquals(plain, iconOnPage().getPixel(0, 0));
    }
}
