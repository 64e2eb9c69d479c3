/*
 * Robolectric tests of the base layer against the real application: each test drives a public
 * helper and checks the effect through an Android shadow, through a second API reading the same
 * store, or through the view tree. The dialog tests build a real Activity because a dialog needs
 * an activity's window, and they idle the main looper where Android delivers callbacks by message.
 * The settings test writes values once and expects them in both settings facades and in the
 * default preferences file.
 */
package com.bribevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.TextView;

import com.bribevex.app.launcher.R;
import com.bribevex.app.net.browser.BrowserIntents;
import com.bribevex.app.net.browser.DownloadLinks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The base layer's jobs: the one settings store, dialogs and toasts, system toggles, opening links. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void valueWrittenThroughAppSettingsIsReadByLauncherPrefsAndStaysInTheFile() {
        AppSettings settings = AppSettings.getInstance();
        settings.setWallpaperBrightness(201f);
        settings.setCleanCount(2);
        settings.setEffect("cube");
        settings.save();

        // LauncherPrefs must see values written through AppSettings: its luminance and
        // prompt-count getters read what the brightness and clean-count setters wrote.
        assertEquals(201f, LauncherPrefs.getInstance().getWallpaperLuminance(), 0f);
        assertEquals(2, LauncherPrefs.getInstance().getPromptCount());
        // The stored "cube" wins over the "random" passed in.
        assertEquals("cube", settings.getPageTransition("random"));
        Context context = settings.getContext();
        // The package name plus "_preferences" is the default shared preferences file, read here
        // directly under the key wallpaper_luminance.
        assertEquals(201f, context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getFloat("wallpaper_luminance", 0f), 0f);
    }

    @Test
    public void alertDialogShowsTitleMessageButtonsAndCallsTheClickedOne() {
        List<Integer> clicked = new ArrayList<>();
        // Dialogs are built on an Activity so they have a window to show in.
        Context activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Dialog dialog = new AlertDialogBuilder(activity).setTitle(R.string.reset_desktop_title)
                .setMessage("Reset?")
                .setPositiveButton(R.string.str_ok, (d, which) -> clicked.add(which))
                .setNegativeButton(R.string.str_cancel, (d, which) -> clicked.add(which)).show();

        assertTrue(dialog.isShowing());
        // Title and button texts are the English string resources, so these checks depend on the
        // default locale's values.
        assertEquals("Reset desktop", shadowOf((AlertDialog) dialog).getTitle().toString());
        assertEquals("Reset?", shadowOf((AlertDialog) dialog).getMessage().toString());
        Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // AlertDialog buttons hand the click to their listener through a message on the main
        // looper, so the list fills only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicked);
    }

    @Test
    public void tipDialogCallsItsCancelListenerAndLoadingDialogShowsItsMessage() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        boolean[] cancelled = {false};
        Dialog tip = new TipDialogBuilder(activity).setTitle(R.string.aboutus).setMessage("Set as home?")
                .setPositiveButton(R.string.str_ok, null).setOnCancelListener(d -> cancelled[0] = true).show();
        tip.cancel();
        // Dialog.cancel also delivers the cancel listener by message, hence the idle before the
        // check.
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);

        LoadingDialog loading = new LoadingDialog(activity);
        loading.setMessage(R.string.wait_workspace_load);
        loading.show();
        // findText searches the decor view for the resolved text of wait_workspace_load.
        TextView text = findText(loading.getWindow().getDecorView(), "Loading the desktop, please wait…");
        assertTrue(text != null && text.isShown());
        // The loading dialog must be the last one shown, after the tip dialog.
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void toastShowsTheResourceText() {
        ToastHelper.show(app, R.string.move_to_google_play_failure, 0);
        assertEquals("Could not open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemHelpersChangeAndReadTheirSetting() {
        // Switching on and then off shows that the getter follows the setter instead of returning
        // a fixed value.
        DesktopUtils.setWifiEnabled(app, true);
        assertTrue(DesktopUtils.isWifiEnabled(app));
        DesktopUtils.setWifiEnabled(app, false);
        assertFalse(DesktopUtils.isWifiEnabled(app));

        DesktopUtils.setRingerMode(app, AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, DesktopUtils.getRingerMode(app));

        DesktopUtils.setAutoRotate(app, true);
        assertTrue(DesktopUtils.isAutoRotateEnabled(app));

        DesktopUtils.setScreenTimeout(app, 60000);
        assertEquals(60000, DesktopUtils.getScreenTimeout(app));

        // Unlike the other helpers, saveBrightness takes a ContentResolver, yet getBrightness
        // reads the same value back through the context.
        DesktopUtils.saveBrightness(app.getContentResolver(), 128);
        assertEquals(128, DesktopUtils.getBrightness(app));

        DesktopUtils.setSyncEnabled(true);
        assertTrue(DesktopUtils.isSyncEnabled());
    }

    @Test
    public void webAndMarketLinksOpenTheBrowserButPackageFilesDoNot() {
        Intent view = BrowserIntents.create(app, "http://example.com/app");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/app", view.getDataString());

        assertTrue(DownloadLinks.tryOpen("market://details?id=com.example"));
        // tryOpen takes no Context, so the started activity is looked up on the application's
        // shadow; getNextStartedActivity removes it from the queue.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example", started.getDataString());

        assertFalse(DownloadLinks.tryOpen("http://example.com/app.apk"));
        // Null here means the .apk link started nothing once the market intent had been consumed.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null; contentEquals lets styled CharSequence text match.
     */
    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
