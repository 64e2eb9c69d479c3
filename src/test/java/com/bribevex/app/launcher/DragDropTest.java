/*
 * Drives drag and drop through the real touch path on a launcher started with
 * FolderTest.startLauncher. Synthetic MotionEvents go to the DragLayer on a clock that moves 16 ms
 * per event, and the main looper is idled so long-press timers and animations run. Results are
 * read from the view tree, from DragController state and from content provider rows through
 * FolderTest.column. longPress and dragTo chain down, hold, move and up in the order a drag needs:
 * it has to be started by a held press before moves and the release mean anything.
 */
package com.bribevex.app.launcher;

import static com.bribevex.app.launcher.FolderTest.addFolder;
import static com.bribevex.app.launcher.FolderTest.idle;
import static com.bribevex.app.launcher.FolderTest.open;
import static com.bribevex.app.launcher.FolderTest.shortcut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Drag and drop on the started launcher: a drag follows the finger and lands on its target, the
 * drop-target bar comes and goes and removes what is dropped on it, Back cancels, a rest at the
 * side flips the page, and dropped views fly into place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DragDropTest {

    Launcher launcher;

    DragLayer layer;

    DragController controller;

    /**
     * Shared event clock. Every touch increases it first, so successive events always carry later
     * times.
     */
    long time;

    @Before
    public void start() throws InterruptedException {
        launcher = FolderTest.startLauncher();
        layer = launcher.getDragLayer();
        controller = launcher.getDragController();
    }

    /** The centre of view in drag layer coordinates. */
    int[] centre(View view) {
        int[] loc = new int[2];
        // The location is the view's top-left corner in drag layer space. Adding half the size
        // gives the centre, so a view at (40,100) sized 80 by 80 yields (80,140).
        layer.getLocationInDragLayer(view, loc);
        loc[0] += view.getWidth() / 2;
        loc[1] += view.getHeight() / 2;
        return loc;
    }

    void touch(int action, int[] at) {
        // Every event uses a down time of 0 and an event time 16 ms after the previous event, so a
        // held press and later moves belong to one gesture.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, time += 16, action, at[0], at[1], 0));
    }

    /** Presses the view until the long press starts a drag. */
    void longPress(View view) {
        touch(MotionEvent.ACTION_DOWN, centre(view));
        // Holding for 700 ms of looper time lets the long press fire. The assertion fails the test
        // at once if no drag began.
        idle(700);
        assertTrue(controller.isDragging());
    }

    View item(Folder folder, int index) {
        // Children of the folder's content layout are indexed in display order, so a reorder shows
        // up as a change of index.
        return folder.cellLayout.getContentLayout().getChildAt(index);
    }

    @Test
    public void dragInFolderFollowsFingerAndReorders() {
        Folder folder = open(addFolder(launcher, "Tools", "a", "b", "c"));
        View a = item(folder, 0);
        ShortcutInfo info = (ShortcutInfo) a.getTag();
        longPress(a);
        // While dragging, the drag view lives in the drag layer and the original icon is hidden.
        DragView view = controller.getCurrentDrag().dragView;
        assertSame(layer, view.getParent());
        assertSame(info, controller.getCurrentDrag().dragInfo);
        assertEquals(View.INVISIBLE, a.getVisibility());

        int[] to = centre(item(folder, 2));
        touch(MotionEvent.ACTION_MOVE, to);
        idle(50);
        DragLayer.LayoutParams lp = view.layoutParams;
        // The drag view's x plus the grab offset, minus its animated offset, must equal the
        // finger's x. This is how the test checks that the view tracks the touch.
        assertEquals(to[0], lp.x + controller.getCurrentDrag().xOffset - (int) view.animatedOffsetX);
        // After 300 ms more the folder has reordered, and a now sits at index 2.
        idle(300);
        assertSame(a, item(folder, 2));

        touch(MotionEvent.ACTION_UP, to);
        idle(300);
        assertFalse(controller.isDragging());
        assertNull(view.getParent());
        assertEquals(View.VISIBLE, a.getVisibility());
        // The drop stores the new position in the item's row, and the folder stays open in the
        // drag layer.
        assertEquals("2", FolderTest.column(launcher, info.id, "cellX"));
        assertSame(layer, folder.getParent());
    }

    @Test
    public void barShowsOnDragAndRemovesWhatIsDroppedOnIt() {
        FolderIcon icon = addFolder(launcher, "Tools", "a", "b");
        Folder folder = open(icon);
        DropTargetBar bar = launcher.getDropTargetBar();
        View a = item(folder, 0);
        long id = ((ShortcutInfo) a.getTag()).id;
        longPress(a);
        idle(500);
        // 500 ms after the drag starts, the bar is visible and its delete target accepts touches.
        assertEquals(View.VISIBLE, bar.dragTargetBar.getVisibility());
        assertTrue(bar.deleteDropTarget.isTouchable());

        int[] over = centre(bar.dragTargetBar);
        touch(MotionEvent.ACTION_MOVE, over);
        // Hovering over the bar switches its label to the hover colour.
        assertEquals(HomeShortcutDropTarget.HOVER_TEXT_COLOR, ((TextView) bar.findViewById(R.id.target_text)).getCurrentTextColor());
        touch(MotionEvent.ACTION_UP, over);
        idle(1500);
        assertFalse(controller.isDragging());
        // Dropping on the bar deletes the row, leaves the folder one item, closes it, and hides
        // the bar again.
        assertNull(FolderTest.column(launcher, id, "_id"));
        assertEquals(1, ((WorkspaceFolderInfo) icon.folderInfo).items.size());
        assertNull(folder.getParent());
        assertEquals(View.GONE, bar.dragTargetBar.getVisibility());
        assertFalse(bar.deleteDropTarget.isTouchable());
    }

    @Test
    public void dropOutsideOrBackPutsItemBack() {
        Folder folder = open(addFolder(launcher, "Tools", "a", "b"));
        View a = item(folder, 0);
        longPress(a);
        // Releasing Back during a drag cancels it. The item returns to index 0 and shows again,
        // the folder stays open, and the bar hides.
        layer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertFalse(controller.isDragging());
        assertSame(a, item(folder, 0));
        assertEquals(View.VISIBLE, a.getVisibility());
        assertSame(layer, folder.getParent());
        assertEquals(View.GONE, launcher.getDropTargetBar().dragTargetBar.getVisibility());
    }

    @Test
    public void dragOffTheGridClosesFolderAndRestAtSideFlipsPage() {
        Folder folder = open(addFolder(launcher, "Tools", "a", "b"));
        longPress(item(folder, 0));
        // A move to the upper quarter of the layer, off the folder's grid, closes the folder
        // within 1000 ms.
        touch(MotionEvent.ACTION_MOVE, new int[] {layer.getWidth() / 2, layer.getHeight() / 4});
        idle(1000);
        assertNull(folder.getParent());
        Workspace workspace = launcher.getWorkspace();
        int page = workspace.getCurrentPage();
        // Resting 2 px from the right edge for 700 ms scrolls the workspace one page right.
        // cancelDrag then ends the drag so it does not outlive the test.
        touch(MotionEvent.ACTION_MOVE, new int[] {layer.getWidth() - 2, layer.getHeight() / 2});
        idle(700);
        assertEquals(page + 1, workspace.getCurrentPage());
        controller.cancelDrag();
    }

    /** Drags view by a long press to the point at and drops it there. */
    void dragTo(View view, int[] at) {
        longPress(view);
        touch(MotionEvent.ACTION_MOVE, at);
        // The 600 ms pause before release lets the target's hover handling and animations run. The
        // 1000 ms after it lets the drop finish before the drag is checked as over.
        idle(600);
        touch(MotionEvent.ACTION_UP, at);
        idle(1000);
        assertFalse(controller.isDragging());
    }

    @Test
    public void homeItemMovesToFreeCellAndStoresIt() {
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = workspace.getCurrentCellLayout();
        ShortcutInfo x = shortcut("x");
        // The cell is given as −1, −1, and x.cellX and x.cellY are read only after this call, so
        // the call itself chooses and records the cell.
        View view = workspace.addShortcutInScreen(x, page, -100, workspace.getCurrentPage(), false, -1, -1);
        idle(200);
        int[] cell = {x.cellX, x.cellY};
        int[] at = centre(page);
        // From the page centre, the point moves down by half the page height less half the icon
        // height, so the drop lands in a lower row and cellY has to grow.
        at[1] += page.getHeight() / 2 - view.getHeight() / 2;
        dragTo(view, at);
        assertTrue(x.cellY > cell[1]);
        assertEquals(String.valueOf(x.cellY), FolderTest.column(launcher, x.id, "cellY"));
        // The icon's parent sits inside the page, so its grandparent is the page.
        assertSame(page, view.getParent().getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void dropOnIconMakesFolderAndOnFolderAddsToIt() {
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = workspace.getCurrentCellLayout();
        ShortcutInfo x = shortcut("x");
        ShortcutInfo y = shortcut("y");
        ShortcutInfo z = shortcut("z");
        View vx = workspace.addShortcutInScreen(x, page, -100, workspace.getCurrentPage(), false, -1, -1);
        View vy = workspace.addShortcutInScreen(y, page, -100, workspace.getCurrentPage(), false, -1, -1);
        View vz = workspace.addShortcutInScreen(z, page, -100, workspace.getCurrentPage(), false, -1, -1);
        idle(200);
        // Dropping x on y removes both icons and makes a folder of two. x's container column then
        // holds the folder's id.
        dragTo(vx, centre(vy));
        assertNull(vx.getParent());
        assertNull(vy.getParent());
        FolderIcon icon = findFolder(page, x);
        assertNotNull(icon);
        assertEquals(2, icon.folder.getItems().size());
        assertEquals(String.valueOf(icon.folderInfo.id), FolderTest.column(launcher, x.id, "container"));

        // Dropping z on the folder icon appends it as the third item and stores the folder as its
        // container.
        dragTo(vz, centre(icon));
        assertNull(vz.getParent());
        assertSame(z, icon.folder.getItems().get(2));
        assertEquals(String.valueOf(icon.folderInfo.id), FolderTest.column(launcher, z.id, "container"));
    }

    /** The folder on the page that holds item. */
    static FolderIcon findFolder(CellLayout page, ShortcutInfo item) {
        // Only the direct children of the page's container are scanned. The result is null when no
        // folder there holds the item.
        for (int i = 0; i < page.getContainer().getChildCount(); i++) {
            View child = page.getContainer().getChildAt(i);
            if (child instanceof FolderIcon && ((FolderIcon) child).folder.getItems().contains(item)) {
                return (FolderIcon) child;
            }
        }
        return null;
    }

    @Test
    public void flyInShowsCellAtTheEnd() {
        View cell = new TextView(launcher);
        layer.addView(cell, new DragLayer.LayoutParams(80, 80));
        idle(50);
        cell.setVisibility(View.INVISIBLE);
        int before = layer.getChildCount();
        // animateView adds a temporary child for the flight and sets isWaitingOnLoad. After 1000
        // ms the temporary child is gone, the cell is shown again and the flag is cleared.
        layer.animateView(cell, 0, 0, 100, 200, 2f, 1f, new TextAnimatorListener(launcher, cell, cell));
        assertEquals(before + 1, layer.getChildCount());
        assertTrue(launcher.isWaitingOnLoad);
        idle(1000);
        assertEquals(before, layer.getChildCount());
        assertEquals(View.VISIBLE, cell.getVisibility());
        assertFalse(launcher.isWaitingOnLoad);
    }
}
