package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen pages (R.id.workspace): a {@link SmoothPagedView} whose pages are CellLayouts.
 * It is where drags on the home screen start and land, and it follows every drag to switch pages,
 * open folder rings and reorder icons. Items of the hotseat (container -101) go to the hotseat.
 */
public class Workspace extends SmoothPagedView implements DragSource, DropTarget, DragListener {
    /** Whether the menu gesture may open the launcher menu. */
    public static boolean menuGestureEnabled;

    /** The page under the current drag. */
    CellLayout currentLayout;
    Bitmap dragBitmap;
    int lastDragTargetX = -1;
    int lastDragTargetY = -1;
    FolderPreview folderPreviewHelper;
    boolean isScrolling;
    WorkspaceMode pendingState;
    ScreenLayer screenLayer;
    /** Icons on the pages take the small top offset (R.dimen.app_icon_small_top_offset). */
    boolean useSmallIconOffset;
    private DragController dragController;
    private int defaultScreen;
    private float backgroundAlpha;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.launcher = (Launcher) context;
    }

    public final void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public final DragLayer getDragLayer() {
        return this.launcher.getDragLayer();
    }

    /** Same as setPageIndicator. */
    public final void setScreenNumView(ScreenNumView screenNumView) {
        setPageIndicator(screenNumView);
    }

    public final void setScreenLayer(ScreenLayer screenLayer) {
        this.screenLayer = screenLayer;
        invalidate();
    }

    public final void setBackgroundAlpha(float alpha) {
        if (this.backgroundAlpha != alpha) {
            this.backgroundAlpha = alpha;
            invalidate();
        }
    }

    public final CellLayout getCurrentCellLayout() {
        return (CellLayout) getChildAt(getCurrentScreen());
    }

    public final CellLayout getLastPage() {
        return (CellLayout) getChildAt(getChildCount() - 1);
    }

    public final View getPageAt(int index) {
        return getChildAt(index);
    }

    public final int getCurrentScreenIndex() {
        return getCurrentScreen();
    }

    /** The page whose left edge is nearest the scroll position. */
    public final int getNearestPage() {
        int pageStep = getPageWidth() + this.pageSpacing;
        if (pageStep <= 0 || getChildCount() == 0) {
            return getCurrentScreen();
        }
        int page = Math.round((float) getScrollX() / pageStep);
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    public final int getDefaultScreen() {
        return this.defaultScreen;
    }

    public final void setDefaultScreen(int screen) {
        this.defaultScreen = screen;
    }

    /** The item view with this database id, on a page or in the hotseat, or null. */
    public final View getViewForItemId(long id) {
        for (ViewGroup container : getItemContainers()) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof ItemInfo && ((ItemInfo) tag).id == id) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Every item view, on a page or in the hotseat, whose intent names this package. */
    public final List<View> getViewsForPackage(String packageName) {
        ArrayList<View> views = new ArrayList<View>();
        for (ViewGroup container : getItemContainers()) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof ItemInfo && ((ItemInfo) tag).intent != null) {
                    ComponentName component = ((ItemInfo) tag).intent.getComponent();
                    if (component != null && component.getPackageName().equals(packageName)) {
                        views.add(child);
                    }
                }
            }
        }
        return views;
    }

    /** The item containers of all pages, then that of the hotseat. */
    private List<ViewGroup> getItemContainers() {
        ArrayList<ViewGroup> containers = new ArrayList<ViewGroup>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            containers.add(((CellLayout) getChildAt(i)).getContainer());
        }
        Hotseat hotseat = this.launcher.getHotseat();
        if (hotseat != null && hotseat.getLayout() != null) {
            containers.add(hotseat.getLayout().getContainer());
        }
        return containers;
    }

    public final void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY,
            boolean insert) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Puts a recommended shortcut's view into its cell (the recommend runnables). */
    public final void addInCell(View child, int x, int y, int spanX, int spanY, int a, int b, boolean insert) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final View addShortcutInScreen(ShortcutInfo info, CellLayout layout, long container, int screen,
            boolean locked, int cellX, int cellY) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Sets up an item view that has just been put into a cell: listeners and drag hooks. */
    public final void attachView(View child) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void beginBind() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void onBindFinished() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void addApps(ArrayList<AppInfo> apps) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void onAppsAdded(ArrayList<AppInfo> apps) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void updateShortcuts(ArrayList<AppInfo> apps) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void removeApps(ArrayList<AppInfo> apps) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void clearChildCaches() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean createUserFolderIfNecessary(View newView, long container, CellLayout target,
            int[] targetCell, float distance, boolean external, DragView dragView, Runnable postAnimationRunnable) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean addToExistingFolderIfNecessary(CellLayout target, int[] targetCell, float distance,
            DragObject dragObject, boolean external) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    final Folder getOpenFolder() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final Folder getFolderForTag(FolderInfo tag) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final int getPageIndexForFolder(Folder folder) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final int getFolderTargetScreen() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void addScreen() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Adds an AddCellLayout page for the shortcut menu. */
    public final void addEmptyScreen() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void appendPage() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void addScreenAtEnd() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void removeScreen(int index) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void removeScreenAt(int index) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Moves the page at from[i] to to[i]. */
    public final void reorderScreens(int[] from, int[] to) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void updatePages(boolean animate) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void setHomeScreen(int screen) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void setFocusScreen(int screen) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void moveToScreen(int screen) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void moveToDefaultScreen(boolean animate) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final int getDropScreen() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final int getRecommendStartScreen() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void startDrag(CellInfo cellInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void startDrag(View child, DragSourceListener source, boolean fromMenu) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The cell nearest the pixel point for the span, on the given page. */
    static int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, CellLayout layout, int[] recycle) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean allowLongPress() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean isPageMoving() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean isSwitchingState() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void relayout() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void changeState(WorkspaceMode state, boolean animated) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void changeState(WorkspaceMode state, boolean animated, int stagger) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void resetScale() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void exitShortcutMode() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean isEditing() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void exitWidgetResizeMode() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void resume() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Label colour of the icons on the pages; -1 means the default colour. */
    public final void setIconTextColor(int color) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void showIndicator() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void hideIndicator() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Unread messages, shown on the "mms" icon. */
    public final void setMessageCount(int count) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Missed calls, shown on the "dial" icon. */
    public final void setCallCount(int count) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDropCompleted(View target, DragObject dragObject, boolean success) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final boolean canAcceptDrop(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void getLocationInDragLayer(int[] loc) {
        getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public final void onDrop(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDragOver(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final boolean isTouchable() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDragStart(Object dragInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDragEnd() {
        throw new UnsupportedOperationException("not written yet");
    }
}
