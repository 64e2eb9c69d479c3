/*
 * Exercises the launcher's home-screen pages under Robolectric by starting a real Launcher
 * activity, binding items into it and advancing the main looper by hand. The static helpers are
 * shared with other tests. bind writes an item to the favorites database before binding it, so
 * column can later read back the row that the workspace rewrites on reorder or removal. Every test
 * relies on start() having run first, which closes the welcome screen and idles so the pages
 * exist. The wallpaper test replaces a static bitmap by reflection and clears the static wallpaper
 * and blur state at its end, because that state outlives the test.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.bribevex.app.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The home screen pages on the started launcher: bound icons in their cells, swiping and snapping,
 * the page indicator, transition effects, Home, adding and removing pages, package changes, icon
 * decorations and the launcher-drawn wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WorkspaceTest {
    /**
     * Both fields are recreated before each test by start().
     */
    Launcher launcher;
    Workspace workspace;

    @Before
    public void start() {
        launcher = startLauncher();
        workspace = launcher.getWorkspace();
    }

    /**
     * Starts the launcher through LauncherStartTest and answers the welcome activity with
     * RESULT_OK if one was started for a result. It then idles 500 ms so the work posted during
     * start runs. It is static so that other tests can reuse it.
     */
    static Launcher startLauncher() {
        Launcher launcher = LauncherStartTest.startLauncher().get();
        // The first start shows the welcome screen; the user closes it.
        ShadowActivity.IntentForResult welcome = shadowOf(launcher).getNextStartedActivityForResult();
        // A start may launch no welcome activity, so a null result is skipped rather than
        // answered.
        if (welcome != null) {
            shadowOf(launcher).receiveResult(welcome.intent, Activity.RESULT_OK, new Intent());
        }
        idle(500);
        return launcher;
    }

    /**
     * Advances the main looper's clock by ms and runs every task due inside that window;
     * animations and delayed posts don't progress unless this is called.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds an unsaved shortcut whose component package is "test." plus the name, so "Mail" gives
     * test.Mail, the package that packageChangesUpdateAndRemoveIcons matches with its AppInfo.
     */
    static ShortcutInfo shortcut(String name) {
        ShortcutInfo item = new ShortcutInfo();
        item.itemType = 0;
        item.title = name;
        item.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("test." + name, "test.Main"));
        return item;
    }

    /** Stores an icon at the cell and binds it as the loader does. */
    static BubbleTextView bind(Launcher launcher, String name, long container, int screen, int x, int y) {
        ShortcutInfo item = shortcut(name);
        // The item is written before binding so that it has the row and id that getViewForItemId
        // and column look up.
        LauncherModel.addItemToDatabase(launcher, item, container, screen, x, y);
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        items.add(item);
        launcher.bindItems(items, 0, 1);
        idle(100);
        // Returns null when the bind created no view for the id, as happens for a screen index
        // past the last page.
        return (BubbleTextView) launcher.getWorkspace().getViewForItemId(item.id);
    }

    /**
     * Reads one column of the item's favorites row as a string, or null once the row is gone, so
     * tests can check what the workspace wrote back.
     */
    static String column(Launcher launcher, long id, String column) {
        Cursor c = launcher.getContentResolver().query(Favorites.getItemUri(id), new String[] {column}, null, null,
                null);
        try {
            // moveToFirst is false for a deleted row, which is how a removal shows up. The finally
            // block closes the cursor even if getString throws.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** A drag across the pages in steps of 10 ms, or of 1 s for a slow one of two steps. */
    void swipe(float fromX, float toX, int steps) {
        // Event times start at 0 and grow by step, so the velocity the workspace sees comes from
        // these stamps and not from the clock. Ten 10 ms steps over 500 px make a fast drag; two 1
        // s steps over 60 px make a slow one.
        long t = 0;
        long step = steps > 2 ? 10 : 1000;
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= steps; i++) {
            // Each move lands at fraction i/steps of the way, e.g. from 600 to 100 in 10 steps
            // gives 550, 500, … 100.
            workspace.dispatchTouchEvent(MotionEvent.obtain(0, t += step, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / steps, 300, 0));
        }
        // The up event is stamped one step after the last move, at the end point, so the release
        // adds no extra distance.
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, t + step, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void startShowsPagesWithBoundIconsAndLabels() {
        // The page count and the start page come from static fields on Launcher.
        assertEquals(Launcher.screenCount, workspace.getChildCount());
        assertEquals(Launcher.defaultScreen, workspace.getCurrentPage());
        BubbleTextView icon = bind(launcher, "Mail", -100, 1, 2, 3);
        CellLayout page = (CellLayout) workspace.getChildAt(1);
        // The icon sits in a container inside the CellLayout, hence the double getParent.
        assertSame(page, icon.getParent().getParent());
        assertSame(icon, page.getChildAtCell(2, 3));
        assertTrue(page.isOccupied(2, 3));
        assertEquals("Mail", icon.getText().toString());
        assertEquals(launcher.getResources().getDimensionPixelSize(R.dimen.app_icon_size),
                icon.getCompoundDrawables()[1].getBounds().width());
        // Cell x of 2 puts the icon's left edge at exactly twice the cell width, with no padding
        // offset.
        assertEquals(2 * page.getCellWidth(), icon.getLeft());

        workspace.setIconTextColor(0xff000000);
        assertEquals(0xff000000, icon.getCurrentTextColor());
        // An item for a missing page is left out.
        assertNull(bind(launcher, "Far", -100, 9, 0, 0));
    }

    @Test
    public void swipeAndFlingSnapToPagesAndThePageIsKept() {
        // Starting at page 0 lets a leftward swipe reach page 1, whose scroll is exactly one page
        // width.
        workspace.setCurrentPage(0);
        int width = workspace.getPageWidth();
        swipe(600, 100, 10);
        // This is checked before idling, because the snap animation only advances when the looper
        // does.
        assertTrue(workspace.isPageMoving());
        idle(1000);
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(width, workspace.getScrollX());
        // A short slow drag springs back; there is no page before the first.
        swipe(400, 340, 2);
        idle(1000);
        assertEquals(1, workspace.getCurrentPage());
        workspace.snapToPage(0);
        idle(1000);
        swipe(100, 600, 10);
        idle(1000);
        assertEquals(0, workspace.getCurrentPage());
        assertEquals(0, workspace.getScrollX());

        workspace.setCurrentPage(2);
        // The saved state carries the current page, so restoring it after moving to page 0 brings
        // back page 2.
        Parcelable state = workspace.onSaveInstanceState();
        workspace.setCurrentPage(0);
        workspace.onRestoreInstanceState(state);
        assertEquals(2, workspace.getCurrentPage());
    }

    @Test
    public void effectFromSettingsTransformsPagesWhileScrolling() {
        // The effect name is only read from AppSettings on resume(), so it is set first; the test
        // expects "cube" to give transform type 4.
        AppSettings.getInstance().setEffect("cube");
        workspace.resume();
        assertEquals(4, workspace.getTransformType());
        workspace.setCurrentPage(0);
        // Scrolling half a page from page 0 leaves both pages halfway. The progress is read after
        // draw, which gives 0.5 for the leaving page and -0.5 for the entering one.
        workspace.scrollTo(workspace.getPageWidth() / 2, 0);
        workspace.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        assertEquals(0.5f, ((CellLayout) workspace.getChildAt(0)).getTransitionProgress(), 0.01f);
        assertEquals(-0.5f, ((CellLayout) workspace.getChildAt(1)).getTransitionProgress(), 0.01f);

        AppSettings.getInstance().setEffect("random");
        workspace.resume();
        // "random" resolves to one of types 1 to 8, so only the range can be checked.
        assertTrue(workspace.getTransformType() >= 1 && workspace.getTransformType() <= 8);
        AppSettings.getInstance().setEffect("breeze");
        workspace.resume();
        assertEquals(1, workspace.getTransformType());
    }

    @Test
    public void indicatorShowsPagesAndATapJumps() {
        // The indicator keeps one view per page in screenViews and marks the current page's view
        // as selected.
        ScreenNumView indicator = launcher.screenNumView;
        assertEquals(workspace.getChildCount(), indicator.screenViews.size());
        assertTrue(indicator.screenViews.get(workspace.getCurrentPage()).isSelected());
        indicator.screenViews.get(2).performClick();
        idle(1000);
        assertEquals(2, workspace.getCurrentPage());
        assertEquals(2, indicator.getCurrent());
        assertTrue(indicator.screenViews.get(2).isSelected());
        assertFalse(indicator.screenViews.get(1).isSelected());
        // Adding a page must grow the indicator to match.
        workspace.addScreenAtEnd();
        assertEquals(workspace.getChildCount(), indicator.screenViews.size());
    }

    @Test
    public void homeReturnsToTheDefaultPage() {
        workspace.setCurrentPage(0);
        // An ACTION_MAIN intent with CATEGORY_HOME, delivered to the running activity, acts as a
        // press of Home.
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idle(1000);
        assertEquals(workspace.getDefaultScreen(), workspace.getCurrentPage());
    }

    @Test
    public void pagesAreAddedReorderedAndRemovedWithTheirItems() {
        // pages is counted before the add, so after addScreenAtEnd the page indices run from 0 to
        // pages.
        int pages = workspace.getChildCount();
        workspace.addScreenAtEnd();
        assertEquals(pages + 1, ScreenSettings.getScreenCount(launcher));
        // A on page 0 and B on page 2 are followed by id through the reorder and the removal.
        long a = ((ItemInfo) bind(launcher, "A", -100, 0, 0, 0).getTag()).id;
        long b = ((ItemInfo) bind(launcher, "B", -100, 2, 1, 1).getTag()).id;
        View first = workspace.getChildAt(0);
        // Default screen 0 should travel with its page through the reorder.
        workspace.setDefaultScreen(0);
        // The first page goes last, the others move up one.
        int[] from = new int[pages + 1];
        int[] to = new int[pages + 1];
        // With pages = 5, for example, from is 0..5 and to is 5,0,1,2,3,4: page 0 goes to index 5
        // and every other page moves down one.
        for (int i = 0; i <= pages; i++) {
            from[i] = i;
            to[i] = i == 0 ? pages : i - 1;
        }
        // The reorder rewrites each item's screen column and the stored default_screen. A moves to
        // index pages, and B moves from 2 to 1.
        workspace.reorderScreens(from, to);
        assertSame(first, workspace.getChildAt(pages));
        assertEquals(String.valueOf(pages), column(launcher, a, "screen"));
        assertEquals("1", column(launcher, b, "screen"));
        assertEquals(pages, launcher.getSharedPreferences("screen_setting", 0).getInt("default_screen", -1));

        // Removing index 1 deletes B's row along with its page. The pages after it shift down, so
        // A goes from pages to pages - 1, and the default screen follows.
        workspace.removeScreen(1);
        assertEquals(pages, workspace.getChildCount());
        assertNull(column(launcher, b, "screen"));
        assertEquals(String.valueOf(pages - 1), column(launcher, a, "screen"));
        assertEquals(pages - 1, workspace.getDefaultScreen());
        // The shortcut menu's add page stays last and is not counted.
        workspace.addEmptyScreen();
        // After the removal there are pages pages; addEmptyScreen alone makes the stored count
        // pages + 1.
        workspace.appendPage();
        assertTrue(workspace.getLastPage() instanceof AddCellLayout);
        assertEquals(pages + 1, ScreenSettings.getScreenCount(launcher));
    }

    @Test
    public void packageChangesUpdateAndRemoveIcons() {
        BubbleTextView mail = bind(launcher, "Mail", -100, 1, 0, 0);
        // The same component is bound a second time, into container -101 at cell 3, 0.
        BubbleTextView dock = bind(launcher, "Mail", -101, 0, 3, 0);
        AppInfo app = new AppInfo();
        app.title = "Post";
        // This component equals the one shortcut("Mail") built, so the change reaches both icons.
        app.componentName = new ComponentName("test.Mail", "test.Main");
        app.intent = new Intent(Intent.ACTION_MAIN).setComponent(app.componentName);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        apps.add(app);
        launcher.bindAppsChanged(apps);
        assertEquals("Post", mail.getText().toString());
        // The page copy takes the new title, while the copy in container -101 is expected to show
        // an empty label.
        assertEquals("", dock.getText().toString());

        long id = ((ItemInfo) mail.getTag()).id;
        // Removal detaches both views, deletes the database row and frees the cell.
        launcher.bindAppsRemoved(apps, true);
        assertNull(mail.getParent());
        assertNull(dock.getParent());
        assertNull(column(launcher, id, "title"));
        assertFalse(((CellLayout) workspace.getChildAt(1)).isOccupied(0, 0));
    }

    @Test
    public void unreadCountsAndLockMarkShowOnTheirIcons() {
        BubbleTextView mms = bind(launcher, "Sms", -100, 1, 0, 0);
        ((ShortcutInfo) mms.getTag()).systemKey = "mms";
        BubbleTextView other = bind(launcher, "Other", -100, 1, 1, 0);
        launcher.updateMessageCount(3);
        assertEquals(3, mms.getBadgeCount());
        assertEquals(0, other.getBadgeCount());
        // The lookup goes by the shortcut's component package, test.Other.
        assertSame(other, workspace.getViewsForPackage("test.Other").get(0));
        other.setStayPressed(true);
        assertTrue(other.isPressed());
    }

    @Test
    public void allAppsStateShrinksAndDimsThePages() {
        // During the animated change, the workspace reports that it is switching and refuses long
        // presses until idling lets the animation finish.
        workspace.changeState(WorkspaceMode.SMALL, true);
        assertTrue(workspace.isSwitchingState());
        assertFalse(workspace.allowLongPress());
        idle(1000);
        assertFalse(workspace.isSwitchingState());
        assertEquals(0.9f, workspace.getScaleX(), 0.001f);
        // The unanimated change with delay 0 applies at once, with no idling.
        workspace.changeState(WorkspaceMode.NORMAL, false, 0);
        assertEquals(1f, workspace.getScaleX(), 0.001f);
        assertTrue(workspace.allowLongPress());
    }

    /** The host has no wallpaper service; this stands for the wallpaper the system gives. */
    static void setSystemWallpaper(Bitmap bitmap) throws ReflectiveOperationException {
        // Writes WallpaperHelper's static bitmap field directly, with a null receiver because the
        // field is static.
        Field field = WallpaperHelper.class.getDeclaredField("bitmap");
        field.setAccessible(true);
        field.set(null, bitmap);
    }

    static int drawnColour(WallpaperView view) {
        // Measures and lays the view out at 100 by 200 so that draw has a size, then reads the
        // centre pixel.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);
        Bitmap out = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(50, 100);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperViewDrawsTheWallpaperAndBlurredCutsFollowIt() throws Exception {
        WallpaperView view = launcher.getWallpaperView();
        // Before any bitmap is set, the test expects this fixed colour at the centre.
        assertEquals(0xff1b2631, drawnColour(view));

        Bitmap wallpaper = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        setSystemWallpaper(wallpaper);
        // refresh re-reads the wallpaper; the red shows only after this call.
        view.refresh();
        assertEquals(Color.RED, drawnColour(view));

        // A cut requested at 200 by 100 keeps the 2:1 aspect even if its bitmap is scaled, hence
        // the ratio check with a tolerance.
        Drawable cut = DrawableUtils.createBackground(launcher, 200, 100);
        Bitmap part = ((BitmapDrawable) cut).getBitmap();
        assertEquals(2f, (float) part.getWidth() / part.getHeight(), 0.1f);
        assertEquals(Color.RED, part.getPixel(part.getWidth() / 2, part.getHeight() / 2));
        assertNotNull(DrawableUtils.getBlurredWallpaper(launcher));
        assertFalse(BlurWallpaper.needsRefresh(launcher));

        // A new wallpaper makes the blurred copy out of date until it is made again.
        final boolean[] told = new boolean[1];
        BlurListener listener = new BlurListener() {
            @Override
            public void onBackgroundChanged() {
                told[0] = true;
            }
        };
        BlurWallpaper.addListener(listener);
        // A copy with the same pixels is still a new bitmap, and that is enough to mark the blur
        // stale.
        setSystemWallpaper(Bitmap.createBitmap(wallpaper));
        assertTrue(BlurWallpaper.needsRefresh(launcher));
        // refreshDrawables rebuilds the blur and notifies the registered listeners.
        DrawableUtils.refreshDrawables(launcher);
        assertTrue(told[0]);
        assertFalse(BlurWallpaper.needsRefresh(launcher));
        // The listener and the static caches are cleared so that later tests don't see this
        // wallpaper.
        BlurWallpaper.removeListener(listener);
        WallpaperHelper.clearCache();
        BlurWallpaper.release();
    }
}
