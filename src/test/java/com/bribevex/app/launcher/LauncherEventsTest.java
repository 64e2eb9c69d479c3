/*
 * Drives a started launcher from outside the activity: broadcasts for added and removed packages,
 * an installed shortcut, a locale change, a new wallpaper, and the privacy view's password flow.
 * Each test starts the launcher with LauncherStartTest's helpers. Where the welcome's request is
 * pending, the test answers it first so the workspace accepts adds. Results that take time are
 * awaited with waitFor. Views are found with the recursive find and clickText helpers, which other
 * tests in the package also call.
 */
package com.bribevex.app.launcher;

import static com.bribevex.app.launcher.LauncherStartTest.APP;
import static com.bribevex.app.launcher.LauncherStartTest.answer;
import static com.bribevex.app.launcher.LauncherStartTest.idle;
import static com.bribevex.app.launcher.LauncherStartTest.installApp;
import static com.bribevex.app.launcher.LauncherStartTest.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.bribevex.app.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * What reaches the running launcher from outside: package, locale and wallpaper changes, and the
 * privacy space opened over the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherEventsTest {

    /**
     * Polls until the condition holds or 100 rounds pass. Each round advances the main looper by
     * 50 ms, then sleeps 20 ms of real time so other threads can post their results. It returns
     * without failing on timeout, so the caller's assertion reports it.
     */
    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void anInstalledAppGoesOnTheLastPageAndItsRemovalTakesItAway() {
        Launcher launcher = startLauncher().get();
        // Answering the welcome's pending request first unlocks the workspace, which holds back
        // adds while the welcome shows.
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        // The package is installed before the broadcast, so the launcher finds its launchable
        // activity when it handles the add.
        installApp(APP);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", APP.getPackageName(), null));
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        Workspace workspace = launcher.getWorkspace();
        waitFor(() -> !workspace.getViewsForPackage(APP.getPackageName()).isEmpty());

        List<View> views = workspace.getViewsForPackage(APP.getPackageName());
        assertEquals(1, views.size());
        // Two parents up from the icon is the page it stands on, which must be the workspace's
        // last page.
        assertEquals(workspace.getLastPage(), views.get(0).getParent().getParent());
        // The icon is a desktop copy with its own favorites row, not the model's app entry.
        ItemInfo item = (ItemInfo) views.get(0).getTag();
        assertFalse(item instanceof AppInfo);
        // FolderTest.column reads a column of the icon's own favorites row by its id; here that
        // column is the stored container.
        assertEquals("-100", FolderTest.column(launcher, item.id, "container"));
        boolean told = false;
        // Scans every broadcast sent so far; |= keeps told true once any one carries the search
        // menu's action.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "com.bribevex.app.searchmenu.package.added".equals(sent.getAction());
        }
        assertTrue("the search menu hears of the new package", told);

        // The package leaves the package manager before the removal broadcast goes out.
        shadowOf(launcher.getPackageManager()).removePackage(APP.getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", APP.getPackageName(), null)));
        waitFor(() -> workspace.getViewsForPackage(APP.getPackageName()).isEmpty());
        assertTrue(workspace.getViewsForPackage(APP.getPackageName()).isEmpty());
    }

    @Test
    public void anInstalledShortcutGoesOnTheLastPageOnce() {
        Launcher launcher = startLauncher().get();
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Main")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(APP));
        RuntimeEnvironment.getApplication().sendBroadcast(install);
        idle(100);
        List<View> views = launcher.getWorkspace().getViewsForPackage(APP.getPackageName());
        assertEquals(1, views.size());
        assertEquals(launcher.getWorkspace().getLastPage(), views.get(0).getParent().getParent());

        // The same install a second time is refused with a toast naming the shortcut, and the page
        // still holds one icon.
        RuntimeEnvironment.getApplication().sendBroadcast(install);
        idle(100);
        assertEquals(launcher.getString(R.string.shortcut_duplicate, "Main"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, launcher.getWorkspace().getViewsForPackage(APP.getPackageName()).size());
    }

    @Test
    public void aNewLocaleIsWrittenToTheLauncherPreferences() throws IOException {
        startLauncher();
        // The preferences file may not exist right after the start, so the test waits for it
        // before reading.
        waitFor(() -> RuntimeEnvironment.getApplication().getFileStreamPath(Launcher.PREFERENCES).exists());
        assertEquals("en_US", storedLocale());

        // After switching the qualifiers to French, a new launcher start must store the new locale
        // in the same file.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        startLauncher();
        waitFor(() -> "fr_FR".equals(storedLocale()));
        assertEquals("fr_FR", storedLocale());
    }

    /**
     * Reads only the first modified-UTF string in the file. A missing or short file gives null,
     * which keeps waitFor polling.
     */
    private static String storedLocale() {
        try (DataInputStream in = new DataInputStream(RuntimeEnvironment.getApplication().openFileInput(Launcher.PREFERENCES))) {
            return in.readUTF();
        } catch (IOException e) {
            return null;
        }
    }

    @Test
    public void privacySpaceOpensBehindItsPasswordAndBackClosesIt() {
        Launcher launcher = startLauncher().get();
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        AppSettings.getInstance().setPrivacyPassword("1234");
        assertTrue(launcher.showPrivacyView(false));
        idle(500);
        PrivacyView privacy = launcher.privacyView;
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertTrue(launcher.isPrivacyViewShown());

        android.widget.EditText password = find(privacy, android.widget.EditText.class);
        // A wrong code shows the failure toast; the stored one opens the hidden apps.
        password.setText("0000");
        clickText(privacy, launcher.getString(R.string.str_ok));
        assertEquals(launcher.getString(R.string.privacy_waring_confirm_fail), ShadowToast.getTextOfLatestToast());
        password.setText("1234");
        clickText(privacy, launcher.getString(R.string.str_ok));
        // find returns the first ImageView in depth-first order, so this checks only that one
        // exists.
        assertTrue("the hidden apps show with their add tile", find(privacy, android.widget.ImageView.class) != null);

        // Back is sent straight to onKeyDown; it closes the privacy view and leaves the content
        // view visible.
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertFalse(launcher.isPrivacyViewShown());
        assertEquals(View.VISIBLE, launcher.contentView.getVisibility());
    }

    @Test
    public void aNewWallpaperRecoloursTheIconLabels() throws IOException {
        Launcher launcher = startLauncher().get();
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        android.widget.TextView label = find(launcher.getWorkspace(), FolderIcon.class).folderName;
        // On a light wallpaper the labels take this resource colour; on a dark one they turn plain
        // white.
        int dark = launcher.getResources().getColor(R.color.icon_text_color_wallpaper);

        setWallpaper(Color.WHITE);
        waitFor(() -> label.getCurrentTextColor() == dark);
        assertEquals("a light wallpaper gets dark labels", dark, label.getCurrentTextColor());
        setWallpaper(Color.BLACK);
        waitFor(() -> label.getCurrentTextColor() == Color.WHITE);
        assertEquals(Color.WHITE, label.getCurrentTextColor());
    }

    private static void setWallpaper(int color) throws IOException {
        // A 50 by 50 bitmap of a single colour serves as the wallpaper. WallpaperManager is backed
        // by HostWallpaper here, which keeps the bitmap, and the broadcast makes the launcher read
        // it again.
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(bitmap);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    }

    /**
     * Depth-first search that tests the view itself before its children, taking children in index
     * order. It returns null when no view of the type is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches; with no match, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }
}
