/*
 * Robolectric tests of three keyguard settings screens, each started through KeyguardSettingsTest
 * helpers and checked by what it stores: the emergency choice in AppSettings, the picked picture
 * in WallpaperStore's file, and the tips text chosen by the launching intent. preference finds a
 * setting row by key in the screen's list.
 */
package com.bribevex.app.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.keyguard.activity.KeyguardSettingPasswordActivity;
import com.bribevex.app.keyguard.activity.KeyguardSettingWallPaperActivity;
import com.bribevex.app.keyguard.activity.KeyguardTipsActivity;
import com.bribevex.app.keyguard.util.WallpaperStore;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * The emergency option (J5), the lock-screen wallpaper (J6) and the tips dialog (J7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class KeyguardOptionsTest {

    /**
     * Walks the adapter of the preference list rather than the visible rows, so off-screen entries
     * are found too; a missing key fails the test with that key's name.
     */
    static Preference preference(Activity activity, String key) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Preference item = (Preference) list.getAdapter().getItem(i);
            if (key.equals(item.getKey())) {
                return item;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void emergencyChoiceIsStoredAndShownAsSummary() {
        Activity options = KeyguardSettingsTest.start(KeyguardSettingPasswordActivity.class,
                KeyguardSettingsTest.settings(null));
        KeyguardSettingsTest.clickPreference(options, "password_emergency");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first entry starts checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Clicking list position 1 stores value 2, the value the lock-screen test uses to enable
        // the hold, and the summary changes to the hold text.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(2, AppSettings.getInstance().getEmergencyTypeValue());
        assertEquals(options.getString(R.string.keyguard_settings_emergency_tpye_hold),
                preference(options, "password_emergency").getSummary().toString());
    }

    /** Drawn as the start draws, so the file is decoded as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureBecomesTheWallpaperUntilNoneIsChosen() throws Exception {
        Activity screen = KeyguardSettingsTest.start(KeyguardSettingWallPaperActivity.class,
                KeyguardSettingsTest.fromDesktopSettings("lock_wallpaper"));
        KeyguardSettingsTest.clickPreference(screen, "wallpaper");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent asks for an output width of 540 pixels.
        assertEquals(540, pick.getIntExtra("outputX", 0));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 20x30 PNG is encoded, which the native graphics mode allows, so the screen
        // decodes actual image bytes.
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/1");
        // The content resolver returns a fresh stream of those bytes for the picked URI on every
        // open.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivering the pick result makes the screen store the picture in the wallpaper file.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        File file = new File(WallpaperStore.getWallpaperDir(screen), WallpaperStore.getWallpaperFileName());
        assertTrue(file.exists());
        assertTrue(((android.preference.CheckBoxPreference) preference(screen, "wallpaper")).isChecked());
        // The loaded wallpaper keeps the picture's 20-pixel width, not the 540 asked of the
        // picker.
        assertEquals(20, WallpaperStore.loadWallpaper(screen).getWidth());

        KeyguardSettingsTest.clickPreference(screen, "wallpaper_none");
        // Choosing none deletes the file, clears the enabled flag and makes loadWallpaper return
        // null.
        assertFalse(file.exists());
        assertFalse(AppSettings.getInstance().isKeyguardWallpaperEnabled());
        assertEquals(null, WallpaperStore.loadWallpaper(screen));
    }

    @Test
    public void tipsTextFollowsTheMode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyguardTipsActivity.class);
        // tips_mode 103 selects the tips_23_1 text.
        Activity tips = KeyguardSettingsTest.start(KeyguardTipsActivity.class, intent.putExtra("tips_mode", 103));
        assertEquals(tips.getString(R.string.keyguard_setting_text_tips_23_1),
                ((TextView) tips.findViewById(R.id.message)).getText().toString());
        // Started instead from the desktop settings entry lock_tips, the screen shows the tips_43
        // text.
        Activity byLevel = KeyguardSettingsTest.start(KeyguardTipsActivity.class,
                KeyguardSettingsTest.fromDesktopSettings("lock_tips"));
        assertEquals(tips.getString(R.string.keyguard_setting_text_tips_43),
                ((TextView) byLevel.findViewById(R.id.message)).getText().toString());
        byLevel.findViewById(R.id.btn_ok).performClick();
        // The OK button closes the tips screen.
        assertTrue(byLevel.isFinishing());
    }
}
