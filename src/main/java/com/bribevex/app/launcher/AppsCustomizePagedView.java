/*
 * Keeps the drawer's top-level items in one ordered list, items, and derives each item's page,
 * cell and stored position from its index in that list. A reorder is therefore a move within the
 * list followed by placeItems. setApps loads the list, grouping folders from the all_app table,
 * sorting by position and applying the default order once, and then fills AllAppsData. loadContent
 * or refreshPages then builds the pages through PageSetupTask. During a drag that starts here, the
 * dragged item moves within items each time the drag rests on a cell. A drop either ends the
 * reorder, creates a folder or fills one, and every path ends in saveOrder. The static instance
 * set by setup is what the static helpers use.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.bribevex.app.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * The pages of the all-apps drawer: cellCountX x cellCountY cells of PagedViewIcon and FolderIcon
 * per PagedViewCellLayout page, for the apps and the drawer folders. A tap launches an app or
 * opens a folder; a long press drags an item, and the order found on drop is saved.
 */
public class AppsCustomizePagedView extends PagedView implements DragSource, DropTarget, DragListener,
        View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "AppsCustomizePagedView";

    /** Size of one drawer cell, and the height the status bar and the indicator take, in dp. */
    static final int CELL_WIDTH_DP = 80;
    static final int CELL_HEIGHT_DP = 100;
    static final int RESERVED_HEIGHT_DP = 64;

    /** Container id of the drawer's top level (a drawer folder's apps hold the folder's id). */
    static final long CONTAINER_DRAWER = -200L;

    /** itemType of a drawer folder's all_app row. */
    static final int ITEM_TYPE_FOLDER = 2;

    /** Rest of a drag over a cell before the items make room, and the length of their move, in ms. */
    static final int REORDER_DELAY = 250;
    static final int REORDER_DURATION = 230;

    /** Drag modes: nothing, an app over an app (new folder), over a folder (into it), reordering. */
    static final int DRAG_MODE_NONE = 0;
    static final int DRAG_MODE_CREATE_FOLDER = 1;
    static final int DRAG_MODE_ADD_TO_FOLDER = 2;
    static final int DRAG_MODE_REORDER = 3;

    /** Preference set once the default order was applied. */
    static final String PREF_ARRANGED = "all_app_arranged";

    /** Dims what lies behind a drawer folder. */
    static final int DEFAULT_BACKGROUND_COLOR = 0x66000000;

    /** The drawer of the running launcher, for the static calls. */
    static AppsCustomizePagedView instance;

    /** The page the drawer shows, kept across instances. */
    private static int currentPageIndex;

    /** The page under the drag, used by PageScrollAnimator to place the target cell. */
    PagedViewCellLayout pageLayout;
    /** The cell the dragged item left; it moves as the other items make room. */
    final int[] emptyCell = new int[2];
    final int[] lastTargetCell = new int[2];
    /** The page the empty cell is on. */
    int dragPage;
    /**
     * Columns and rows per page, fixed in the constructor. Every conversion from index to cell
     * divides by their product.
     */
    int cellCountX;
    int cellCountY;
    /** Set while an item dragged from the drawer is moved around. */
    boolean inEditMode;
    DragController dragController;
    private int transitionState;
    /**
     * Set by loadContent and cleared by resetPages. setApps rebuilds the pages only when it is
     * set.
     */
    private boolean loaded;

    /** The drawer's top-level items (apps and drawer folders) in page order. */
    final ArrayList<AllAppsItem> items = new ArrayList<AllAppsItem>();
    /** The view of each item on the pages. */
    private final IdentityHashMap<AllAppsItem, View> views = new IdentityHashMap<AllAppsItem, View>();
    /** Set once the model bound its apps. */
    private boolean appsBound;
    /** Colour of the icons' titles; -1 (white) until the wallpaper says otherwise. */
    private int iconTextColor = -1;

    /**
     * The item and view being dragged from this drawer. Both are null when no such drag is
     * running, which onDragOver and onDragEnd test.
     */
    private AllAppsItem dragItem;
    private View dragView;
    /**
     * Calls PageScrollAnimator once the drag has rested REORDER_DELAY ms on one cell. Moving to
     * another cell restarts it.
     */
    private final DelayTimer reorderTimer = new DelayTimer();
    /** The cell the drag last rested over, and its page, so the reorder timer starts once per cell. */
    private final int[] hoverCell = {-1, -1};
    /**
     * -1 means no cell is being timed, so the next onDragOver starts the timer afresh.
     */
    private int hoverPage = -1;
    /** The ring over the app or folder under the drag, and that view. */
    private FolderPreview folderPreview;
    private View folderTarget;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int[] counts = computeCellCounts(context, metrics.widthPixels, metrics.heightPixels);
        cellCountX = counts[0];
        cellCountY = counts[1];
    }

    /** Drops the built pages; they are built again when the drawer shows. */
    public static void resetPages() {
        if (instance != null) {
            instance.removeAllViews();
            // views is cleared too, so the next build creates new views rather than reusing ones
            // from the removed pages.
            instance.views.clear();
            instance.loaded = false;
        }
    }

    /**
     * The model's apps changed: apps gone leave the drawer, new apps are placed by the sort mode
     * (AppSortHelper) and the pages are built again.
     */
    public static void onPackagesUpdated() {
        if (instance != null && instance.appsBound) {
            instance.syncWithModel();
            // Skipped before setApps has run, because there is no list to reconcile yet. The
            // rebuild is posted rather than run inside this call.
            instance.post(new ViewRefreshTask(instance));
        }
    }

    /** Logs the drawer's pages and items. */
    public static void dumpState() {
        if (instance == null) {
            Log.d(TAG, "no drawer");
            return;
        }
        Log.d(TAG, "pages=" + instance.getChildCount() + " current=" + instance.currentPage + " grid="
                + instance.cellCountX + "x" + instance.cellCountY + " items=" + instance.items.size());
        for (AllAppsItem item : instance.items) {
            // Every drawer item, app or folder, is a TitledItemInfo, so this cast holds for both.
            TitledItemInfo info = (TitledItemInfo) item;
            Log.d(TAG, "   " + info.position + " page=" + info.screen + " cell=" + info.cellX + "," + info.cellY
                    + " " + info);
        }
    }

    /** The drawer has no menu of its own, so the menu key is not asked for while it shows. */
    public static boolean needsMenuKey() {
        return false;
    }

    /**
     * The drawer's cell counts for a screen of width x height: [0] columns, [1] rows.
     */
    public static int[] computeCellCounts(Context context, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: a 1080x1920 screen at density 3 gives 1080 / 240 = 4 columns and (1920 - 192) /
        // 300 = 5.76, so 5 rows. Math.max keeps at least one column and one row, so the cell count
        // is never zero.
        int columns = Math.max(1, (int) (width / (CELL_WIDTH_DP * density)));
        int rows = Math.max(1, (int) ((height - RESERVED_HEIGHT_DP * density) / (CELL_HEIGHT_DP * density)));
        return new int[] {columns, rows};
    }

    /** The page the drawer shows, kept across instances. */
    public static int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /** The drawer's background, applied behind a drawer folder. */
    public static Drawable getDefaultBackground() {
        // Returns a new drawable on each call.
        return new ColorDrawable(DEFAULT_BACKGROUND_COLOR);
    }

    /** Ends a reorder: the drag state goes, the pages are placed again and the order is saved. */
    static void endReorder(AppsCustomizePagedView view) {
        // clearDragState runs first, which shows the dragged view again and clears dragItem. The
        // pages are then rebuilt from items, and saveOrder numbers that same order.
        view.clearDragState();
        view.refreshPages();
        view.saveOrder();
    }

    /** Places the items again around the cell (cellX, cellY) of the current page. */
    static void showItemAt(AppsCustomizePagedView view, int cellX, int cellY) {
        // Only the current page is changed; cells on other pages are left as they are.
        PagedViewCellLayout page = view.getPage(view.currentPage);
        if (page == null) {
            return;
        }
        // Lays the page out again so that children moved to new cells are placed there.
        page.requestLayout();
        View child = page.getChildAt(cellX, cellY);
        if (child != null) {
            child.setVisibility(View.VISIBLE);
            if (child instanceof PagedViewIcon) {
                ((PagedViewIcon) child).animateWithDelay(0);
            }
        }
    }

    /**
     * The drag moved back from dragPage to the earlier page curPage: the empty cell moves there.
     */
    static void moveEmptyCellToPreviousPage(AppsCustomizePagedView view, int curPage, int dragPage, int[] emptyCell) {
        // Example: with a 4x5 grid (20 cells) and curPage 1, the target index is 20 + 19 = 39, the
        // last cell of page 1, so the empty cell arrives at that page's end.
        int cells = view.cellCountX * view.cellCountY;
        view.moveDragItem(curPage * cells + cells - 1, curPage, emptyCell, true);
    }

    /**
     * The drag moved on from dragPage to the later page curPage: the empty cell moves there.
     */
    static void moveEmptyCellToNextPage(AppsCustomizePagedView view, int curPage, int dragPage, int[] emptyCell,
            boolean animate) {
        // Example: with 20 cells and curPage 2, the target index is 40, the first cell of page 2.
        int cells = view.cellCountX * view.cellCountY;
        view.moveDragItem(curPage * cells, curPage, emptyCell, animate);
    }

    public void setup(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
        // The static helpers and other classes can reach the drawer only after this assignment.
        // Registering as drop target and drag listener lets it receive the drags it starts.
        instance = this;
        dragController.addDropTarget(this);
        dragController.addDragListener(this);
    }

    public void setTransitionState(int state) {
        transitionState = state;
    }

    /** Shows or hides every page. */
    public void setChildrenVisible(boolean visible) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Builds the pages from the apps given by setApps. */
    public void loadContent() {
        // The pages are built synchronously and only then is loaded set. Lock marks apply to the
        // pages just built, and the rest of the loading is posted to run after this call.
        new PageSetupTask(this).run();
        loaded = true;
        launcher.applyLockMarks();
        post(new DeferredLoadRunnable(this));
    }

    /** Shows the current page and its neighbours, and puts the indicator in step. */
    public void updateCurrentPages() {
        loadPagesAround(currentPage);
        updateIndicator();
    }

    /**
     * While the drawer's transition runs (true) the pages draw from a cache; afterwards they draw
     * live.
     */
    public void setInteractive(boolean interactive) {
        setChildrenDrawingCacheEnabled(interactive);
        setChildrenDrawnWithCacheEnabled(interactive);
    }

    /** The drawer has gone: the transition state is cleared and the pages show again. */
    public void resetTransition() {
        transitionState = 0;
        // Turns off the drawing cache that setInteractive(true) enabled for the transition.
        setInteractive(false);
        setChildrenVisible(true);
    }

    /** The apps and drawer folders from the model; AllAppsData is filled from them. */
    public void setApps(ArrayList<AllAppsItem> apps) {
        // A copy, because grouping removes apps from the list and adds folders to it, and the
        // caller's list must not change.
        ArrayList<AllAppsItem> sorted = new ArrayList<AllAppsItem>(apps);
        // Grouping comes first, so apps inside folders have left the list before sorting, and the
        // folders take part in the position sort.
        groupFolders(sorted);
        sortByPosition(sorted);
        items.clear();
        items.addAll(sorted);
        // Must run after items is filled, because it reads items. fillData then sees the arranged
        // order.
        arrangeOnce();
        fillData();
        appsBound = true;
        if (launcher != null) {
            launcher.hideAllAppsProgress();
        }
        // Before loadContent the pages do not exist yet; loadContent builds them from items later.
        if (loaded) {
            refreshPages();
        }
    }

    /**
     * On the first run the apps get the default order (AppListArranger) once; the folders the
     * user made later keep it from running again.
     */
    private void arrangeOnce() {
        AppSettings settings = AppSettings.getInstance();
        SharedPreferences prefs = getContext().getSharedPreferences(getContext().getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        // The default order applies only if settings exist, this is the first run, it has never
        // been applied, and no drawer folder was read from the table.
        if (settings == null || !settings.isFirstRun() || prefs.getBoolean(PREF_ARRANGED, false)
                || !AllAppsData.getFolders().isEmpty()) {
            return;
        }
        // The flag is stored before arranging, so it is not attempted again even when arrange
        // returns false.
        prefs.edit().putBoolean(PREF_ARRANGED, true).apply();
        ArrayList<TitledItemInfo> list = titledItems();
        // Only when arrange returns true does the list, as arrange left it, replace items and get
        // stored. Otherwise items keep the position order.
        if (new AppListArranger(getContext(), cellCountX, cellCountY).arrange(list)) {
            items.clear();
            items.addAll(list);
            saveOrder();
        }
    }

    /** The app of the picked component is shown: the drawer goes to its page. */
    public void onComponentPicked(ComponentName componentName) {
        // Only top-level apps are found; an app inside a drawer folder is not in items, so the
        // page does not change. Example: with 20 cells per page, index 45 snaps to page 2.
        int cells = cellCountX * cellCountY;
        for (int i = 0; i < items.size(); i++) {
            AllAppsItem item = items.get(i);
            if (item instanceof AppInfo && componentName.equals(((AppInfo) item).componentName)) {
                snapToPage(i / cells);
                return;
            }
        }
    }

    /** Ends a touch on the pages: no long press or press state survives it. */
    public void cancelTouch() {
        cancelLongPress();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is a PagedViewCellLayout page, so this cast holds.
            ViewGroup page = (ViewGroup) getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                child.cancelLongPress();
                child.setPressed(false);
            }
        }
    }

    /** True when Back was used here: it cancels a drag that moves drawer items. */
    public boolean handleBack() {
        // Only a drag that started in this drawer is cancelled. Any other drag leaves Back to the
        // caller.
        if (inEditMode && dragController.isDragging()) {
            dragController.cancelDrag();
            return true;
        }
        return false;
    }

    /** The open drawer folder, or null. */
    @Override
    Folder getOpenFolder() {
        if (launcher == null) {
            return null;
        }
        DragLayer layer = launcher.getDragLayer();
        // Searched from the top of the drag layer downward, so the drawer folder drawn last is
        // found first.
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            View child = layer.getChildAt(i);
            if (child instanceof Folder && ((Folder) child).info instanceof DrawerFolderInfo) {
                return (Folder) child;
            }
        }
        return null;
    }

    /** Closes the open drawer folder (the privacy view comes over the drawer). */
    public void hideOpenFolder() {
        Folder folder = getOpenFolder();
        if (folder != null) {
            launcher.closeFolder(folder);
        }
    }

    /** The id of the drawer item of the package; below 0 when there is none. */
    public long getIdForPackage(String packageName) {
        // Searches AllAppsData, so apps inside drawer folders are found as well. If one package
        // has several entries, the map's iteration order decides which id is returned.
        for (AllAppsItem item : AllAppsData.getItems().values()) {
            if (item instanceof AppInfo && packageName.equals(((AppInfo) item).getPackageName())) {
                return ((AppInfo) item).id;
            }
        }
        return -1;
    }

    public View getViewForItem(AllAppsItem item) {
        return views.get(item);
    }

    public View getViewForApp(AppInfo app) {
        return getViewForItem(app);
    }

    /** Launches the app from its icon v. */
    public void openApp(View v, AppInfo app) {
        // Posted, so the launch work runs after the current click has been handled.
        post(new ShortcutAddTask(this, app));
    }

    /** The privacy view covers the drawer: touches and pending moves on the pages end. */
    public void onPanelHidden() {
        // Cancelling the timer stops a pending reorder from moving items while the panel covers
        // them.
        reorderTimer.cancel();
        cancelTouch();
    }

    /** Places every item on its page and cell again, and puts the indicator in step. */
    public void refreshPages() {
        new PageSetupTask(this).run();
    }

    /** A drawer folder starts closing: the pages around the current one show again. */
    public void onFolderCloseStart() {
        loadPagesAround(currentPage);
    }

    public void refreshAfterDelay(int delay) {
        // The open folder is read now, when this is called, not when the posted task runs.
        postDelayed(new ResetAppsPagesRunnable(getOpenFolder(), false, this), delay);
    }

    /** Fades the drawer's content in over duration ms (a drawer folder's items are in). */
    public void showContent(int duration) {
        View content = launcher.appsCustomizeHost.getContentView();
        content.setVisibility(View.VISIBLE);
        // A view animation, so the content is visible at once and only its drawn alpha moves from
        // 0 to 1.
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(duration);
        content.startAnimation(fade);
    }

    /**
     * Hides the drawer's content while a folder's items pop in; it is AppsCustomizeHost's content,
     * which showing the drawer makes visible again.
     */
    public void hideContent() {
        launcher.appsCustomizeHost.hideContent();
    }

    /** Removes a drawer folder dropped on the drop bar; its apps go back to the drawer. */
    public void removeFolder(BaseFolderInfo info) {
        // indexOf compares by identity, so only the exact folder object at the top level is
        // removed. Any other info is ignored.
        int index = indexOf(info);
        if (index < 0 || !(info instanceof DrawerFolderInfo)) {
            return;
        }
        DrawerFolderInfo folder = (DrawerFolderInfo) info;
        items.remove(index);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(folder.items);
        sortByPosition(apps);
        for (AppInfo app : apps) {
            app.container = CONTAINER_DRAWER;
            saveContainer(app);
        }
        // The apps take the folder's index in their in-folder order. Example: a folder at index 7
        // with 3 apps puts them at indexes 7, 8 and 9.
        items.addAll(Math.min(index, items.size()), apps);
        views.remove(folder);
        AllAppsData.getFolders().remove(folder.id);
        // The folder's own all_app row is deleted. Each app's row was already pointed back at the
        // drawer container in the loop above.
        getContext().getContentResolver().delete(AllAppsColumns.getItemUri(folder.id), null, null);
        clearDragState();
        fillData();
        saveOrder();
        // null, because no open folder needs resetting here.
        post(new ResetAppsPagesRunnable(null, false, this));
    }

    public boolean isDisplayed() {
        return isShown();
    }

    /** The drag from the drawer is over: the dragged item shows in its cell again. */
    public void clearDragState() {
        // Can run when no drag is in progress: every step is then either a no-op or a reset to
        // defaults.
        reorderTimer.cancel();
        hideFolderRing();
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        }
        dragItem = null;
        dragView = null;
        dragMode = DRAG_MODE_NONE;
        inEditMode = false;
        hoverCell[0] = hoverCell[1] = -1;
        hoverPage = -1;
    }

    /** Drops pages left empty and puts the indicator in step. */
    public void updatePageCounts() {
        // Only removes pages, never adds them, unlike syncPages.
        int needed = neededPages();
        while (getChildCount() > needed) {
            removeViewAt(getChildCount() - 1);
        }
        pageCount = getChildCount();
        // Example: if 3 pages shrink to 2 while page 2 is showing, the current page becomes 1.
        if (currentPage >= pageCount) {
            setCurrentPage(pageCount - 1);
        }
        if (pageIndicator != null) {
            pageIndicator.update(pageCount, currentPage);
        }
    }

    /** Moves the items between the cells from and to, so that to becomes empty. */
    public void reorderCells(int[] from, int[] to) {
        // from is the empty cell on the current page and is updated in place; to becomes an index.
        // Example: with 4 columns, page 1 of 20 cells and to (2,3), the index is 20 + 12 + 2 = 34.
        int cells = cellCountX * cellCountY;
        moveDragItem(currentPage * cells + to[1] * cellCountX + to[0], currentPage, from, true);
    }

    /** As many pages as the items fill, at least one. */
    @Override
    void syncPages() {
        int needed = neededPages();
        while (getChildCount() > needed) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < needed) {
            // Each new page gets the grid size before it is added, so its cells match the index
            // arithmetic.
            PagedViewCellLayout page = new PagedViewCellLayout(getContext());
            page.setGridSize(cellCountX, cellCountY);
            addView(page);
        }
        pageCount = getChildCount();
        if (currentPage >= pageCount) {
            setCurrentPage(pageCount - 1);
        }
    }

    /** Each item in its cell, in order: page by page, row by row. */
    @Override
    void syncPageItems() {
        // Only views of items still in the list are kept; views of removed items leave the map.
        IdentityHashMap<AllAppsItem, View> kept = new IdentityHashMap<AllAppsItem, View>();
        for (AllAppsItem item : items) {
            View view = views.get(item);
            if (view != null) {
                kept.put(item, view);
            }
        }
        views.clear();
        views.putAll(kept);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page is emptied and placeItems adds each view back, so no view is left in an
            // old cell.
            getPage(i).removeAllViews();
        }
        placeItems(false);
    }

    /** Shows the page and its neighbours; the pages further away are not drawn. */
    @Override
    void loadPagesAround(int page) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Pages more than one away from the given page become INVISIBLE: they keep their views
            // and layout but are not drawn.
            getChildAt(i).setVisibility(Math.abs(i - page) <= 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The page shown changed: its neighbours load, the indicator follows. */
    @Override
    public void onPageChanged(int page) {
        // Stored in a static field, so a new drawer instance can read the last page through
        // getCurrentPageIndex.
        currentPageIndex = page;
        loadPagesAround(page);
        super.onPageChanged(page);
    }

    /** Colours the titles of the icons. */
    final void setIconTextColor(int color) {
        iconTextColor = color;
        // Only views already built are recoloured. Views created later take iconTextColor in
        // createView.
        for (View view : views.values()) {
            applyTextColor(view);
        }
    }

    // ---- taps and drags

    @Override
    public void onClick(View v) {
        // An app's view launches the app, and a drawer folder opens only when its view is a
        // FolderIcon. Any other tag is ignored.
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            openApp(v, (AppInfo) tag);
        } else if (tag instanceof DrawerFolderInfo && v instanceof FolderIcon) {
            post(new FolderAddTask(this, (FolderIcon) v));
        }
    }

    /** Starts a drag of the item; its cell stays empty while the others make room. */
    @Override
    public boolean onLongClick(View v) {
        // Refused while the drawer is hidden, while another drag is running, or for a view not
        // laid out in a drawer page, because the empty cell is read from those layout params.
        if (launcher == null || !launcher.isAllAppsVisible() || dragController.isDragging()
                || !(v.getLayoutParams() instanceof PagedViewCellLayout.LayoutParams)) {
            return false;
        }
        PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) v.getLayoutParams();
        dragItem = (AllAppsItem) v.getTag();
        dragView = v;
        emptyCell[0] = lp.cellX;
        emptyCell[1] = lp.cellY;
        dragPage = currentPage;
        inEditMode = true;
        dragController.startDrag(this, v, v);
        // Hidden only after startDrag has received the view. The cell then appears empty until
        // clearDragState makes the view visible again.
        v.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        // A successful drop was already handled in onDrop. A failed drop only clears the timer and
        // the ring, and onDragEnd still resets the pages.
        if (!success) {
            reorderTimer.cancel();
            hideFolderRing();
        }
    }

    @Override
    public void onDragStart(Object dragInfo) {
    }

    /** Whatever ended a drag from the drawer, the pages are reset and the order saved. */
    @Override
    public void onDragEnd() {
        // dragItem is null after createFolder or addToFolder has run clearDragState, and for drags
        // that did not start here, so only a plain reorder posts this reset.
        if (dragItem != null) {
            post(new PageResetTask(this));
        }
    }

    @Override
    public boolean isTouchable() {
        return launcher != null && launcher.isAllAppsVisible() && isShown();
    }

    @Override
    public boolean canAcceptDrop(DragObject d) {
        // An app is accepted from any source. A drawer folder is accepted only when it is dragged
        // from this drawer.
        return d.dragInfo instanceof AppInfo || (d.dragSource == this && d.dragInfo instanceof DrawerFolderInfo);
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public void onDragEnter(DragObject d) {
        // Forgetting the hover page makes the first onDragOver start the timer, even on the cell
        // that was last timed.
        hoverPage = -1;
    }

    /**
     * Over the centre of another app or a folder the folder ring shows; elsewhere, after the drag
     * rests on a cell, the items make room (PageScrollAnimator).
     */
    @Override
    public void onDragOver(DragObject d) {
        PagedViewCellLayout page = getPage(currentPage);
        // Only drags that started in this drawer move items here. An app dragged in from elsewhere
        // is placed in onDrop instead.
        if (page == null || d.dragSource != this || dragItem == null) {
            return;
        }
        int[] cell = new int[2];
        View over = folderTargetAt(page, d, cell);
        if (over != null) {
            reorderTimer.cancel();
            // The ring is rebuilt only when the view under the drag changes, so it does not
            // restart on every move.
            if (folderTarget != over) {
                hideFolderRing();
                folderTarget = over;
                folderPreview = new FolderPreview(launcher, over instanceof FolderIcon ? (FolderIcon) over : null);
                folderPreview.setOffset(cell[0], cell[1]);
                page.showFolderPreview(folderPreview);
                folderPreview.animateIn();
            }
            // An app under the drag means creating a folder; otherwise the view is a drawer folder
            // that the app would join.
            dragMode = over.getTag() instanceof AppInfo ? DRAG_MODE_CREATE_FOLDER : DRAG_MODE_ADD_TO_FOLDER;
            // Clearing hoverPage means that leaving the ring restarts the reorder timer on the
            // cell under the drag.
            hoverPage = -1;
            return;
        }
        if (folderTarget != null) {
            hideFolderRing();
            dragMode = DRAG_MODE_NONE;
        }
        // Restarts only for a new cell or page. Resting on one cell lets the timer expire after
        // 250 ms and run PageScrollAnimator.
        if (hoverPage != currentPage || hoverCell[0] != cell[0] || hoverCell[1] != cell[1]) {
            hoverPage = currentPage;
            hoverCell[0] = cell[0];
            hoverCell[1] = cell[1];
            reorderTimer.setListener(new PageScrollAnimator(this));
            reorderTimer.start(REORDER_DELAY);
        }
    }

    /**
     * Puts the drag point in page coordinates (pageLayout, dragPoint) and its cell into cell; the
     * view there when the dragged app rests on the centre of another app or of a folder, else null.
     */
    private View folderTargetAt(PagedViewCellLayout page, DragObject d, int[] cell) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(page, loc);
        // Drag coordinates are in drag-layer space; subtracting the page's location gives
        // coordinates within the page.
        dragPoint[0] = d.x - loc[0];
        dragPoint[1] = d.y - loc[1];
        pageLayout = page;
        page.pointToCell((int) dragPoint[0], (int) dragPoint[1], cell);
        View over = page.getChildAt(cell[0], cell[1]);
        // dx comes from the page's own offset method; dy is measured here from the top padding and
        // the cell height.
        float dx = page.getCellCenterOffset(dragPoint[0]);
        float dy = dragPoint[1] - (page.getPaddingTop() + cell[1] * page.cellHeight + page.cellHeight / 2f);
        // Example: for cells of 200x240 px, the point counts as centred when it is less than 50 px
        // across and less than 60 px down from the cell centre.
        boolean centre = Math.abs(dx) < page.cellWidth / 4f && Math.abs(dy) < page.cellHeight / 4f;
        // Only a dragged app can target something. The dragged view itself, and views holding
        // neither an app nor a drawer folder, never count.
        if (centre && over != null && over != dragView && dragItem instanceof AppInfo
                && (over.getTag() instanceof AppInfo || over.getTag() instanceof DrawerFolderInfo)) {
            return over;
        }
        return null;
    }

    @Override
    public void onDragExit(DragObject d) {
        reorderTimer.cancel();
        hideFolderRing();
        hoverPage = -1;
        // A reorder already under way keeps its mode when the drag leaves and re-enters.
        if (dragMode != DRAG_MODE_REORDER) {
            dragMode = DRAG_MODE_NONE;
        }
    }

    /**
     * A drawer item lands in the empty cell, or makes a folder with the app it was held over, or
     * goes into the folder it was held over. An app from a drawer folder joins the drawer where it
     * is dropped.
     */
    @Override
    public void onDrop(DragObject d) {
        reorderTimer.cancel();
        if (d.dragSource == this && dragItem != null) {
            hideFolderRing();
            PagedViewCellLayout page = getPage(currentPage);
            // The target is computed again from the drop point rather than taken from the last
            // onDragOver.
            View target = page == null ? null : folderTargetAt(page, d, new int[2]);
            if (target != null && target.getTag() instanceof AppInfo) {
                createFolder((AppInfo) target.getTag(), (AppInfo) dragItem);
                return;
            }
            if (target instanceof FolderIcon) {
                addToFolder((FolderIcon) target, (AppInfo) dragItem);
                return;
            }
            // With no folder target, the item stays at the index the reorder gave it, and the
            // layout update is posted with the dragged view's cell.
            post(new PageLayoutUpdateTask(this, d, false,
                    (PagedViewCellLayout.LayoutParams) dragView.getLayoutParams()));
        } else if (d.dragInfo instanceof AppInfo) {
            AppInfo app = (AppInfo) d.dragInfo;
            // The app is removed from every drawer folder that holds it before it joins the top
            // level, so it is never in both places.
            for (DrawerFolderInfo folder : AllAppsData.getFolders().values()) {
                if (folder.items.contains(app)) {
                    folder.removeItem(app);
                }
            }
            int[] loc = new int[2];
            PagedViewCellLayout page = getPage(currentPage);
            int index = items.size();
            if (page != null) {
                launcher.getDragLayer().getLocationInDragLayer(page, loc);
                int[] cell = new int[2];
                page.pointToCell(d.x - loc[0], d.y - loc[1], cell);
                // Example: with 20 cells, page 1 and cell (3,2) in 4 columns, the index is 20 + 8
                // + 3 = 31. The limit of items.size() makes a drop past the last item append.
                index = Math.min(items.size(), currentPage * cellCountX * cellCountY + cell[1] * cellCountX + cell[0]);
            }
            app.container = CONTAINER_DRAWER;
            // The row's container is updated before the order is saved; saveOrder then numbers the
            // app along with the rest.
            saveContainer(app);
            items.add(index, app);
            fillData();
            refreshPages();
            saveOrder();
            // The view exists only after refreshPages has built it, so this lookup must come after
            // that call.
            View view = views.get(app);
            if (view != null) {
                post(new PageLayoutUpdateTask(this, d, false, (PagedViewCellLayout.LayoutParams) view.getLayoutParams()));
            }
        }
    }

    // ---- helpers

    /** Items fill the pages in order: item i goes to page i / cells, row by row. */
    private void placeItems(boolean animate) {
        int cells = cellCountX * cellCountY;
        for (int i = 0; i < items.size(); i++) {
            AllAppsItem item = items.get(i);
            // Example: with 20 cells and 4 columns, i = 27 is on page 1 at in-page index 7, which
            // is cellX 3, cellY 1.
            int pageIndex = i / cells;
            PagedViewCellLayout page = getPage(pageIndex);
            // Stops at the first missing page, so items past the last page get no cell.
            if (page == null) {
                break;
            }
            int cellX = i % cells % cellCountX;
            int cellY = i % cells / cellCountX;
            TitledItemInfo info = (TitledItemInfo) item;
            // The info's page and cell are rewritten from the index on every pass, so stored cells
            // always follow the list order.
            info.screen = pageIndex;
            info.cellX = cellX;
            info.cellY = cellY;
            View view = views.get(item);
            if (view == null) {
                view = createView(item, page);
                views.put(item, view);
            }
            // A view on another page, or on none, is moved to this page. A view already on this
            // page is only animated to its new cell.
            if (view.getParent() != page) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                page.addViewToCell(view, cellX, cellY);
            } else {
                PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) view.getLayoutParams();
                if (lp.cellX != cellX || lp.cellY != cellY) {
                    // With animate false the duration is 0, so the view jumps to its new cell.
                    page.animateChildToCell(view, cellX, cellY, animate ? REORDER_DURATION : 0);
                }
            }
        }
    }

    private View createView(AllAppsItem item, PagedViewCellLayout page) {
        View view;
        if (item instanceof DrawerFolderInfo) {
            view = FolderIcon.fromInfo(launcher, page, (FolderInfo) item);
        } else {
            PagedViewIcon icon = new PagedViewIcon(getContext());
            icon.applyFromAppInfo((AppInfo) item);
            view = icon;
        }
        applyTextColor(view);
        // Both listeners are this drawer, so taps and long presses on any item arrive in onClick
        // and onLongClick.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    private void applyTextColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(iconTextColor);
        } else if (view instanceof FolderIcon && ((FolderIcon) view).folderName != null) {
            ((FolderIcon) view).folderName.setTextColor(iconTextColor);
        }
    }

    /**
     * Moves the dragged item to index (the empty cell goes with it) and writes the empty cell's
     * place on page into cell.
     */
    private void moveDragItem(int index, int page, int[] cell, boolean animate) {
        // Identity lookup. If the dragged item is no longer in items, nothing moves and cell keeps
        // its old value.
        int from = indexOf(dragItem);
        if (from < 0) {
            return;
        }
        items.remove(from);
        // Clamped after the removal, so an index past the end appends. Example: with 45 items,
        // from 10 and index 60, removal leaves 44 items and the index becomes 44, the end.
        index = Math.max(0, Math.min(index, items.size()));
        items.add(index, dragItem);
        placeItems(animate);
        int cells = cellCountX * cellCountY;
        // Example: with 20 cells, page 2 and index 47, the in-page index is 7, which with 4
        // columns is cell (3,1). Math.max puts an index before the page at cell (0,0).
        int inPage = Math.max(0, index - page * cells);
        cell[0] = inPage % cellCountX;
        cell[1] = inPage / cellCountX;
    }

    /** Dropped on another app: both go into a new drawer folder in that app's place. */
    private void createFolder(AppInfo target, AppInfo dragged) {
        // The folder takes the target app's index. The dragged app's entry is removed afterwards,
        // which shifts later indexes down by one.
        int index = indexOf(target);
        if (index < 0) {
            return;
        }
        DrawerFolderInfo folder = new DrawerFolderInfo();
        folder.itemType = ITEM_TYPE_FOLDER;
        folder.container = CONTAINER_DRAWER;
        folder.title = getContext().getString(R.string.folder_name);
        folder.position = target.position;
        ContentValues values = new ContentValues();
        values.put("title", folder.title.toString());
        values.put("container", CONTAINER_DRAWER);
        values.put("itemType", ITEM_TYPE_FOLDER);
        values.put("app_index", folder.position);
        // The row is inserted without a change notification, and its generated id becomes the
        // folder's id. If the insert returns null, the id is left unset.
        Uri uri = getContext().getContentResolver().insert(AllAppsColumns.CONTENT_URI_NO_NOTIFY, values);
        if (uri != null) {
            folder.id = ContentUris.parseId(uri);
        }
        items.set(index, folder);
        // The dragged app leaves the top level, because it is about to go into the folder.
        items.remove(indexOf(dragged));
        views.remove(target);
        views.remove(dragged);
        // The target is added first, so it becomes the folder's item 1 and the dragged app becomes
        // item 2.
        addApp(folder, target);
        addApp(folder, dragged);
        AllAppsData.getFolders().put(folder.id, folder);
        clearDragState();
        fillData();
        refreshPages();
        saveOrder();
        View icon = views.get(folder);
        if (icon instanceof FolderIcon) {
            post(new FolderIconShowTask(this, (FolderIcon) icon));
        }
    }

    /** Dropped on a folder: the app goes into it. */
    private void addToFolder(FolderIcon icon, AppInfo app) {
        DrawerFolderInfo folder = (DrawerFolderInfo) icon.getTag();
        // The app's view is detached from its page, so no view is left in a cell for an app that
        // now lives in the folder.
        items.remove(indexOf(app));
        View view = views.remove(app);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addApp(folder, app);
        clearDragState();
        fillData();
        refreshPages();
        saveOrder();
        post(new FolderIconLayoutTask(this, icon));
    }

    /** The app joins the folder as its last item; its row says so. */
    private void addApp(DrawerFolderInfo folder, AppInfo app) {
        app.container = folder.id;
        // Example: a folder holding 2 apps gives the new app position 3.
        app.position = folder.items.size() + 1;
        folder.addItem(app);
        ArrayList<TitledItemInfo> list = new ArrayList<TitledItemInfo>();
        list.add(app);
        // The app is saved with its new container and position; saveContainer then updates its
        // container column as well.
        ItemDatabase.saveItems(getContext(), list);
        saveContainer(app);
    }

    /** Writes the item's container to its all_app row. */
    private void saveContainer(TitledItemInfo item) {
        // An item without a row (id below 0) has nothing to update.
        if (item.id < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("container", item.container);
        getContext().getContentResolver().update(AllAppsColumns.getItemUri(item.id), values, null, null);
    }

    /** Each top-level item's position is its place in the drawer, counted from 1; all are stored. */
    final void saveOrder() {
        ArrayList<TitledItemInfo> list = titledItems();
        // Example: items [A, folder F, B] get positions 1, 2 and 3. Apps inside F keep their
        // in-folder positions.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).position = i + 1;
        }
        ItemDatabase.saveItems(getContext(), list);
    }

    /**
     * Reads the drawer folders from all_app and moves the apps stored in one out of apps and into
     * it; the folders join apps.
     */
    private void groupFolders(ArrayList<AllAppsItem> apps) {
        // The folders map is rebuilt from the table on each call, so it holds only the folders
        // currently stored.
        AllAppsData.getFolders().clear();
        HashMap<Long, Long> containers = new HashMap<Long, Long>();
        ContentResolver resolver = getContext().getContentResolver();
        Cursor c = resolver.query(AllAppsColumns.CONTENT_URI,
                new String[] {"_id", "title", "app_index", "container", "itemType"}, null, null, null);
        // A null cursor leaves the folders map empty and the app list ungrouped.
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                // Columns are read by their place in the projection: 0 _id, 1 title, 2 app_index,
                // 3 container, 4 itemType.
                if (c.getInt(4) == ITEM_TYPE_FOLDER) {
                    DrawerFolderInfo folder = new DrawerFolderInfo();
                    folder.id = c.getLong(0);
                    folder.title = c.getString(1);
                    folder.position = c.getInt(2);
                    folder.itemType = ITEM_TYPE_FOLDER;
                    folder.container = CONTAINER_DRAWER;
                    AllAppsData.getFolders().put(folder.id, folder);
                } else {
                    // For every other row, its container is remembered by row id, to be matched
                    // against the apps' ids below.
                    containers.put(c.getLong(0), c.getLong(3));
                }
            }
        } finally {
            c.close();
        }
        // Walks backwards, so removing an entry does not skip the entry after it.
        for (int i = apps.size() - 1; i >= 0; i--) {
            AllAppsItem item = apps.get(i);
            if (!(item instanceof AppInfo)) {
                continue;
            }
            AppInfo app = (AppInfo) item;
            Long container = containers.get(app.id);
            // An app whose container names no known folder stays at the top level.
            DrawerFolderInfo folder = container == null ? null : AllAppsData.getFolders().get(container);
            if (folder != null) {
                app.container = folder.id;
                folder.items.add(app);
                apps.remove(i);
            }
        }
        for (DrawerFolderInfo folder : AllAppsData.getFolders().values()) {
            // Each folder's apps are sorted by their own positions, and then the folder itself is
            // appended; setApps sorts it into place afterwards.
            sortByPosition(folder.items);
            apps.add(folder);
        }
    }

    /** AllAppsData from the items: every app (also in folders) and every folder by id. */
    private void fillData() {
        // The items map is cleared and rebuilt here, but the folders map is only added to.
        // groupFolders clears it, and removeFolder removes single entries.
        HashMap<Long, AllAppsItem> data = AllAppsData.getItems();
        data.clear();
        for (AllAppsItem item : items) {
            data.put(((TitledItemInfo) item).id, item);
            if (item instanceof DrawerFolderInfo) {
                DrawerFolderInfo folder = (DrawerFolderInfo) item;
                AllAppsData.getFolders().put(folder.id, folder);
                for (AppInfo app : folder.items) {
                    data.put(app.id, app);
                }
            }
        }
    }

    /**
     * The model's apps now: apps gone leave the drawer and its folders, hidden ones leave the
     * drawer, new ones are placed by the sort mode. The pages follow in ViewRefreshTask.
     */
    private void syncWithModel() {
        ArrayList<AppInfo> modelApps;
        AppListModel model = launcher.getModel().allApps;
        // The model's list is copied while holding its lock, and the loops below work on that
        // copy.
        synchronized (model) {
            modelApps = new ArrayList<AppInfo>(model.apps);
        }
        // Identity maps, so the model's AppInfo objects are matched by reference rather than by
        // equals.
        IdentityHashMap<AppInfo, Boolean> present = new IdentityHashMap<AppInfo, Boolean>();
        for (AppInfo app : modelApps) {
            present.put(app, Boolean.TRUE);
        }
        IdentityHashMap<AppInfo, Boolean> known = new IdentityHashMap<AppInfo, Boolean>();
        for (int i = items.size() - 1; i >= 0; i--) {
            AllAppsItem item = items.get(i);
            if (item instanceof AppInfo) {
                known.put((AppInfo) item, Boolean.TRUE);
                // A hidden app leaves the top level, but a hidden app inside a folder stays there;
                // only apps missing from the model leave folders.
                if (!present.containsKey(item) || ((AppInfo) item).hidden) {
                    items.remove(i);
                    views.remove(item);
                }
            } else if (item instanceof DrawerFolderInfo) {
                DrawerFolderInfo folder = (DrawerFolderInfo) item;
                for (AppInfo app : new ArrayList<AppInfo>(folder.items)) {
                    known.put(app, Boolean.TRUE);
                    if (!present.containsKey(app)) {
                        folder.removeItem(app);
                    }
                }
            }
        }
        ArrayList<AppInfo> newApps = new ArrayList<AppInfo>();
        for (AppInfo app : modelApps) {
            // An app counts as new only if the drawer has never held this object, at the top level
            // or in a folder, and it is not hidden.
            if (!known.containsKey(app) && !app.hidden) {
                newApps.add(app);
            }
        }
        ArrayList<TitledItemInfo> list = titledItems();
        if (newApps.size() > 0) {
            // AppSortHelper places the new apps into list according to the sort mode. When there
            // are none, the list keeps its order.
            AppSortHelper.sortApps(getContext(), newApps, list);
        }
        items.clear();
        items.addAll(list);
        fillData();
    }

    private ArrayList<TitledItemInfo> titledItems() {
        ArrayList<TitledItemInfo> list = new ArrayList<TitledItemInfo>(items.size());
        for (AllAppsItem item : items) {
            list.add((TitledItemInfo) item);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static void sortByPosition(ArrayList<? extends AllAppsItem> list) {
        // The unchecked cast lets one comparator sort any list of drawer items; all of them are
        // TitledItemInfo, which BY_POSITION compares.
        Collections.sort((ArrayList<TitledItemInfo>) (ArrayList<?>) list, LauncherModel.BY_POSITION);
    }

    /** The index of this very item (not an equal one), or -1. */
    private int indexOf(Object item) {
        for (int i = 0; i < items.size(); i++) {
            // Uses == rather than equals, so two equal infos are never confused with each other.
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private int neededPages() {
        int cells = cellCountX * cellCountY;
        // Ceiling division with at least one page. Example: 41 items at 20 cells give (41 + 19) /
        // 20 = 3 pages, and 0 items still give 1 page.
        return Math.max(1, (items.size() + cells - 1) / cells);
    }

    private PagedViewCellLayout getPage(int index) {
        // An index out of range yields null instead of throwing, and callers test for that.
        return index >= 0 && index < getChildCount() ? (PagedViewCellLayout) getChildAt(index) : null;
    }

    private void hideFolderRing() {
        if (folderPreview != null) {
            folderPreview.animateOut();
        }
        // The ring finishes its exit animation by itself. The fields clear at once, so the next
        // target builds a new ring.
        folderPreview = null;
        folderTarget = null;
    }
}
