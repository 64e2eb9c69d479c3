/*
 * Drives the quick-settings panel that the launcher's settings shortcut starts, built from the
 * launcher's own intent so the test sees what a user opens. The helpers reach each tile through
 * the grid's adapter at its SwitchType ordinal, so every test assumes the grid lists tiles in that
 * enum order. Taps and long presses go through the grid's own listeners, and the main looper is
 * then drained so posted work and broadcasts land before any assertion. The tests seed
 * Settings.System and the panel's system services with fixed starting values, so each toggle or
 * step has a known result to read back.
 */
package com.bribevex.app.launcher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.menu.switches.SwitchType;
import com.bribevex.app.launcher.menu.switches.SwitchesDragGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The quick-settings panel as the launcher's "setting" shortcut opens it: its twelve tiles, the
 * music volume bar and the phone-settings row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsShortcutMenuTest {
    private SettingsShortcutMenu menu;
    private SwitchesDragGridView grid;
    private ContentResolver resolver;
    private AudioManager audio;

    @Before
    public void setUp() throws Exception {
        // The launcher is started only to get the intent its shortcut uses; the panel is then
        // built as a separate activity from that intent.
        Launcher launcher = HomeScreen.start().get();
        // What the home screen's "setting" shortcut starts.
        Intent intent = launcher.getSettingsIntent();
        menu = Robolectric.buildActivity(SettingsShortcutMenu.class, intent).setup().get();
        grid = menu.findViewById(R.id.drag_grid);
        resolver = menu.getContentResolver();
        audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
    }

    private View tile(SwitchType type) {
        // Builds a new view for the tile's position instead of reading a grid child, so the result
        // carries the tile's current icon and label even before layout; the ordinal doubles as the
        // position.
        return grid.getAdapter().getView(type.ordinal(), null, grid);
    }

    private void tap(SwitchType type) {
        // Going through performItemClick runs the grid's click listener exactly as a touch would;
        // idling the main looper afterwards lets anything the handler posted finish before the
        // caller asserts.
        grid.performItemClick(tile(type), type.ordinal(), type.ordinal());
        ShadowLooper.idleMainLooper();
    }

    private Intent longPress(SwitchType type) {
        // The long-click listener is called directly rather than through a touch; the activity it
        // started is taken from the shadow's queue and is null when nothing was started.
        grid.getOnItemLongClickListener().onItemLongClick(grid, tile(type), type.ordinal(), type.ordinal());
        return shadowOf(menu).getNextStartedActivity();
    }

    private int icon(SwitchType type) {
        ImageView image = tile(type).findViewById(R.id.image_view);
        // Compares tiles by the resource id the drawable was created from, so an assertion names
        // the expected drawable instead of comparing images.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private int setting(String name, int fallback) {
        // The fallback comes back when the key is absent, so callers pass a value such as -1 that
        // no valid setting takes.
        return Settings.System.getInt(resolver, name, fallback);
    }

    @Test
    public void tapsToggleOnOffSettingsAndIconsFollowTheSystemsAnnouncement() {
        WifiManager wifi = (WifiManager) menu.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wifi is forced off so the tap has a known direction.
        wifi.setWifiEnabled(false);
        tap(SwitchType.WIFI);
        assertTrue(wifi.isWifiEnabled());
        // The tap alone does not change the icon; the wifi tile shows its on drawable only after
        // the state-changed broadcast is sent and delivered.
        menu.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_settings_wifi_on, icon(SwitchType.WIFI));

        // Bluetooth and sync are not seeded, so their tiles are checked as flipping whatever state
        // they start in.
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        tap(SwitchType.BLUETOOTH);
        assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());

        boolean sync = ContentResolver.getMasterSyncAutomatically();
        tap(SwitchType.SYNC_ACCOUNT);
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());

        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        // Unlike wifi, rotation needs no broadcast: the icon shows on as soon as the tap writes 1.
        tap(SwitchType.ROTATION);
        assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.ic_settings_rotation_on, icon(SwitchType.ROTATION));

        TelephonyManager phone = (TelephonyManager) menu.getSystemService(Context.TELEPHONY_SERVICE);
        phone.setDataEnabled(false);
        tap(SwitchType.MOBILE_NETWORK);
        assertTrue(phone.isDataEnabled());
    }

    @Test
    public void ringerTilesCycleTheRingerMode() {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Sound switches between normal and silent, and vibrate between normal and vibrate; each
        // tile's second tap undoes its first.
        tap(SwitchType.SOUND);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        tap(SwitchType.SOUND);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        tap(SwitchType.VIBRATE);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tap(SwitchType.VIBRATE);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void brightnessSleepAndAutoTilesStepThroughTheirLevels() {
        // Seeded at 100, which lies between steps, the first tap goes up to 127; the next taps go
        // to 191 and 255, wrap to 0, then reach 63, where the tile shows its 25 drawable.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        int[] levels = {127, 191, 255, 0, 63};
        for (int level : levels) {
            tap(SwitchType.BRIGHT);
            assertEquals(level, setting(Settings.System.SCREEN_BRIGHTNESS, -1));
        }
        assertEquals(R.drawable.ic_settings_bright_25, icon(SwitchType.BRIGHT));

        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 900000);
        // A timeout of 900000 wraps to 15000 on a tap, and 45000, which lies between steps, moves
        // on to 180000.
        tap(SwitchType.SLEEP);
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT, -1));
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        tap(SwitchType.SLEEP);
        assertEquals(180000, setting(Settings.System.SCREEN_OFF_TIMEOUT, -1));

        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // Turning automatic brightness on also writes a brightness of 127; turning it off only
        // resets the mode.
        tap(SwitchType.AUTO_BRIGHT);
        assertEquals(1, setting(Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(127, setting(Settings.System.SCREEN_BRIGHTNESS, -1));
        tap(SwitchType.AUTO_BRIGHT);
        assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void tilesTheSystemKeepsToItselfOpenTheirSettings() {
        // These tiles toggle nothing; a tap only starts the matching system settings screen.
        tap(SwitchType.GPS);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
        tap(SwitchType.FLIGHT_MODE);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void mobileDataWithoutSimOnlyHints() {
        TelephonyManager phone = (TelephonyManager) menu.getSystemService(Context.TELEPHONY_SERVICE);
        phone.setDataEnabled(false);
        // With no SIM the tile must leave data off and only show the hint toast.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        tap(SwitchType.MOBILE_NETWORK);
        assertFalse(phone.isDataEnabled());
        assertEquals(menu.getString(R.string.setting_3g_sim), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOpensEachTilesSettingsScreen() {
        // In SwitchType order; mobile data names its screen by component.
        String[] expected = {"android.settings.WIFI_SETTINGS", null, Settings.ACTION_SOUND_SETTINGS,
                Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                Settings.ACTION_AIRPLANE_MODE_SETTINGS, Settings.ACTION_SOUND_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS,
                Settings.ACTION_SYNC_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS,
                Settings.ACTION_DISPLAY_SETTINGS};
        for (SwitchType type : SwitchType.values()) {
            // The enum name is the failure message, so a mismatch names the tile. The second entry
            // is null because mobile data's intent carries a component and no action.
            assertEquals(type.name(), expected[type.ordinal()], longPress(type).getAction());
        }
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                longPress(SwitchType.MOBILE_NETWORK).getComponent().getClassName());
    }

    @Test
    public void volumeBarSetsMusicVolumeAndFollowsOutsideChanges() {
        SeekBar bar = menu.findViewById(R.id.widget_switch_media);
        // The bar's range is the music stream's range, so each unit of progress is one volume
        // step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // A volume set outside the panel reaches the bar only through this broadcast, which idling
        // the looper delivers.
        menu.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ShadowLooper.idleMainLooper();
        assertEquals(7, bar.getProgress());
    }

    @Test
    public void panelShowsTheTilesAndThePhoneSettingsRowOpensSystemSettings() {
        // There are twelve tiles, one per SwitchType value, which is what tile() relies on.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(menu.getString(R.string.switch_sound),
                ((TextView) tile(SwitchType.SOUND).findViewById(R.id.text_view)).getText().toString());
        TextView settings = menu.findViewById(R.id.tv_phone_settings);
        assertEquals(menu.getString(R.string.menus_phone_settings), settings.getText().toString());
        // The click goes to the row's container, not to its label.
        menu.findViewById(R.id.lly_settings).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
    }
}
