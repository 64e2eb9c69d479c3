/*
 * Tests the screen manager, a zoomed-out grid with one tile per workspace page plus a trailing add
 * tile, nine to a manager page in three rows of three. Each test starts a full launcher, waits for
 * its model to bind, opens the manager from the launcher's menu, and works the tiles by clicks or
 * by a long press and drag through the drag layer. Results are read from the workspace, the stored
 * screen count, the "screen_setting" preferences and the favorites table. Page order, the home
 * page and each item's screen must stay in step across all of these.
 */
package com.bribevex.app.launcher.screenmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.DragLayer;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.ItemInfo;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.ScreenSettings;
import com.bribevex.app.launcher.Workspace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The screen manager on the started launcher: open, go to a page, add, delete, home page, reorder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenManagerTest {
    /**
     * Favorites rows store each item's page index in the "screen" column, which is read to check
     * that a reorder moved it.
     */
    private static final Uri FAVORITES = Uri.parse("content://com.bribevex.app.launcher.settings/favorites");
    Launcher launcher;
    Workspace workspace;
    ScreenPages pages;
    /**
     * Event time for the synthetic drags. It only grows, by 16 ms a step, so each event is later
     * than the last.
     */
    long time;

    /** Starts the launcher for HOME, closes the first start's welcome and waits for the bind. */
    public static Launcher startLauncher() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Handled only if the launcher started an activity for a result; cancelling that result
        // lets startup go on.
        ShadowActivity.IntentForResult welcome = shadowOf(launcher).getNextStartedActivityForResult();
        if (welcome != null) {
            shadowOf(launcher).receiveResult(welcome.intent, Activity.RESULT_CANCELED, null);
        }
        // The model binds on a worker thread. Each round runs 50 ms of looper time and sleeps 20
        // ms of real time, for at most 100 rounds, until the workspace unlocks; 500 ms more then
        // lets delayed posts run.
        for (int i = 0; i < 100 && launcher.isWorkspaceLocked(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        idle(500);
        return launcher;
    }

    public static void idle(long ms) {
        // Advances the paused main looper's clock and runs everything due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void start() throws InterruptedException {
        launcher = startLauncher();
        workspace = (Workspace) launcher.findViewById(R.id.workspace);
        pages = (ScreenPages) launcher.findViewById(R.id.screen_manager);
    }

    /** Opens the manager from the launcher menu's "screens" button. */
    private void openFromMenu() {
        // Called with null; the test then clicks the launcher's own menu view.
        launcher.onCreateOptionsMenu(null);
        idle(1000);
        launcher.findViewById(R.id.menu_screens).performClick();
        idle(1000);
        // The controller's static flag is true while the manager is shown and false once it has
        // zoomed back.
        assertTrue(ScreenManagerController.zoomed);
    }

    private ScreenManagerWorkspaceItem tile(int index) {
        // Example: index 13 lies on manager page 1 (13 / 9); 13 % 9 = 4 gives column 1 (4 % 3) and
        // row 1 (4 / 3).
        ScreenManagerCellLayout page = (ScreenManagerCellLayout) pages.getChildAt(index / 9);
        return (ScreenManagerWorkspaceItem) page.getChildAtCell(index % 9 % 3, index % 9 / 3);
    }

    @Test
    public void menuOpensATileForEachPageAndATileTapGoesThere() {
        openFromMenu();
        int count = workspace.getChildCount();
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(View.INVISIBLE, workspace.getVisibility());
        for (int i = 0; i < count; i++) {
            assertSame(workspace.getChildAt(i), tile(i).getCellLayout());
        }
        ScreenManagerCellLayout last = (ScreenManagerCellLayout) pages.getChildAt(pages.getChildCount() - 1);
        // With count pages the add tile takes index count, so with 5 pages it sits on manager page
        // 0 at column 2, row 1.
        assertSame(pages.addButton, last.getChildAtCell(count % 9 % 3, count % 9 / 3));

        tile(count - 1).performClick();
        idle(1000);
        assertFalse(ScreenManagerController.zoomed);
        assertEquals(View.VISIBLE, workspace.getVisibility());
        assertEquals(count - 1, workspace.getCurrentPage());
    }

    @Test
    public void addedPageCountsAndOnlyAnEmptyPageIsDeleted() {
        openFromMenu();
        int count = workspace.getChildCount();
        pages.addButton.performClick();
        idle(500);
        assertEquals(count + 1, workspace.getChildCount());
        // The stored screen count follows the workspace, so the next start keeps the added page.
        assertEquals(count + 1, ScreenSettings.getScreenCount(launcher));
        assertSame(workspace.getChildAt(count), tile(count).getCellLayout());

        // The home page, which has items, stays.
        tile(workspace.getDefaultScreen()).findViewById(R.id.zoom_delete_icon).performClick();
        idle(500);
        // Deleting a page that holds items only shows the toast; the page count is unchanged.
        assertEquals(launcher.getString(R.string.screen_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(count + 1, workspace.getChildCount());

        tile(count).findViewById(R.id.zoom_delete_icon).performClick();
        idle(500);
        assertEquals(count, workspace.getChildCount());
        assertEquals(count, ScreenSettings.getScreenCount(launcher));
        // After the delete, the add tile moves back into the freed slot.
        assertSame(pages.addButton, ((ScreenManagerCellLayout) pages.getChildAt(pages.getChildCount() - 1))
                .getChildAtCell(count % 9 % 3, count % 9 / 3));
    }

    @Test
    public void homePageIsSavedAndUsedAtTheNextStart() throws InterruptedException {
        openFromMenu();
        int home = workspace.getChildCount() - 1;
        tile(home).findViewById(R.id.zoom_home_icon).performClick();
        idle(100);
        assertEquals(home, workspace.getDefaultScreen());
        // The home page is persisted as "default_screen" in the "screen_setting" preferences,
        // where the next start reads it.
        assertEquals(home, launcher.getSharedPreferences("screen_setting", 0).getInt("default_screen", -1));
        assertTrue(tile(home).isHomeCurrent());

        Launcher next = startLauncher();
        Workspace nextWorkspace = (Workspace) next.findViewById(R.id.workspace);
        assertEquals(home, nextWorkspace.getDefaultScreen());
        // The next start opens on the saved home page, not only marks it as home.
        assertEquals(home, nextWorkspace.getCurrentPage());
    }

    /** Presses the view until the long press starts a drag, drags it to target and lets go. */
    private void drag(View view, View target) {
        DragLayer layer = launcher.getDragLayer();
        int[] from = new int[2];
        int[] to = new int[2];
        layer.getLocationInDragLayer(view, from);
        layer.getLocationInDragLayer(target, to);
        float x = from[0] + view.getWidth() / 2;
        float y = from[1] + view.getHeight() / 2;
        layer.dispatchTouchEvent(MotionEvent.obtain(0, time += 16, MotionEvent.ACTION_DOWN, x, y, 0));
        // 700 ms of looper time with the finger down lets the long press start the drag, which the
        // next assertion requires.
        idle(700);
        assertTrue(launcher.getDragController().isDragging());
        // The drop point is three quarters across the target and level with its center.
        x = to[0] + target.getWidth() * 3 / 4;
        y = to[1] + target.getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            layer.dispatchTouchEvent(MotionEvent.obtain(0, time += 16, MotionEvent.ACTION_MOVE, x, y, 0));
            // Each move is followed by 300 ms of looper time, so delayed work the drag posts runs
            // before the next event.
            idle(300);
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(0, time += 16, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    @Test
    public void idleCheckAfterADropRefreshesTheOpenManagerAndKeepsTheAddTile() {
        // An icon is lifted and put down in place; the manager opens before the drop's idle
        // check (1 s later) refreshes it.
        DragLayer layer = launcher.getDragLayer();
        // The test relies on cell (0, 1) of the current page holding an item.
        View icon = workspace.getCurrentCellLayout().getChildAtCell(0, 1);
        int[] at = new int[2];
        layer.getLocationInDragLayer(icon, at);
        float x = at[0] + icon.getWidth() / 2;
        float y = at[1] + icon.getHeight() / 2;
        layer.dispatchTouchEvent(MotionEvent.obtain(0, time += 16, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(700);
        // Released where it was pressed, so the drop puts the icon back in its own cell.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, time += 16, MotionEvent.ACTION_UP, x, y, 0));
        launcher.onCreateOptionsMenu(null);
        idle(600);
        launcher.findViewById(R.id.menu_screens).performClick();
        // These idles carry past the one-second check that follows the drop, so the check runs
        // while the manager is shown.
        idle(1000);
        assertTrue(ScreenManagerController.zoomed);
        int count = workspace.getChildCount();
        assertSame(workspace.getChildAt(count - 1), tile(count - 1).getCellLayout());
        assertSame(pages.addButton, ((ScreenManagerCellLayout) pages.getChildAt(pages.getChildCount() - 1))
                .getChildAtCell(count % 9 % 3, count % 9 / 3));
    }

    @Test
    public void draggedTileMovesItsPageAndItsItems() {
        openFromMenu();
        idle(500);
        // The home page, which has items, is dragged onto the page after it.
        int home = workspace.getDefaultScreen();
        // A page after the home page is needed to drop onto.
        assertTrue(home + 1 < workspace.getChildCount());
        CellLayout moved = (CellLayout) workspace.getChildAt(home);
        View next = workspace.getChildAt(home + 1);
        drag(tile(home), tile(home + 1));
        assertSame(next, workspace.getChildAt(home));
        assertSame(moved, workspace.getChildAt(home + 1));
        // The home mark follows the moved page to its new index.
        assertEquals(home + 1, workspace.getDefaultScreen());
        // The moved page's items are stored under its new index.
        ItemInfo info = (ItemInfo) moved.getContainer().getChildAt(0).getTag();
        Cursor row = launcher.getContentResolver().query(FAVORITES, new String[] {"screen"}, "_id=?",
                new String[] {String.valueOf(info.id)}, null);
        // The item's stored screen must be rewritten to the page's new index, not only its view
        // moved.
        assertTrue(row.moveToFirst());
        assertEquals(home + 1, row.getInt(0));
        row.close();
    }

    @Test
    public void tileDraggedOntoTheNextRowLandsOnThatTile() {
        openFromMenu();
        pages.addButton.performClick();
        idle(500);
        pages.addButton.performClick();
        idle(500);
        // Page 0 is dragged onto page 3, the first tile of the second row.
        View moved = workspace.getChildAt(0);
        drag(tile(0), tile(3));
        // Dropping on index 3, the first tile of the second row, takes the page there in one drag
        // across the row break.
        assertSame(moved, workspace.getChildAt(3));
    }

    @Test
    public void reorderThatLeavesTheHomePageMovesTheCurrentPageMark() {
        openFromMenu();
        // The current page is the first start's home page, 1; the home mark moves on to page 2.
        assertEquals(1, pages.highlightIndex);
        tile(2).findViewById(R.id.zoom_home_icon).performClick();
        idle(100);
        drag(tile(0), tile(1));
        assertEquals(2, workspace.getDefaultScreen());
        // Pages 0 and 1 swap, so the current page, formerly at 1, is now marked at 0; the home
        // page at 2 is untouched.
        assertEquals(0, pages.highlightIndex);
    }
}
