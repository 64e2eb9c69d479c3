/*
 * Exercises the launcher's built-in tiles under Robolectric: it starts the home activity, sets
 * memory and process data through the ActivityManager shadow, and reads the tiles' text views. The
 * static helpers work together: start() gets the launcher past the welcome screen and the
 * workspace load, setMemory and find set up and inspect state, clickShortcutMenuItem adds tiles,
 * and rowsOf checks what was stored. Tests that involve background work idle the main looper
 * repeatedly through await, because results are posted back to it. The weather test also runs a
 * WeatherServer on port 8079 and stops it in a finally block.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevex.app.cleanmemory.CleanMemoryLayer;
import com.bribevex.app.weather.TimeLayer;
import com.bribevex.app.weather.TimeWidget;
import com.bribevex.app.weather.newWeather.NewWeatherService;
import com.bribevex.app.weather.stub.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The built-in tiles (W1-W7): the one-key-clean tile of the default workspace, its gauge and
 * clean; the clock and the time and weather tiles added from the shortcut menu; the weather
 * refresh from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WidgetTilesTest {

    /**
     * Bytes per megabyte, so setMemory can take whole megabytes; setMemory(1000, 400) stores a
     * total of 1048576000 bytes.
     */
    static final long MB = 1024L * 1024L;

    /**
     * Launches the launcher as the home activity and returns only after the welcome screen is
     * passed and the workspace is bound; setup() has already run create, start and resume.
     */
    static ActivityController<Launcher> start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // Runs whatever the launch posted to the main thread, so any welcome activity has been
        // requested before it is peeked.
        shadowOf(Looper.getMainLooper()).idle();
        // On the first start the welcome screen shows; the user goes through it.
        ShadowActivity.IntentForResult welcome = shadowOf(controller.get()).peekNextStartedActivityForResult();
        // Only a pending welcome activity is answered; if the launch started something else, or
        // nothing, it is left alone.
        if (welcome != null && welcome.intent.getComponent() != null
                && welcome.intent.getComponent().getClassName().endsWith(".WelcomeActivity")) {
            // Removes the request from the queue before answering it, so later
            // getNextStartedActivityForResult calls do not see it again.
            shadowOf(controller.get()).getNextStartedActivityForResult();
            // Reports RESULT_OK, as if the user finished the welcome screen, and idles so the
            // launcher's result handling runs.
            shadowOf(controller.get()).receiveResult(welcome.intent, Activity.RESULT_OK, new Intent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The workspace loads on the loader thread and binds on the main thread.
        for (int i = 0; i < 100 && controller.get().loadingWorkspace; i++) {
            // Each round lets the worker looper load and then the main looper bind; the cap of 100
            // rounds keeps a stuck load from hanging the test, and a later assertion fails
            // instead.
            shadowOf(controller.get().getModel().worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    static void setMemory(long totalMb, long availMb) {
        // Replaces the memory figures that the shadowed ActivityManager reports; it can be called
        // again in the middle of a test to change what the next read sees.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalMb * MB;
        info.availMem = availMb * MB;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);
    }

    /** Every view of this type on the workspace pages. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        // Depth first, with the root checked before its children, so the order follows the view
        // tree; an empty result makes the callers' get(0) throw.
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Idles the main looper until the condition holds (background work posts to it). */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Sleeps in real time between idles because the work runs on real threads; 250 rounds of
        // 20 ms give about five seconds before the final assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks the shortcut menu's item with this title. */
    static void clickShortcutMenuItem(Launcher launcher, int titleRes) {
        // Resolves the string resource and defers to the title overload.
        clickShortcutMenuItem(launcher, launcher.getString(titleRes));
    }

    static void clickShortcutMenuItem(Launcher launcher, String title) {
        // Opens the menu and idles so its item views exist before they are searched.
        launcher.showShortcutMenuFromMenu();
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView item : find(launcher.findViewById(R.id.shortcutmenu), TextView.class)) {
            // contentEquals compares against any CharSequence, so styled item text still matches
            // the plain title.
            if (title.contentEquals(item.getText())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no TextView in the menu carries the title.
        throw new AssertionError("no menu item " + title);
    }

    static int rowsOf(Class<?> tile) {
        // Counts the Favorites rows with itemType 5 whose intent column holds the tile's class
        // name, so a tile added once gives exactly 1.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Favorites.CONTENT_URI, null,
                "itemType = 5 AND intent = ?", new String[] { tile.getName() }, null);
        try {
            // The cursor is closed even if getCount throws.
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void defaultCleanTileShowsTheGaugeAndFreesMemoryKeepingTheWhiteList() throws Exception {
        // 400 MB free of 1000 MB means 600 MB used, which the gauge shows as 60%.
        setMemory(1000, 400);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        // Three running processes: one to be cleaned, one on the white list, and one whose name
        // starts with the app's own package prefix.
        for (String pkg : Arrays.asList("com.example.game", "com.example.keep", "com.bribevex.app.other")) {
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, 1,
                    new String[] { pkg });
            processes.add(process);
        }
        shadowOf(am).setProcesses(processes);
        // Puts the game package on no list and the keep package on the white list before the
        // launcher reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bribevex.app.launcher_preferences",
                Context.MODE_PRIVATE).edit().putString("clean_white_list", "com.example.keep").commit();
        Launcher launcher = start().get();

        CleanMemoryLayer tile = find(launcher.getWorkspace(), CleanMemoryLayer.class).get(0);
        TextView gauge = (TextView) tile.findViewById(R.id.text);
        assertEquals("60%", gauge.getText().toString());

        // Raises the free memory before the click, so the figures read after the clean give 600 −
        // 400 = 200 MB freed and 400 MB used of 1000, that is 40%.
        setMemory(1000, 600);
        tile.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(launcher.getString(R.string.mobo_memory_onemb, "200.00 MB"), ShadowToast.getTextOfLatestToast());
        // The shadow keeps the package most recently passed to killBackgroundProcesses, so the
        // game is expected to be the last one killed.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals("40%", gauge.getText().toString());
    }

    @Test
    public void screenOffCleansTheBackgroundWhenTheSettingIsOn() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 1, new String[] { "com.example.game" }),
                new ActivityManager.RunningAppProcessInfo("com.example.keep", 2, new String[] { "com.example.keep" })));
        // Both the setting switch and the white list must be stored before start() so the launcher
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bribevex.app.launcher_preferences",
                Context.MODE_PRIVATE).edit().putBoolean("set_clean_memory_switch", true)
                .putString("clean_white_list", "com.example.keep").commit();
        start();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Moves the main looper's clock forward six seconds so that delayed work after the
        // screen-off broadcast runs; await then covers the part done on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        await(() -> "com.example.game".equals(shadowOf(am).getBackgroundPackage()));
    }

    @Test
    public void longPressOnATilePicksItUpAndItsPageShowingRefreshesIt() {
        setMemory(1000, 500);
        // The window gains focus so the touch dispatched later is delivered.
        ActivityController<Launcher> controller = start().windowFocusChanged(true);
        Launcher launcher = controller.get();
        CleanMemoryLayer tile = find(launcher.getWorkspace(), CleanMemoryLayer.class).get(0);
        TextView gauge = (TextView) tile.findViewById(R.id.text);
        assertEquals("50%", gauge.getText().toString());
        setMemory(1000, 100);
        // Leaving page 1 and coming back makes its page show again, which re-reads memory: 100 MB
        // free of 1000 gives 90%.
        launcher.getWorkspace().snapToPage(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        launcher.getWorkspace().snapToPage(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("90%", gauge.getText().toString());

        View host = (View) tile.getParent();
        int[] at = new int[2];
        host.getLocationInWindow(at);
        float x = at[0] + host.getWidth() / 2f;
        float y = at[1] + host.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; holding it for a second past the long-press delay is what
        // lifts the tile into a drag.
        launcher.getWindow().getDecorView().dispatchTouchEvent(
                android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(launcher.getDragController().isDragging());
    }

    @Test
    public void clockAddedFromTheShortcutMenuStandsAfterARestart() {
        ActivityController<Launcher> first = start();
        // Adding the clock through the menu must create both the view and one database row.
        clickShortcutMenuItem(first.get(), R.string.time_layer_title);
        List<TimeLayer> clocks = find(first.get().getWorkspace(), TimeLayer.class);
        assertEquals(1, clocks.size());
        assertNotNull(((TextView) clocks.get(0).findViewById(R.id.tile_time)).getText());
        assertEquals(1, rowsOf(TimeWidget.class));
        // The first activity is torn down fully, so the second start has to rebuild the clock from
        // the stored row.
        first.pause().stop().destroy();

        Launcher second = start().get();
        assertEquals(1, find(second.getWorkspace(), TimeLayer.class).size());
    }

    @Test
    public void storedDateWithoutMonthShowsTheBlankDate() {
        // The stored date holds no month part, and the tile is expected to fall back to 00-00.
        RuntimeEnvironment.getApplication().getSharedPreferences(NewWeatherService.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NewWeatherService.KEY_TEMPERATURE, "25").putString(NewWeatherService.KEY_LOW, "18")
                .putString(NewWeatherService.KEY_HIGH, "27").putString(NewWeatherService.KEY_DATE, "12").commit();
        Launcher launcher = start().get();
        clickShortcutMenuItem(launcher, R.string.time_weather_title4x2);
        TimeLayer tile = find(launcher.getWorkspace(), TimeLayer.class).get(0);
        assertEquals("00-00", ((TextView) tile.findViewById(R.id.weather_date)).getText().toString());
    }

    @Test
    public void weatherRefreshFromTheMenuFillsTheTile() throws Exception {
        // Sets the default time zone so the date the tile formats from the server's data is the
        // one asserted below.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        WeatherServer server = WeatherServer.start(8079, new File(WeatherServer.DATA_FILE));
        try {
            Launcher launcher = start().get();
            clickShortcutMenuItem(launcher, R.string.time_weather_title4x2);
            // Closes the shortcut menu so the workspace tile is back in view before the refresh.
            launcher.hideShortcutMenu();
            TimeLayer tile = find(launcher.getWorkspace(), TimeLayer.class).get(0);
            TextView temperature = (TextView) tile.findViewById(R.id.weather_temperature);

            // Passing null here triggers the service start the test relies on; the loop then skips
            // any other started services until the weather one, and throws if none remains.
            launcher.onCreateOptionsMenu(null);
            Intent started;
            do {
                started = shadowOf(launcher).getNextStartedService();
            } while (!NewWeatherService.class.getName().equals(started.getComponent().getClassName()));
            // Robolectric does not run started services on its own, so the captured intent is
            // turned into a service and its command is run by hand.
            Robolectric.buildService(NewWeatherService.class, started).create().startCommand(0, 1);
            // The temperature text stays empty until the fetched data is posted back to the main
            // thread.
            await(() -> temperature.getText().length() > 0);
            // Celsius from the server, shown in Fahrenheit for the US locale.
            assertEquals("77°", temperature.getText().toString());
            assertEquals("64° / 80°", ((TextView) tile.findViewById(R.id.weather_range)).getText().toString());
            assertEquals(launcher.getString(R.string.weather_cloudy),
                    ((TextView) tile.findViewById(R.id.weather_condition)).getText().toString());
            assertEquals("3/12", ((TextView) tile.findViewById(R.id.weather_date)).getText().toString());
        } finally {
            // Stops the server on every path so port 8079 is free for later tests.
            server.stop();
        }
    }
}
