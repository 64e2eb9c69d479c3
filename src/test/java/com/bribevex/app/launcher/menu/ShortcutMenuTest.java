/*
 * Tests the paged add-to-desktop menu. A long press on an empty workspace cell opens it; its items
 * add widgets, the search bar, pages or pick intents; back closes it. Touches are built as raw
 * MotionEvents and sent to the cell page or the pager, so their own touch handling decides what
 * was hit, and HomeScreen.settle() runs after each step before anything is asserted. The pager
 * holds its pages as children in reverse order, which tap() maps back to page numbers.
 */
package com.bribevex.app.launcher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevex.app.launcher.AddCellLayout;
import com.bribevex.app.launcher.CellInfo;
import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.Workspace;
import com.bribevex.app.launcher.shortcutmenu.ShortcutViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The add-to-desktop menu a long press on an empty cell opens, and what its items add.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutMenuTest {
    private Launcher launcher;
    private Workspace workspace;
    private ShortcutViewPager pager;

    @Before
    public void setUp() throws InterruptedException {
        launcher = HomeScreen.start().get();
        workspace = launcher.getWorkspace();
        pager = launcher.findViewById(R.id.shortcutmenu_viewpager);
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, with no meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Touches an empty cell of the current page and holds it. */
    private void longPressEmptyCell() {
        CellLayout page = workspace.getCurrentCellLayout();
        // Starts five pixels in from the bottom-right corner and steps 20 pixels up each round. It
        // stops at the first touch the page reports as an empty cell, or at the top.
        int y = page.getHeight() - 5;
        do {
            page.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, page.getWidth() - 5, y));
            y -= 20;
        } while (((CellInfo) page.getTag()).cell != null && y > 0);
        // The long click is handed to the launcher with the page as the view.
        launcher.onLongClick(page);
        HomeScreen.settle();
    }

    /** Taps item of page on the pager, as a finger does. */
    private void tap(int page, int item) {
        pager.setCurrentItem(page, false);
        // Child 0 holds the last page: with three pages, page 0 is child 2 and page 2 is child 0.
        View view = ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1 - page)).getChildAt(item);
        // Aims at the view's center in its parent's coordinates, so the down and the up both reach
        // this item.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        HomeScreen.settle();
    }

    private int itemsOnPage() {
        // Counts the child views of the current page's container, one per placed item.
        return workspace.getCurrentCellLayout().getContainer().getChildCount();
    }

    @Test
    public void longPressOnEmptyCellOpensThePagedMenuAndBackClosesIt() {
        longPressEmptyCell();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.shortcutmenu).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        TextView first = (TextView) ((ViewGroup) pager.getChildAt(2)).getChildAt(0);
        assertEquals(launcher.getString(R.string.time_weather_title4x2), first.getText().toString());
        // While the menu is open the workspace ends with an add page, and back removes it again.
        assertTrue(workspace.getChildAt(workspace.getChildCount() - 1) instanceof AddCellLayout);

        launcher.onBackPressed();
        HomeScreen.settle();
        assertEquals(View.GONE, launcher.findViewById(R.id.shortcutmenu).getVisibility());
        assertTrue(!(workspace.getChildAt(workspace.getChildCount() - 1) instanceof AddCellLayout));
    }

    @Test
    public void arrowsFollowTheShownPage() {
        longPressEmptyCell();
        pager.setCurrentItem(2, false);
        assertTrue(launcher.findViewById(R.id.shortcutmenu_back_icon).isEnabled());
        pager.setCurrentItem(0, false);
        assertTrue(launcher.findViewById(R.id.shortcutmenu_forward_icon).isEnabled());
        // The menu opened again after its last page was shown starts on page 0.
        pager.setCurrentItem(2, false);
        launcher.onBackPressed();
        HomeScreen.settle();
        longPressEmptyCell();
        assertTrue(launcher.findViewById(R.id.shortcutmenu_forward_icon).isEnabled());
    }

    @Test
    public void widgetsLandOnTheCurrentPageAndTheAddPageMakesRoom() {
        longPressEmptyCell();
        int before = itemsOnPage();
        // Page 0, item 0 is a widget that takes a spot on the current page.
        tap(0, 0);
        assertEquals(before + 1, itemsOnPage());

        // A tap on the add page's "+" adds an empty page and shows it.
        int pages = workspace.getChildCount();
        workspace.snapToPage(pages - 1);
        HomeScreen.settle();
        AddCellLayout add = (AddCellLayout) workspace.getChildAt(pages - 1);
        add.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, add.getWidth() / 2f, add.getHeight() / 2f));
        add.dispatchTouchEvent(event(MotionEvent.ACTION_UP, add.getWidth() / 2f, add.getHeight() / 2f));
        HomeScreen.settle();
        assertEquals(pages + 1, workspace.getChildCount());
        // The new page goes in at the add page's old index, just before the add page, and is shown
        // while still empty.
        assertEquals(pages - 1, workspace.getCurrentPage());
        assertEquals(0, itemsOnPage());

        // Two items from different menu pages both land on the newly shown page.
        tap(0, 1);
        tap(1, 0);
        assertEquals(2, itemsOnPage());
    }

    @Test
    public void searchItemPutsTheSearchBarOnTheHomeScreen() {
        // The bar is hidden first so that only the menu item can bring it back.
        launcher.hideSearchBar();
        longPressEmptyCell();
        tap(0, 2);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.workspace_search).getVisibility());
    }

    @Test
    public void actionItemsPickASystemWidgetOrShortcutOrAppsForAFolder() throws InterruptedException {
        longPressEmptyCell();
        ShadowActivity shadow = shadowOf(launcher);
        tap(1, 1);
        Intent widget = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, widget.getAction());
        // Cancelling the pick returns the launcher to the menu before the next tap.
        shadow.receiveResult(widget, Activity.RESULT_CANCELED, null);
        // Taps within a second of the last one are ignored.
        Thread.sleep(1000);

        tap(1, 2);
        Intent shortcut = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, shortcut.getAction());
        shadow.receiveResult(shortcut, Activity.RESULT_CANCELED, null);
        Thread.sleep(1000);

        tap(2, 0);
        // The folder item opens an app chooser inside the launcher instead of starting another
        // activity.
        assertNotNull(launcher.getSelectAppLayout());
    }
}
