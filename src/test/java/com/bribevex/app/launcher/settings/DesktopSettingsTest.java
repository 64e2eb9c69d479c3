package com.bribevex.app.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bribevex.app.keyguard.activity.KeyguardSettingPasswordActivity;
import com.bribevex.app.keyguard.activity.KeyguardSettingWallPaperActivity;
import com.bribevex.app.keyguard.activity.KeyguardTipsActivity;
import com.bribevex.app.launcher.AboutDesktop;
import com.bribevex.app.launcher.DesktopSettings;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.LauncherProvider;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.screenmanager.ScreenManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

/** The settings hub: each entry opens its screen; a confirmed reset brings the default desktop back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DesktopSettingsTest {
    private static final Uri FAVORITES = Uri.parse("content://com.bribevex.app.launcher.settings/favorites");

    /** Taps the hub's row with this key. */
    static void tap(Activity activity, String key) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static String opened(DesktopSettings hub, String key) {
        tap(hub, key);
        return shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
    }

    private static int favorites() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(FAVORITES, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void launcherMenuOpensTheHub() throws InterruptedException {
        Launcher launcher = ScreenManagerTest.startLauncher();
        launcher.onCreateOptionsMenu(null);
        ScreenManagerTest.idle(1000);
        launcher.findViewById(R.id.menu_preferences).performClick();
        assertEquals(DesktopSettings.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        DesktopSettings hub = Robolectric.setupActivity(DesktopSettings.class);
        assertEquals(AppearanceActivity.class.getName(), opened(hub, "personalization"));
        assertEquals(KeyguardSettingPasswordActivity.class.getName(), opened(hub, "app_lock"));
        assertEquals(KeyguardSettingWallPaperActivity.class.getName(), opened(hub, "lock_wallpaper"));
        assertEquals(KeyguardTipsActivity.class.getName(), opened(hub, "lock_tips"));
        assertEquals(AboutDesktop.class.getName(), opened(hub, "about"));
        tap(hub, "style");
        assertEquals(AdvancedActivity.ADVANCED_STYLE,
                shadowOf(hub).getNextStartedActivity().getIntExtra("advanced_item", 0));
    }

    @Test
    public void confirmedResetLoadsTheDefaultDesktopAtTheNextStart() {
        int defaults = favorites();
        assertTrue(defaults > 0);
        DesktopSettings hub = Robolectric.setupActivity(DesktopSettings.class);
        tap(hub, "advanced");
        ShadowActivity.IntentForResult advanced = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(AdvancedActivity.ADVANCED_OTHERS, advanced.intent.getIntExtra("advanced_item", 0));

        // The advanced screen's reset dialog answers RESULT_OK.
        AdvancedActivity screen = Robolectric.buildActivity(AdvancedActivity.class, advanced.intent).setup().get();
        tap(screen, "reset");
        AdvancedActivityTest.confirm(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(hub).receiveResult(advanced.intent, Activity.RESULT_OK, null);

        File flag = hub.getFileStreamPath("flag_reset");
        assertEquals(0, favorites());
        assertTrue(flag.exists() && LauncherProvider.isResetting());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The next start: the provider is created again, with the application as its context, and
        // loads the defaults.
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.bribevex.app.launcher.settings";
        LauncherProvider provider = new LauncherProvider();
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        assertEquals(defaults, favorites());
        assertFalse(flag.exists());
    }
}
