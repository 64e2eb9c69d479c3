/*
 * Drives the tools folder's recommendation grid against a RecommendStandInServer that reads
 * recommend-items.json, and holds the static helpers that RecommendDesktopTest reuses:
 * startStandIn, startLauncher and waitFor. Before each test serve() starts the server.
 * start(count) then launches the home activity, finds the FolderIcon whose key is "folder_tools",
 * and waits until its FolderExtend holds count items that all have content. Tests act through the
 * folder's fields (grid, adapter, footer, scroll view). They check the adapter's app ids, the
 * RecommendAppColumns rows counted by storedRows, and the report strings the server collected.
 * stop() shuts the server down after each test.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.download.core.DownLoadNotify;
import com.bribevex.app.recommend.RecommendDownloadActivity;
import com.bribevex.app.recommend.RecommendItem;
import com.bribevex.app.recommend.RecommendManager;
import com.bribevex.app.storage.FileStorage;
import com.bribevex.app.stub.recommend.RecommendStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Folder recommendations on the started launcher, served by the recommend stand-in: the tools
 * folder's grid with icons, loading more, replacing stale items, a tap, closing them, an install,
 * its recommended background, and the start without a server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendFolderTest {

    RecommendStandInServer server;
    Launcher launcher;
    FolderIcon icon;
    FolderExtend folder;

    /** Starts the stand-in and points the app's setting at it. */
    public static RecommendStandInServer startStandIn() throws Exception {
        // The JSON path is relative to the directory the tests run from.
        RecommendStandInServer server = new RecommendStandInServer(
                new File("stubs/com/bribevex/app/stub/recommend/recommend-items.json"));
        // start() returns the value saved under RecommendManager.KEY_SERVER. It has to be written
        // before any launcher is built in the test, or the launcher would not see it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RecommendManager.KEY_SERVER, server.start()).commit();
        return server;
    }

    static Launcher startLauncher() throws InterruptedException {
        // setup() takes the activity through create, start and resume in one call.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The workspace loads on the loader thread and binds on the main thread.
        waitFor(() -> !launcher.loadingWorkspace);
        return launcher;
    }

    /** Lets the main looper and the app's threads run until the condition holds (15 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms so the app's real threads get wall time, then advances the
        // paused main looper by 20 ms so messages they posted run. That gives 750 rounds of 20 ms,
        // about 15 s of sleep at most. The condition is checked before each round, so if it
        // already holds, the call returns at once.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The final check turns a timeout into a failed assertion instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void serve() throws Exception {
        server = startStandIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Starts the launcher; the tools folder binds and loads its recommendations (4 with icons). */
    void start(int count) throws InterruptedException {
        // The order matters: the folder icon can only be found after startLauncher has waited for
        // the workspace to bind.
        launcher = startLauncher();
        icon = folderIcon("folder_tools");
        // The cast assumes the tools folder is a FolderExtend.
        folder = (FolderExtend) icon.folder;
        waitForIcons(count);
    }

    FolderIcon folderIcon(String key) {
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup container = ((CellLayout) workspace.getChildAt(i)).getContainer();
            for (int j = 0; j < container.getChildCount(); j++) {
                View child = container.getChildAt(j);
                if (child instanceof FolderIcon && key.equals(((FolderIcon) child).folderInfo.key)) {
                    return (FolderIcon) child;
                }
            }
        }
        throw new AssertionError("no folder " + key);
    }

    void waitForIcons(int count) throws InterruptedException {
        // Both parts must hold: the right number of items, and every item's content set. That is
        // what "with icons" means in these tests.
        waitFor(() -> folder.recommendItems.size() == count
                && folder.recommendItems.stream().allMatch(item -> item.getContent() != null));
    }

    /**
     * Counts the rows of the recommend apps table that match the where clause. The cursor is
     * closed in finally even if getCount throws.
     */
    static int storedRows(Context context, String where, String... args) {
        Cursor c = context.getContentResolver().query(RecommendAppColumns.CONTENT_URI, null, where, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * The ids are read through the adapter rather than from recommendItems, so the assertions
     * cover what the grid shows.
     */
    static ArrayList<String> ids(FolderExtend folder) {
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < folder.recommendAdapter.getCount(); i++) {
            ids.add(folder.recommendAdapter.getRecommendItem(i).getAppId());
        }
        return ids;
    }

    @Test
    public void toolsFolderShowsFirstPageWithIconsAndReportsIt() throws Exception {
        start(4);
        assertEquals(View.VISIBLE, folder.recommendContainer.getVisibility());
        assertEquals("[201, 202, 203, 204]", ids(folder).toString());
        // A null convertView makes the adapter build a fresh cell for position 2, the third item.
        View cell = folder.recommendAdapter.getView(2, null, folder.recommendGrid);
        assertEquals("QR Scanner", ((TextView) cell.findViewById(R.id.recommend_title)).getText().toString());
        // The cell's tag is the same RecommendItem object the folder holds, not a copy.
        assertSame(folder.recommendItems.get(2), cell.getTag());
        // The first four are kept for the next start.
        assertEquals(4, storedRows(launcher, "folderType=?", "folder_tools"));
        // The report for 204, the last of the first four, is polled because it arrives from
        // another thread.
        waitFor(() -> server.reports().contains("appId=204&code=5&type=folder_tools"));
    }

    @Test
    public void pullingUpRefreshesOnceThenLoadsTheNextPage() throws Exception {
        start(4);
        openFolder();
        pull();
        // Right after the pull the footer's state is 2. It is back at 0 once eight items have
        // content.
        assertEquals(2, folder.footerView.getState());
        // The first pull asks for eight from the start: the shown four stay, four are new.
        waitForIcons(8);
        assertEquals(0, folder.footerView.getState());
        pull();
        // The second pull adds only two, so 10 items in all, with 209 and 210 after the first
        // eight.
        waitForIcons(10);
        assertEquals("[201, 202, 203, 204, 205, 206, 207, 208, 209, 210]", ids(folder).toString());
        // The grid is as tall as its rows: each loaded item has its view.
        assertEquals(10, folder.recommendGrid.getChildCount());
    }

    void openFolder() {
        icon.performClick();
        // One second of looper time lets the folder's open run to its end before the test touches
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Scrolls the open folder to its end, drags the list 300 px further up, a frame after each move, and lets go. */
    void pull() {
        // Scrolling to the content height first puts the list at its end, where a further upward
        // drag is what the test acts on.
        folder.scrollView.scrollTo(0, folder.scrollView.getContentHeight());
        int[] at = new int[2];
        folder.scrollView.getLocationOnScreen(at);
        // The touch point is in screen coordinates, horizontally centred in the scroll view and 20
        // px above its bottom edge.
        float x = at[0] + folder.scrollView.getWidth() / 2f;
        float y = at[1] + folder.scrollView.getHeight() - 20;
        long time = SystemClock.uptimeMillis();
        // Event 0 is DOWN, events 1 to 10 are MOVEs each 30 px higher, and event 11 is UP at the
        // last move's height, since min(11, 10) is 10. The finger ends 300 px above where it
        // started, and event times are spaced 20 ms apart.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 11 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            launcher.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(time, time + i * 20, action, x, y - Math.min(i, 10) * 30, 0));
            // A frame is drawn after each move, as on a screen; what follows the lift is the caller's.
            if (action != MotionEvent.ACTION_UP) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        }
    }

    @Test
    public void openingReplacesStaleItemsAndCountsTheShownOnes() throws Exception {
        start(4);
        // Seen on four opens; only the first was ever tapped.
        for (RecommendItem item : folder.recommendItems) {
            // Every item is marked as shown four times with no clicks, except item 0, which gets
            // one click below. The open then keeps only 201 and brings in two new items, 211 and
            // 212.
            item.setShowCount(4);
        }
        folder.recommendItems.get(0).setClickCount(1);
        icon.performClick();
        waitFor(() -> ids(folder).toString().equals("[201, 211, 212]"));
        // The new ones' icons download on the loader's pool; the test ends with them.
        waitForIcons(3);
        // Opening counts the kept item as shown once more, so its show count goes from 4 to 5.
        assertEquals(5, folder.recommendItems.get(0).getShowCount());
        // A dropped item's stored row is deleted, not just hidden.
        assertEquals(0, storedRows(launcher, "appId=?", "202"));
    }

    @Test
    public void tapOnARecommendationOpensItsDetailScreen() throws Exception {
        start(4);
        openFolder();
        // Clearing earlier starts ensures the next intent read is the one the tap produced.
        shadowOf(launcher).clearNextStartedActivities();
        // Position 1 is the second item, 202, titled "Flashlight".
        folder.recommendGrid.performItemClick(folder.recommendAdapter.getView(1, null, folder.recommendGrid), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RecommendDownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Flashlight", next.getStringExtra("app_title"));
        assertTrue(next.getStringExtra("recommend_app").endsWith("/apk/202.apk"));
        // The icon travels as a serialized byte array in the extra.
        assertTrue(((byte[]) next.getSerializableExtra("app_icon")).length > 0);
        // The tap also raises the item's click count from 0 to 1.
        assertEquals(1, folder.recommendItems.get(1).getClickCount());
        waitFor(() -> server.reports().contains("appId=202&code=7&type=folder_tools"));
    }

    @Test
    public void closingRecommendationsHidesThemAndKeepsThemOff() throws Exception {
        start(4);
        // The close button opens a confirm dialog; its positive button is what turns
        // recommendations off.
        folder.findViewById(R.id.close_app_recommend).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the confirm click posted to the main looper before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, folder.recommendContainer.getVisibility());
        assertFalse(AppSettings.getInstance().isRecommendEnabled());
    }

    @Test
    public void installingARecommendedAppDropsItAndItsDownloadNotice() throws Exception {
        start(4);
        // The item's download URL is used as the notification's key, so the notice can be matched
        // to this app later.
        String apk = folder.recommendItems.get(1).getRecommendApp();
        DownLoadNotify.onProgress(launcher, apk, "Flashlight", 50);
        openFolder();
        ComponentName flashlight = AllAppsDrawerTest.install("com.example.flashlight", "Flashlight");
        ((LauncherApplication) launcher.getApplication()).getAppReceiver().onReceive(launcher,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.flashlight")));
        // Installing the app removes 202 from the grid and its row from the table, and clears the
        // progress notice posted above.
        waitFor(() -> folder.recommendItems.size() == 3);
        assertEquals("[201, 203, 204]", ids(folder).toString());
        assertEquals(0, storedRows(launcher, "packageName=?", "com.example.flashlight"));
        NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** The tools folder's recommended background (type -51, the default) is fetched on the first open. */
    @Test
    public void toolsFolderFetchesItsRecommendedBackgroundAndOpensOnIt() throws Exception {
        // Storage is marked mounted before the launcher starts, since the background file is
        // written under FileStorage's folder background directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start(4);
        openFolder();
        // On the first open the fetch is still pending, so the folder opens with no background
        // drawable.
        assertNull(folder.backgroundDrawable);
        File bg = new File(FileStorage.getFolderBgDir(), "folder_tools");
        // The file is named after the folder key and appears once the fetch has finished.
        waitFor(bg::exists);
        launcher.onBackPressed();
        // Back closes the folder, and a second of looper time lets the close finish before the
        // next open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        openFolder();
        // The reopened folder now has a background drawable, and that drawable is the folder
        // view's background.
        assertTrue(folder.backgroundDrawable instanceof BubbleDrawable);
        assertSame(folder.backgroundDrawable, folder.folderView.getBackground());
    }

    @Test
    public void withoutAServerTheFolderOpensAsOneWithoutRecommendations() throws Exception {
        // Stopping the server before start makes the launcher's first request fail.
        server.stop();
        // With count 0, the wait ends once the item list is empty, since allMatch is true for an
        // empty stream.
        start(0);
        // The failed network load ends in message 101, which also stops scrolling until an open.
        waitFor(() -> !folder.scrollView.scrollEnabled);
        openFolder();
        assertTrue(icon.folderInfo.opened);
        assertEquals(View.GONE, folder.recommendContainer.getVisibility());
        assertEquals(View.GONE, folder.footerView.getVisibility());
        // Opening the folder turns scrolling back on, and nothing was stored for the folder.
        assertTrue(folder.scrollView.scrollEnabled);
        assertEquals(0, storedRows(launcher, "folderType=?", "folder_tools"));
    }
}
