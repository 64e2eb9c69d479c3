/*
 * Checks CellLayout's grid rules on a bare 4 by 4 layout that is measured and laid out at 400 by
 * 400 pixels before each test, so cell geometry is fixed. add places views through addToLayout and
 * fails the test if placement is refused. centre turns a cell into the pixel point from
 * computeCellPosition, which the search and reorder calls take as their target.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules of a page's grid: free areas nearest a point, making way for a drop and taking it
 * back, and widget spans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CellLayoutTest {
    /**
     * Rebuilt in setUp for every test, so occupancy never carries over between tests.
     */
    CellLayout layout;

    @Before
    public void setUp() {
        layout = new CellLayout(RuntimeEnvironment.getApplication());
        layout.setGridSize(4, 4);
        // Measure and layout have to run before computeCellPosition or any search, because those
        // rely on the laid-out cell sizes.
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
    }

    View add(int x, int y, int spanX, int spanY) {
        View view = new View(RuntimeEnvironment.getApplication());
        // Wrapping the call in assertTrue makes a refused placement fail at the point where it
        // happens, not at a later assertion.
        assertTrue(layout.addToLayout(view, -1, View.NO_ID, new CellLayout.LayoutParams(x, y, spanX, spanY), true));
        return view;
    }

    int[] centre(int x, int y) {
        int[] pos = new int[2];
        // A 1 by 1 span is used, so pos holds the pixel point that computeCellPosition gives for
        // that single cell.
        layout.computeCellPosition(x, y, 1, 1, pos);
        return pos;
    }

    @Test
    public void nearestVacantAreaSkipsTakenCellsAndIsNullWhenFull() {
        add(1, 1, 2, 1);
        int[] at = centre(1, 1);
        // The item covers (1,1) and (2,1). The nearest vacant 1 by 1 cell to (1,1) is (1,0)
        // directly above it. findNearestArea ignores occupancy and returns (1,1) itself.
        assertArrayEquals(new int[] {1, 0}, layout.findNearestVacantArea(at[0], at[1], 1, 1, new int[2]));
        assertArrayEquals(new int[] {1, 1}, layout.findNearestArea(at[0], at[1], 1, 1, new int[2]));
        // Only the top row has room for a 4-wide item.
        assertArrayEquals(new int[] {0, 0}, layout.findNearestVacantArea(at[0], at[1], 4, 1, new int[2]));
        add(0, 0, 4, 1);
        add(0, 2, 4, 2);
        add(0, 1, 1, 1);
        add(3, 1, 1, 1);
        // Rows 0, 2 and 3 are now full, and row 1 is covered by the two end cells plus the 2-wide
        // item, so no cell is free and the vacant count is 0.
        assertNull(layout.findNearestVacantArea(at[0], at[1], 1, 1, new int[2]));
        assertEquals(0, layout.getVacantCount());
    }

    @Test
    public void reorderPushesItemsAsideUntilRevertedOrKept() {
        View a = add(1, 1, 1, 1);
        View b = add(2, 1, 1, 1);
        int[] at = centre(1, 1);
        // Asking for 1 by 1 at (1,1) gives that cell to the drop. Item a is moved to a temporary
        // cell elsewhere, and b at (2,1) stays where it is.
        int[] result = layout.performReorder(at[0], at[1], 1, 1, 1, 1, null, new int[2], new int[2], 0);
        assertArrayEquals(new int[] {1, 1}, result);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) a.getLayoutParams();
        assertTrue(lp.useTempCell);
        assertFalse(lp.tempCellX == 1 && lp.tempCellY == 1);
        assertFalse(layout.isOccupied(1, 1));
        assertSame(b, layout.getChildAtCell(2, 1));

        // Reverting clears a's temporary flag and puts it back on (1,1).
        layout.revertTempState();
        assertFalse(lp.useTempCell);
        assertTrue(layout.isOccupied(1, 1));

        layout.performReorder(at[0], at[1], 1, 1, 1, 1, null, new int[2], new int[2], 0);
        // Committing makes the temporary move permanent for the single view moved. a is now found
        // at its new cellX and cellY, and (1,1) stays free.
        assertEquals(1, layout.commitTempState().size());
        assertSame(a, layout.getChildAtCell(lp.cellX, lp.cellY));
        assertFalse(layout.isOccupied(1, 1));

        // With no free cell left there is no room to make.
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                if (!layout.isOccupied(x, y)) {
                    add(x, y, 1, 1);
                }
            }
        }
        // With every cell filled there is nowhere to push a, so performReorder reports −1, −1.
        assertArrayEquals(new int[] {-1, -1},
                layout.performReorder(at[0], at[1], 1, 1, 1, 1, null, new int[2], new int[2], 0));
    }

    @Test
    public void widgetSizeGivesItsSpanWithinTheGrid() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // A cell is a quarter of the screen width. Half a cell high rounds up to 1. One pixel over
        // a cell wide gives 2, and 3 cells high gives 3. 9 by 9 cells is capped at the 4 by 4
        // grid.
        int cell = res.getDisplayMetrics().widthPixels / 4;
        assertArrayEquals(new int[] {1, 1}, CellLayout.rectToCell(res, cell, cell / 2));
        assertArrayEquals(new int[] {2, 3}, CellLayout.rectToCell(res, cell + 1, cell * 3));
        assertArrayEquals(new int[] {4, 4}, CellLayout.rectToCell(res, cell * 9, cell * 9));
    }
}
