/*
 * Starts the launcher as the home activity with 22 labelled apps and a settings app registered in
 * Robolectric's package manager. It then drives the all-apps drawer with clicks, touch events,
 * broadcasts and reloads, checking the drawer's pages, the model's items and the rows stored under
 * AllAppsColumns.CONTENT_URI. Work on the model's worker looper and on the main looper runs only
 * when idle steps them, so every action is followed by an idle that alternates between the two.
 * Touches are dispatched to the drag layer at positions worked out from the current page's
 * location and cell size. That produces long-press drags, page flips at the screen edges, drops
 * onto cells and folders, and drops onto the top drop bar.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * The all-apps drawer of the started launcher: opened from the hotseat, filled from the model in
 * the stored order, launching, reordering and folders by drag, and its ways out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AllAppsDrawerTest {

    /**
     * Both are set again in start before every test, on a freshly built launcher.
     */
    Launcher launcher;
    AppsCustomizePagedView drawer;

    @Before
    public void start() {
        // The %02d format gives "App 00" to "App 21", so sorting by label matches numeric order.
        for (int i = 0; i < 22; i++) {
            install("com.example.app" + i, String.format("App %02d", i));
        }
        // Named in the default order (assets allAppSort/default), after a row left free.
        install("com.android.settings", "Settings");
        // The launcher is started with the MAIN/HOME intent that a home screen receives.
        launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        drawer = launcher.getAppsCustomizePagedView();
        // This gives the first load time to bind before any test opens the drawer.
        idle(500);
    }

    public static ComponentName install(String packageName, String label) {
        // Registers an activity named packageName + ".Main" with the given label and a
        // MAIN/LAUNCHER filter, so that a query for launchable activities finds it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    /** Runs the model's thread and the main thread for ms. */
    void idle(long ms) {
        // Three rounds, each running the worker and then the main looper, let results the worker
        // posts to the main thread run in the same call; for example, idle(1500) moves the main
        // clock 3 × 501 = 1503 ms.
        for (int i = 0; i < 3; i++) {
            shadowOf(launcher.getModel().worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 3 + 1));
        }
    }

    void openDrawer() {
        // The assert fails clearly if the hotseat has no all-apps icon, instead of failing later
        // with a NullPointerException.
        View allApps = find(launcher.hotseat);
        assertNotNull(allApps);
        allApps.performClick();
        idle(1500);
    }

    /** The hotseat's all-apps icon. */
    static View find(View view) {
        // Depth-first search; returns the first match in child order, or null if there is none.
        Object tag = view.getTag();
        if (tag instanceof ShortcutInfo && "allapp".equals(((ShortcutInfo) tag).systemKey)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    PagedViewCellLayout page(int index) {
        // The drawer's direct children are its pages in order.
        return (PagedViewCellLayout) drawer.getChildAt(index);
    }

    String title(View icon) {
        // String.valueOf turns a null title into "null", so a missing title fails as a mismatch
        // and not as an exception.
        return String.valueOf(((TitledItemInfo) icon.getTag()).title);
    }

    int storedIndex(long id) {
        // Reads the stored app_index of one row; -1 means no row has this id, and the cursor is
        // always closed.
        Cursor c = launcher.getContentResolver().query(AllAppsColumns.CONTENT_URI,
                new String[] {"app_index"}, "_id=?", new String[] {String.valueOf(id)}, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * A touch on the drag layer at the centre of a cell of the current page (a fraction of cellX
     * moves it right). A move comes twice: the drag layer takes the touch from the icon first.
     */
    void touch(int action, float cellX, int cellY) {
        if (action == MotionEvent.ACTION_MOVE) {
            touchOnce(action, cellX, cellY);
        }
        touchOnce(action, cellX, cellY);
    }

    void touchOnce(int action, float cellX, int cellY) {
        // Coordinates are relative to the current page. For example, a page at drag-layer x 0 with
        // cellWidth 100 and cellX 2.4 gives x = 0 + 240 + 50 = 290, which is inside the third
        // column.
        PagedViewCellLayout page = page(drawer.getCurrentPage());
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(page, loc);
        touchAt(action, loc[0] + cellX * page.cellWidth + page.cellWidth / 2f,
                loc[1] + cellY * page.cellHeight + page.cellHeight / 2f);
    }

    void touchAt(int action, float x, float y) {
        // The down time and event time are both now; the event is recycled once the drag layer has
        // handled it.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.getDragLayer().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void opensFromHotseatWithAppsInStoredOrderAndClosesOnBack() {
        // A desktop folder opened before hides the drawer's content, which the drawer shows again.
        FolderTest.open(FolderTest.addFolder(launcher, "Tools", "a"));
        launcher.onBackPressed();
        idle(1000);
        openDrawer();
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.appsCustomizeHost.getVisibility());
        assertEquals(View.VISIBLE, launcher.appsCustomizeHost.getContentView().getVisibility());
        assertEquals(View.INVISIBLE, launcher.getWorkspace().getVisibility());
        assertTrue(drawer.isLoaded());
        assertEquals(null, launcher.appsCustomizeHost.findViewById(R.id.apps_customize_progressbar_lauyout));
        // The page count is the ceiling of apps / cells; for example, 23 apps at 20 cells per page
        // give (23 + 19) / 20 = 2 pages, each with one page-indicator dot.
        int cells = drawer.cellCountX * drawer.cellCountY;
        int apps = launcher.getModel().allApps.getAll().size();
        assertEquals((apps + cells - 1) / cells, drawer.getChildCount());
        assertEquals(drawer.getChildCount(), launcher.appsCustomizeHost.pageIndicator.getChildCount());
        // Positions must increase strictly across all pages and equal each row's stored app_index.
        int last = 0;
        for (int i = 0; i < drawer.getChildCount(); i++) {
            for (int j = 0; j < page(i).getChildCount(); j++) {
                TitledItemInfo item = (TitledItemInfo) page(i).getChildAt(j).getTag();
                assertTrue(item.position > last);
                assertEquals(item.position, storedIndex(item.id));
                last = item.position;
            }
        }
        assertEquals("App 00", title(page(0).getChildAt(0, 0)));
        assertEquals("Settings", title(page(0).getChildAt(1, 2)));
        drawer.snapToPage(1);
        idle(1000);
        // The current page index is read through a static method and must follow snapToPage.
        assertEquals(1, AppsCustomizePagedView.getCurrentPageIndex());
        assertEquals(1, launcher.appsCustomizeHost.pageIndicator.getCurrent());
        assertEquals(View.VISIBLE, page(1).getVisibility());

        // Back hides the drawer host completely (GONE) and shows the workspace again.
        launcher.onBackPressed();
        idle(1000);
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.GONE, launcher.appsCustomizeHost.getVisibility());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
    }

    @Test
    public void homeAndScreenOffLeaveTheDrawer() {
        openDrawer();
        // A home intent sent to the running launcher closes the drawer.
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idle(1000);
        assertFalse(launcher.isAllAppsVisible());

        openDrawer();
        launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(500);
        // Screen off unloads the drawer and leaves it with no pages.
        assertFalse(drawer.isLoaded());
        assertEquals(0, drawer.getChildCount());
        // Back on, the drawer still open shows its apps again.
        launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The pause and resume that follow screen on are what bring the pages back.
        launcher.onPause();
        launcher.onResume();
        idle(500);
        assertTrue(launcher.isAllAppsVisible());
        assertTrue(drawer.getChildCount() > 0);
        assertTrue(page(0).getChildCount() > 0);
    }

    @Test
    public void tapLaunchesTheApp() {
        openDrawer();
        View icon = page(0).getChildAt(1, 0);
        AppInfo app = (AppInfo) icon.getTag();
        // Tapping an icon starts the component of the AppInfo in its tag.
        icon.performClick();
        idle(500);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(app.componentName, started.getComponent());
    }

    @Test
    public void dragReordersAndSavesTheOrder() {
        openDrawer();
        View first = page(0).getChildAt(0, 0);
        AppInfo moved = (AppInfo) first.getTag();
        AppInfo second = (AppInfo) page(0).getChildAt(1, 0).getTag();
        // The drag layer needs the down event before the long click so that it knows where the
        // drag starts.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(first.performLongClick());
        // The point 2.4 is right of the centre of cell (2, 1), so the app is dropped into that
        // cell and the apps before it shift back by one.
        touch(MotionEvent.ACTION_MOVE, 2.4f, 1);
        idle(600);
        touch(MotionEvent.ACTION_UP, 2.4f, 1);
        idle(600);

        assertSame(moved, page(0).getChildAt(2, 1).getTag());
        assertSame(second, page(0).getChildAt(0, 0).getTag());
        // Positions count from 1: the app now in the first cell is stored as 1, and the moved app
        // gets 7.
        assertEquals(7, moved.position);
        assertEquals(7, storedIndex(moved.id));
        assertEquals(1, storedIndex(second.id));
        // The dragged icon's view becomes visible again after the drop.
        assertEquals(View.VISIBLE, first.getVisibility());
    }

    @Test
    public void dropOnAnAppMakesADrawerFolderWhichTheDropBarRemoves() {
        openDrawer();
        View first = page(0).getChildAt(0, 0);
        AppInfo a = (AppInfo) first.getTag();
        AppInfo b = (AppInfo) page(0).getChildAt(1, 0).getTag();
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        first.performLongClick();
        // Only 100 ms pass before release, against 600 ms in the reorder test, so the drop lands
        // on the app at (1, 0) and makes a folder there instead of reordering.
        touch(MotionEvent.ACTION_MOVE, 1, 0);
        idle(100);
        touch(MotionEvent.ACTION_UP, 1, 0);
        idle(600);

        View folderView = page(0).getChildAt(0, 0);
        // The folder takes the first cell and lists the target app b before the dragged app a.
        assertTrue(folderView instanceof FolderIcon);
        DrawerFolderInfo folder = (DrawerFolderInfo) folderView.getTag();
        assertEquals(2, folder.items.size());
        assertSame(b, folder.items.get(0));
        // The folder is registered in AllAppsData under its id, and both apps' rows name that id
        // as their container.
        assertSame(folder, AllAppsData.getFolders().get(folder.id));
        Cursor c = launcher.getContentResolver().query(AllAppsColumns.CONTENT_URI, new String[] {"_id"},
                "container=?", new String[] {String.valueOf(folder.id)}, null);
        assertEquals(2, c.getCount());
        c.close();

        // An app dropped on the folder goes into it.
        View third = page(0).getChildAt(1, 0);
        AppInfo cApp = (AppInfo) third.getTag();
        touch(MotionEvent.ACTION_DOWN, 1, 0);
        third.performLongClick();
        touch(MotionEvent.ACTION_MOVE, 0, 0);
        touch(MotionEvent.ACTION_UP, 0, 0);
        idle(600);
        assertEquals(3, folder.items.size());
        assertSame(cApp, folder.items.get(2));

        // A tap opens it over the drawer, whose content hides while the items pop in and then
        // shows again; Back closes it. (Paused, animation frames come only as the clock moves.)
        ShadowChoreographer.setPaused(true);
        folderView.performClick();
        // After 60 ms the drawer content is hidden while the folder opens.
        idle(60);
        View content = launcher.appsCustomizeHost.getContentView();
        assertEquals(View.GONE, content.getVisibility());
        idle(1000);
        ShadowChoreographer.setPaused(false);
        assertNotNull(drawer.getOpenFolder());
        assertEquals(View.VISIBLE, content.getVisibility());
        launcher.onBackPressed();
        idle(1000);
        assertEquals(null, drawer.getOpenFolder());
        assertTrue(launcher.isAllAppsVisible());

        // A new start builds the folder again from all_app.
        launcher.getModel().loadAllApps(launcher);
        launcher.getModel().startLoader(launcher, true);
        idle(500);
        folderView = page(0).getChildAt(0, 0);
        folder = (DrawerFolderInfo) folderView.getTag();
        assertEquals(3, folder.items.size());
        assertTrue(folder.items.get(0).componentName.equals(b.componentName));
        b = folder.items.get(0);
        a = folder.items.get(1);

        // Dragged onto the drop bar at the top, the folder goes and its apps stay in the drawer.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(folderView.performLongClick());
        idle(300);
        // The drop bar is reached with raw drag-layer coordinates; like touch, the move is sent
        // twice before release.
        touchAt(MotionEvent.ACTION_MOVE, 360, 100);
        touchAt(MotionEvent.ACTION_MOVE, 360, 100);
        touchAt(MotionEvent.ACTION_UP, 360, 100);
        idle(1000);
        // The folder's apps go back to the first two cells in folder order, each with container
        // -200 as asserted, and no folders remain.
        assertSame(b, page(0).getChildAt(0, 0).getTag());
        assertSame(a, page(0).getChildAt(1, 0).getTag());
        assertEquals(-200L, a.container);
        assertTrue(AllAppsData.getFolders().isEmpty());
    }

    @Test
    public void dragToTheEdgeMovesAnAppToTheNextPageAndTheOrderIsReloaded() {
        openDrawer();
        View first = page(0).getChildAt(0, 0);
        AppInfo moved = (AppInfo) first.getTag();
        AppInfo second = (AppInfo) page(0).getChildAt(1, 0).getTag();
        AppInfo firstOfPage1 = (AppInfo) page(1).getChildAt(0, 0).getTag();
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        first.performLongClick();
        // Resting at the right edge flips to the next page.
        touchAt(MotionEvent.ACTION_MOVE, 715, 600);
        touchAt(MotionEvent.ACTION_MOVE, 715, 600);
        idle(1200);
        assertEquals(1, drawer.getCurrentPage());
        // Left of the centre of the second cell: the app takes that cell.
        touch(MotionEvent.ACTION_MOVE, 0.6f, 0);
        idle(600);
        touch(MotionEvent.ACTION_UP, 0.6f, 0);
        idle(600);

        int cells = drawer.cellCountX * drawer.cellCountY;
        // Taking the app off page 0 shifts every app back by one: the second app moves to the
        // first cell, and the first app of page 1 fills the last cell of page 0.
        assertSame(second, page(0).getChildAt(0, 0).getTag());
        assertSame(firstOfPage1, page(0).getChildAt(drawer.cellCountX - 1, drawer.cellCountY - 1).getTag());
        assertSame(moved, page(1).getChildAt(1, 0).getTag());
        // Stored positions count from 1, so the second cell of page 1 is cells + 2; for example,
        // 20 cells per page give 22.
        assertEquals(cells + 2, storedIndex(moved.id));

        // A new start reads the order back from all_app.
        LauncherModel model = launcher.getModel();
        model.loadAllApps(launcher);
        model.startLoader(launcher, true);
        idle(500);
        // After the reload the drawer's zero-based item list holds the moved app at index cells +
        // 1.
        assertTrue(((AppInfo) drawer.items.get(cells + 1)).componentName.equals(moved.componentName));
        assertTrue(((AppInfo) drawer.items.get(0)).componentName.equals(second.componentName));
    }

    @Test
    public void dragBackToTheFirstPageLeftOfItsLastCellTakesThatCell() {
        openDrawer();
        View first = page(0).getChildAt(0, 0);
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        first.performLongClick();
        touchAt(MotionEvent.ACTION_MOVE, 715, 600);
        touchAt(MotionEvent.ACTION_MOVE, 715, 600);
        idle(1200);
        // Resting at the left edge flips back to page 0 while the drag is still held.
        touchAt(MotionEvent.ACTION_MOVE, 5, 600);
        idle(1200);
        assertEquals(0, drawer.getCurrentPage());
        // Subtracting 1.3 lands just left of the centre of the last cell; for example, with four
        // columns x is 3.2 cell widths, which is inside the last cell, whose centre is at 3.5.
        touch(MotionEvent.ACTION_MOVE, drawer.cellCountX - 1.3f, drawer.cellCountY - 1);
        idle(600);
        touch(MotionEvent.ACTION_UP, drawer.cellCountX - 1.3f, drawer.cellCountY - 1);
        idle(600);

        assertSame(first.getTag(), page(0).getChildAt(drawer.cellCountX - 1, drawer.cellCountY - 1).getTag());
    }

    @Test
    public void pinchOpensThePrivacyViewOverTheDrawer() {
        openDrawer();
        // Two pointers with ids 0 and 1 start 100 px apart and then spread to 400 px apart.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = 300;
        at[1].x = 400;
        AppsCustomizeHost host = launcher.appsCustomizeHost;
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Shifting 1 left by 8 into the action puts pointer index 1 in the pointer-index bits of
        // ACTION_POINTER_DOWN.
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, ids, at,
                0, 0, 1, 1, 0, 0, 0, 0));
        at[0].x = 150;
        at[1].x = 550;
        // The spreading move must be intercepted by the host, which means the host takes over the
        // gesture.
        assertTrue(host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at,
                0, 0, 1, 1, 0, 0, 0, 0)));
        idle(600);
        assertTrue(launcher.privacyOnAllApps);
        assertTrue(launcher.isPrivacyViewShown());

        // Two apps hidden in the chooser leave the open drawer, a refresh too; unchecked, they come back.
        int shown = drawer.items.size();
        // Hiding rows 0 and 1 takes two apps out of the open drawer, starting with the model's
        // first app; they stay out after a workspace refresh.
        choose(0, 1);
        assertEquals(shown - 2, drawer.items.size());
        assertFalse(drawer.items.contains(launcher.getModel().allApps.getAll().get(0)));
        launcher.refreshWorkspace();
        idle(1000);
        assertEquals(shown - 2, drawer.items.size());
        // Choosing with no rows unchecks everything, so both apps come back.
        choose();
        assertEquals(shown, drawer.items.size());
    }

    /** Opens the privacy space's chooser from its add tile, checks only those rows and taps OK. */
    void choose(int... rows) {
        PrivacyView privacy = launcher.privacyView;
        LauncherEventsTest.find(privacy, android.widget.ImageView.class).performClick();
        android.widget.ListView list = LauncherEventsTest.find(privacy, android.widget.ListView.class);
        // Clearing all choices first makes the listed rows the only checked ones.
        list.clearChoices();
        for (int row : rows) {
            list.setItemChecked(row, true);
        }
        LauncherEventsTest.clickText(privacy, launcher.getString(R.string.str_ok));
        idle(1000);
    }

    @Test
    public void lockBadgeAndTextColourFollowTheLauncher() {
        openDrawer();
        PagedViewIcon icon = (PagedViewIcon) page(0).getChildAt(2, 0);
        String packageName = ((AppInfo) icon.getTag()).getPackageName();
        // The lock feature is enabled and the package is marked locked before updateLockState is
        // called, so the icon's lock state follows the true and false calls.
        AppSettings.getInstance().setLockEnabled(true);
        com.bribevex.app.keyguard.data.LockedApps.setLockState(packageName, 1);
        launcher.updateLockState(packageName, true);
        assertEquals(1, icon.getLockState());
        launcher.updateLockState(packageName, false);
        assertEquals(0, icon.getLockState());

        // A bright wallpaper gives icons the wallpaper text colour; a dark one gives -1, the int
        // value of opaque white. The check uses page 1 to show that every page is updated.
        AppSettings.getInstance().setWallpaperBrightness(230f);
        Launcher.applyWallpaperTextColor(launcher);
        int dark = launcher.getResources().getColor(R.color.icon_text_color_wallpaper);
        assertEquals(dark, ((PagedViewIcon) page(0).getChildAt(0, 0)).getCurrentTextColor());
        AppSettings.getInstance().setWallpaperBrightness(20f);
        Launcher.applyWallpaperTextColor(launcher);
        assertEquals(-1, ((PagedViewIcon) page(1).getChildAt(0, 0)).getCurrentTextColor());
    }

    /** Adds the package as the package manager's broadcast does. */
    void add(String packageName, String label) {
        install(packageName, label);
        // The PACKAGE_ADDED intent goes straight to the model's onReceive with a package: URI, so
        // there is no wait for broadcast delivery.
        launcher.getModel().onReceive(launcher, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle(500);
    }

    @Test
    public void newAppsArePlacedByTheSortMode() {
        openDrawer();
        android.content.SharedPreferences prefs = launcher.getSharedPreferences(launcher.getPackageName() + "_preferences", 0);
        // The sort mode is read from the app's default shared preferences file, and commit makes
        // it take effect before the apps are added.
        prefs.edit().putString("sort_mode", "sort_by_alphabet").commit();
        add("com.example.between", "App 05b");
        add("com.example.last", "Zebra");
        // Sorting by label puts "App 05b" after "App 05" and before "App 06", and puts "Zebra"
        // last on the last page with a position above the item before it.
        assertEquals("App 05b", title(page(0).getChildAt(2, 1)));
        assertEquals("App 06", title(page(0).getChildAt(3, 1)));
        View zebra = page(drawer.getChildCount() - 1).getChildAt(page(drawer.getChildCount() - 1).getChildCount() - 1);
        assertEquals("Zebra", title(zebra));
        AppInfo app = (AppInfo) zebra.getTag();
        assertEquals(app.position, storedIndex(app.id));
        assertTrue(app.position > ((TitledItemInfo) drawer.items.get(drawer.items.size() - 2)).position);

        // With sort_by_install_before, a new app goes to the very first cell and the rest shift
        // back.
        prefs.edit().putString("sort_mode", "sort_by_install_before").commit();
        add("com.example.first", "New");
        assertEquals("New", title(page(0).getChildAt(0, 0)));
        assertEquals("App 00", title(page(0).getChildAt(1, 0)));
        // A workspace refresh (a theme or grid change) keeps the added apps in the drawer.
        int shown = drawer.items.size();
        // A workspace refresh must keep the apps added through the receiver in the drawer.
        launcher.refreshWorkspace();
        idle(1000);
        assertEquals(shown, drawer.items.size());
        assertEquals("New", title(page(0).getChildAt(0, 0)));
    }
}
