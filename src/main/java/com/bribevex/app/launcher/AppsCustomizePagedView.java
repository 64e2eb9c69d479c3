package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The pages of the all-apps drawer: cellCountX x cellCountY cells of PagedViewIcon and FolderIcon
 * per PagedViewCellLayout page, for the apps and the drawer folders. A tap launches an app or
 * opens a folder; a long press drags an item, and the order found on drop is saved.
 */
public class AppsCustomizePagedView extends PagedView implements DragSource {

    /** The page under the drag, used by PageScrollAnimator to place the target cell. */
    PagedViewCellLayout pageLayout;
    /** The cell the dragged item left; it moves as the other items make room. */
    final int[] emptyCell = new int[2];
    final int[] lastTargetCell = new int[2];
    /** The page the empty cell is on. */
    int dragPage;
    int cellCountX;
    int cellCountY;
    boolean inEditMode;
    DragController dragController;
    private int transitionState;
    private boolean loaded;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the built pages; they are built again when the drawer shows. */
    public static void resetPages() {
        throw new UnsupportedOperationException("not written yet");
    }

    public static void onPackagesUpdated() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Logs the drawer's pages and items. */
    public static void dumpState() {
        throw new UnsupportedOperationException("not written yet");
    }

    public static boolean needsMenuKey() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The drawer's cell counts for a screen of width x height: [0] columns, [1] rows.
     */
    public static int[] computeCellCounts(Context context, int width, int height) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The page the drawer shows, kept across instances. */
    public static int getCurrentPageIndex() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The drawer's background, applied behind a drawer folder. */
    public static Drawable getDefaultBackground() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Ends a reorder: the drag pages are reset (PageResetTask). */
    static void access$1600(AppsCustomizePagedView view) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Places the items again around the cell (cellX, cellY) of the current page. */
    static void access$2700(AppsCustomizePagedView view, int cellX, int cellY) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The drag moved back from dragPage to the earlier page curPage: the empty cell moves there.
     */
    static void access$3000(AppsCustomizePagedView view, int curPage, int dragPage, int[] emptyCell) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The drag moved on from dragPage to the later page curPage: the empty cell moves there.
     */
    static void access$3100(AppsCustomizePagedView view, int curPage, int dragPage, int[] emptyCell,
            boolean animate) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setup(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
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
        throw new UnsupportedOperationException("not written yet");
    }

    public void updateCurrentPages() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setInteractive(boolean interactive) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void resetTransition() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The apps and drawer folders from the model; AllAppsData is filled from them. */
    public void setApps(ArrayList<AllAppsItem> apps) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void onComponentPicked(ComponentName componentName) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void cancelTouch() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** True when Back was used here (e.g. to end editing). */
    public boolean handleBack() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void hideOpenFolder() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The id of the drawer item of the package; below 0 when there is none. */
    public long getIdForPackage(String packageName) {
        throw new UnsupportedOperationException("not written yet");
    }

    public View getViewForItem(AllAppsItem item) {
        throw new UnsupportedOperationException("not written yet");
    }

    public View getViewForApp(AppInfo app) {
        return getViewForItem(app);
    }

    /** Launches the app from its icon v. */
    public void openApp(View v, AppInfo app) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void onPanelHidden() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void refreshPages() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void onFolderCloseStart() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void refreshAfterDelay(int delay) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Fades the pages in over duration ms (a drawer folder closed). */
    public void showContent(int duration) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Hides the pages behind an open drawer folder. */
    public void hideContent() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Removes a drawer folder dropped on the drop bar; its apps go back to the drawer. */
    public void removeFolder(BaseFolderInfo info) {
        throw new UnsupportedOperationException("not written yet");
    }

    public boolean isDisplayed() {
        return isShown();
    }

    public void clearDragState() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void updatePageCounts() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Moves the items between the cells from and to, so that to becomes empty. */
    public void reorderCells(int[] from, int[] to) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        throw new UnsupportedOperationException("not written yet");
    }
}
