/*
 * Drives long press and drag and drop by dispatching synthetic MotionEvents to the drag layer,
 * then checks both the views and the stored database columns. Each test gets a freshly started
 * launcher from the @Before method. cell and slot turn grid cells and dock ranks into drag layer
 * pixels, touch stamps each event with a rising time, and drag chains down, long-press wait,
 * moves, rest and lift. How long the pointer rests over a target decides the outcome: short rests
 * move an icon, while longer rests over an icon make a folder.
 */
package com.bribevex.app.launcher;

import static com.bribevex.app.launcher.WorkspaceTest.bind;
import static com.bribevex.app.launcher.WorkspaceTest.column;
import static com.bribevex.app.launcher.WorkspaceTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Long press and drag and drop on the home screen and the dock, by touches on the drag layer of
 * the started launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WorkspaceDragTest {
    Launcher launcher;
    Workspace workspace;
    CellLayout page;
    DragLayer layer;
    /**
     * Event time for touch; JUnit makes a new instance per test, so it starts at 0 and rises 16 ms
     * per event.
     */
    long time;

    @Before
    public void start() {
        launcher = WorkspaceTest.startLauncher();
        workspace = launcher.getWorkspace();
        layer = launcher.getDragLayer();
        // The page that is showing after start; all workspace cells in these tests are on it.
        page = workspace.getCurrentCellLayout();
    }

    /** The centre of the cell in drag layer coordinates. */
    int[] cell(CellLayout layout, int x, int y) {
        int[] loc = new int[2];
        // Adds the layout's offset within the drag layer to the cell's position inside the layout,
        // because touches are dispatched to the drag layer.
        layer.getLocationInDragLayer(layout, loc);
        int[] pos = new int[2];
        layout.computeCellPosition(x, y, 1, 1, pos);
        return new int[] {loc[0] + pos[0], loc[1] + pos[1]};
    }

    /** The middle of the dock's icon slot. */
    int[] slot(int rank) {
        // For rank r the x is the dock's left edge plus its left padding plus (r + 0.5) cell
        // widths, so rank 2 lands 2.5 cell widths in; the y is the middle of the icon, below the
        // icon top padding.
        CustomHotseat dock = launcher.getHotseat().hotseatLayout;
        int[] loc = new int[2];
        layer.getLocationInDragLayer(dock, loc);
        return new int[] {loc[0] + dock.getPaddingLeft() + rank * dock.getCellWidth() + dock.getCellWidth() / 2,
                loc[1] + dock.getPaddingTop() + dock.iconPaddingTop + dock.iconSize / 2};
    }

    void touch(int action, int[] at) {
        // Every event shares down time 0; only the event time advances.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, time += 16, action, at[0], at[1], 0));
    }

    /** Long-presses at from, moves to to, rests there for rest ms and lifts. */
    void drag(int[] from, int[] to, long rest) {
        touch(MotionEvent.ACTION_DOWN, from);
        // Waits past the long-press delay; the assertion fails early if no drag started.
        idle(700);
        assertTrue(launcher.getDragController().isDragging());
        // The midpoint move gives the drag a path instead of a jump straight to the target.
        touch(MotionEvent.ACTION_MOVE, new int[] {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});
        touch(MotionEvent.ACTION_MOVE, to);
        // The rest length is what the tests vary: 100 to 300 ms to place or insert, 600 ms over an
        // icon to make a folder.
        idle(rest);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
        // Lets the drop and its animation finish before the caller inspects views.
        idle(500);
    }

    @Test
    public void longPressOnAnEmptyCellOpensTheAddMenuAndOnAnItemLiftsIt() {
        touch(MotionEvent.ACTION_DOWN, cell(page, 2, 2));
        idle(700);
        // A long press on an empty cell leaves a CellInfo with no view but with the pressed
        // coordinates.
        CellInfo empty = (CellInfo) page.getTag();
        assertNull(empty.cell);
        assertEquals(2, empty.cellX);
        assertEquals(2, empty.cellY);
        touch(MotionEvent.ACTION_UP, cell(page, 2, 2));
        idle(1000);
        assertTrue(Launcher.shortcutMenuActive);
        assertTrue(workspace.getLastPage() instanceof AddCellLayout);
        assertEquals(View.GONE, launcher.getHotseat().getVisibility());
        assertTrue(workspace.isEditing());
        // Back undoes everything the add menu changed: the add page, the hidden dock, edit mode
        // and the shrunk workspace scale.
        launcher.onBackPressed();
        idle(1000);
        assertFalse(workspace.getLastPage() instanceof AddCellLayout);
        assertEquals(View.VISIBLE, launcher.getHotseat().getVisibility());
        assertFalse(workspace.isEditing());
        assertEquals(1f, workspace.getScaleX(), 0.001f);

        // The bound icon sits in cell (1, 1), where the next long press lands.
        BubbleTextView a = bind(launcher, "A", -100, workspace.getCurrentPage(), 1, 1);
        touch(MotionEvent.ACTION_DOWN, cell(page, 1, 1));
        idle(700);
        assertSame(a, ((CellInfo) page.getTag()).cell);
        assertTrue(launcher.getDragController().isDragging());
        assertEquals(View.INVISIBLE, a.getVisibility());
        // While dragged, the icon is hidden and its cell counts as free.
        assertFalse(page.isOccupied(1, 1));
        // A cancelled drag puts the icon back in its cell.
        launcher.getDragController().cancelDrag();
        idle(500);
        assertEquals(View.VISIBLE, a.getVisibility());
        assertTrue(page.isOccupied(1, 1));
    }

    @Test
    public void dropOnAFreeCellMovesAndStoresTheIcon() {
        BubbleTextView a = bind(launcher, "A", -100, workspace.getCurrentPage(), 0, 2);
        // A 100 ms rest is enough to drop on a free cell without anything else happening.
        drag(cell(page, 0, 2), cell(page, 3, 3), 100);
        assertSame(a, page.getChildAtCell(3, 3));
        assertFalse(page.isOccupied(0, 2));
        long id = ((ItemInfo) a.getTag()).id;
        // The new position must also be written to the database, not only applied to the view.
        assertEquals("3", column(launcher, id, "cellX"));
        assertEquals("3", column(launcher, id, "cellY"));
    }

    @Test
    public void restOnAnIconMakesAFolderOfBoth() {
        BubbleTextView a = bind(launcher, "A", -100, workspace.getCurrentPage(), 0, 2);
        BubbleTextView b = bind(launcher, "B", -100, workspace.getCurrentPage(), 1, 2);
        // Resting 600 ms on B turns the drop into folder creation rather than a move.
        drag(cell(page, 0, 2), cell(page, 1, 2), 600);
        // Extra idle so the folder has replaced both icons before the checks run.
        idle(1000);
        View folder = page.getChildAtCell(1, 2);
        assertTrue(folder instanceof FolderIcon);
        assertEquals(2, ((FolderIcon) folder).folder.getItems().size());
        // Both original views leave the page; the folder holds their items instead.
        assertNull(a.getParent());
        assertNull(b.getParent());
        assertFalse(page.isOccupied(0, 2));
    }

    @Test
    public void dropOnTheDockInsertsAndAFullDockRefuses() {
        CustomHotseat dock = launcher.getHotseat().hotseatLayout;
        BubbleTextView a = bind(launcher, "A", -100, workspace.getCurrentPage(), 0, 2);
        int before = dock.getOccupiedCount();
        // Uses the first free rank if the dock has room, otherwise rank 0.
        int rank = before < dock.getCellCount() ? before : 0;
        drag(cell(page, 0, 2), slot(rank), 300);
        assertSame(dock.getContainer(), a.getParent());
        // An icon in the dock is expected to show no label, and its stored container becomes the
        // -101 value used to bind dock items.
        assertEquals("", a.getText().toString());
        assertEquals("-101", column(launcher, ((ItemInfo) a.getTag()).id, "container"));
        assertEquals(before + 1, dock.getOccupiedCount());

        // Binds dock items into empty slots, left to right, until every slot is taken.
        for (int x = 0; dock.getOccupiedCount() < dock.getCellCount(); x++) {
            if (dock.getCellView(x) == null) {
                bind(launcher, "D" + x, -101, 0, x, 0);
            }
        }
        BubbleTextView b = bind(launcher, "B", -100, workspace.getCurrentPage(), 2, 2);
        int[] edge = slot(0);
        // A point 4 pixels from the drag layer's left edge, on the dock's icon row, is used as the
        // target.
        edge[0] = 4;
        drag(cell(page, 2, 2), edge, 300);
        // With the dock full the drop is refused with a toast, and B goes back to its cell,
        // visible and labelled again.
        assertEquals(launcher.getString(R.string.hotseat_no_space), ShadowToast.getTextOfLatestToast());
        assertSame(b, page.getChildAtCell(2, 2));
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals("B", b.getText().toString());

        // Entering dock edit mode hides the dock and leaving it shows the dock again.
        launcher.getHotseat().enterEditMode();
        assertEquals(View.GONE, launcher.getHotseat().getVisibility());
        launcher.getHotseat().exitEditMode();
        assertEquals(View.VISIBLE, launcher.getHotseat().getVisibility());
    }

    @Test
    public void aDragThatLeavesTheDockClosesTheGapItOpened() {
        CustomHotseat dock = launcher.getHotseat().hotseatLayout;
        // Leaves exactly one free slot, so hovering over the dock makes room by shifting icons.
        for (int x = 0; dock.getOccupiedCount() < dock.getCellCount() - 1; x++) {
            if (dock.getCellView(x) == null) {
                bind(launcher, "D" + x, -101, 0, x, 0);
            }
        }
        bind(launcher, "A", -100, workspace.getCurrentPage(), 0, 2);
        touch(MotionEvent.ACTION_DOWN, cell(page, 0, 2));
        idle(700);
        touch(MotionEvent.ACTION_MOVE, slot(0));
        touch(MotionEvent.ACTION_MOVE, slot(0));
        // Rests over slot 0 so the dock opens a gap, then moves away onto the workspace.
        idle(300);
        touch(MotionEvent.ACTION_MOVE, cell(page, 3, 3));
        idle(300);
        // After the drag leaves, every rank up to the occupied count must hold a view again, so no
        // gap is left open.
        for (int rank = 0; rank < dock.getOccupiedCount(); rank++) {
            assertNotNull(dock.getCellView(rank));
        }
        touch(MotionEvent.ACTION_UP, cell(page, 3, 3));
        idle(500);
    }

    @Test
    public void dropsOnFreeDockSlotsTakeOneSlotEachAndADropOnAnIconMakesAFolder() {
        CustomHotseat dock = launcher.getHotseat().hotseatLayout;
        // Two drops aim at slot 2 and one at slot 0; the assertions after the loop require that
        // each item still ends up in a slot of its own.
        int[] slots = {2, 2, 0};
        for (int i = 0; i < slots.length; i++) {
            bind(launcher, "I" + i, -100, workspace.getCurrentPage(), i, 2);
            drag(cell(page, i, 2), slot(slots[i]), 300);
        }
        // The loaded dock held the all-apps entry; each of the four items has a slot of its own.
        assertEquals(dock.getCellCount(), dock.getOccupiedCount());
        // Marks each cellX seen, so two views sharing a slot fail the test, and checks the stored
        // cellX against the view.
        boolean[] taken = new boolean[dock.getCellCount()];
        for (int i = 0; i < dock.getOccupiedCount(); i++) {
            View v = dock.getContainer().getChildAt(i);
            int x = ((HotseatLayoutParams) v.getLayoutParams()).cellX;
            assertFalse(taken[x]);
            taken[x] = true;
            assertEquals(String.valueOf(x), column(launcher, ((ItemInfo) v.getTag()).id, "cellX"));
        }

        bind(launcher, "D", -100, workspace.getCurrentPage(), 3, 2);
        // With the dock full, a 600 ms rest on the icon in slot 2 makes a folder there instead of
        // a refusal.
        drag(cell(page, 3, 2), slot(2), 600);
        idle(1000);
        assertTrue(dock.getCellView(2) instanceof FolderIcon);
        assertEquals(2, ((FolderIcon) dock.getCellView(2)).folder.getItems().size());
    }
}
