/*
 * Shows the workspace screens as thumbnails on scrolling pages of 3x3 cells, nine per page, where
 * the user can open, delete, mark or drag-reorder them. refreshPages fits the pages and items to
 * the workspace's child count, binds each item to the workspace CellLayout at global index page*9
 * + row*3 + column, and puts the add button in the first free cell. A long click starts a drag
 * through the workspace, onDragOver arms delayed move or reorder tasks, and finishDrop writes the
 * final order back with workspace.reorderScreens. selectedIndex and highlightIndex are global
 * indexes that are kept in step through reorders and removals.
 */
package com.bribevex.app.launcher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bribevex.app.launcher.Alarm;
import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.DragListener;
import com.bribevex.app.launcher.DragObject;
import com.bribevex.app.launcher.DragScroller;
import com.bribevex.app.launcher.DragSource;
import com.bribevex.app.launcher.DragView;
import com.bribevex.app.launcher.DropTarget;
import com.bribevex.app.launcher.ItemInfo;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.OnAlarmListener;
import com.bribevex.app.launcher.SmoothPagedView;
import com.bribevex.app.launcher.Workspace;

public class ScreenPages extends SmoothPagedView implements View.OnClickListener,
        View.OnLongClickListener, DragListener, DragScroller, DragSource, DropTarget {

    ScreenManagerCellLayout dragTargetLayout;
    AddButton addButton;
    /**
     * The page shown when the drag began; it is reset to -1 once the drop completes.
     */
    int dragSourcePage;
    Workspace workspace;
    private Launcher launcher;
    private ScreenManagerController pageListener;
    private ScreenItemListener itemListener = new ScreenPagesCallback(this);
    private View dragOverView = null;
    /**
     * Set by onLongClick and cleared by finishDrop; it blocks a second drag and gates finishDrop's
     * work.
     */
    private boolean itemDragged = false;
    /**
     * Set by onEnterScrollArea; while it is true, onDragOver does nothing.
     */
    private boolean dragStarted = false;
    private ScreenManagerWorkspaceItem draggedItem;    // 被拖动的widget
    private ScreenManagerCellLayout dragSourceLayout;
    /**
     * Cell under the drag point as onDragOver found it, then stepped by adjustCell.
     */
    int[] tempCell = new int[2];
    private int[] lastDropCell = new int[2];
    /**
     * Cell the dragged item holds; finishDrop reads it as the item's final position.
     */
    int[] dragCell = new int[2];
    /**
     * Center of the dragged region, reused on each move; -1 means no drag is over this view.
     */
    float[] dragPoint  = new float[2];
    /**
     * Shared by the hover tasks and by the compactor that removeItem arms, and setting a listener
     * replaces the one set before it.
     */
    Alarm reorderTimer = new Alarm();
    /**
     * -1 means nothing is selected; otherwise a global index such as 13, which is page 1, row 1,
     * column 1.
     */
    int selectedIndex = -1;
    int highlightIndex = -1;
    private OnAlarmListener reorderTask = new ScreenPagesReorderTask(this);
    private OnAlarmListener moveTask = new ScreenPagesMoveTask(this);
    private int statusBarHeight;

    // Constructor
    public ScreenPages(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
        contentRefreshable = false;
        statusBarHeight =
                getResources().getDimensionPixelSize(com.bribevex.app.launcher.R.dimen.status_bar_height);
        dragPoint[0] = -1;
        dragPoint[1] = -1;

        fadeAdjacentPages = false;
        // The add button is inflated once and reused; refreshPages moves it to whichever cell
        // follows the last screen.
        addButton = (AddButton) LayoutInflater.
                from(getContext()).inflate(com.bribevex.app.launcher.R.layout.zoom_item_add, null);
        addButton.setLayoutParams(ScreenGridHelper.createCellLayoutParams(0));
        addButton.setTag(ScreenGridHelper.getCellPosition(0));
        addButton.setOnClickListener(new AddScreenClickListener(this));
    }

    public final void setWorkspace(Workspace workspace) {

        this.workspace = workspace;
    }

    public final void setLauncher(Launcher launcher) {

        this.launcher = launcher;
    }

    public final void setPageListener(ScreenManagerController pageListener) {

        this.pageListener = pageListener;
    }

    @Override
    public final void onDragStart(Object dragInfo) {}

    public final boolean isDragging() {

        return itemDragged;
    }

    @Override
    public final void onDragEnd() {}

    // 创建或移除ScreenView
    public final boolean refreshPages() {

        // This returns false only when no workspace is set; every other path returns true.
        boolean dynamicAdd = true;

        if (workspace == null) {

            dynamicAdd = false;

        } else {

            int screenItemCount =
                    workspace.getChildCount();
            // For 20 screens: 20/9 = 2 full pages plus a remainder of 2, so there are 3 pages with
            // 2 items on the last. For 18 screens the remainder is 0, so there are 2 pages and the
            // last one holds 9.
            int pageCount = screenItemCount / 9;
            int lastPageItemCount = screenItemCount % 9;

            if (lastPageItemCount <= 0) {

                lastPageItemCount = 9;

            } else {

                pageCount += 1;
            }

            // The add button is taken out first and placed again at the end, after the item counts
            // are final.
            removeAddButton();
            int childCount = getChildCount();
            LayoutInflater inflater =
                    LayoutInflater.from(getContext());

            // 当前page数小于屏幕实际需要的page数，新增page
            if (childCount < pageCount) {

                while (childCount < pageCount) {

                    addPageView(inflater);
                    ++childCount;
                }

            } else if (childCount > pageCount) {// 当前page数大于屏幕实际需要page数，
                // 从尾部移除ScreenView

                while (childCount > pageCount) {

                    // Surplus pages are removed from the end, so the pages that stay keep their
                    // indexes.
                    this.removeViewAt(childCount - 1);
                    --childCount;
                }
            }

            int pageIndex = 0;

            while (pageIndex < pageCount) {

                ScreenManagerCellLayout page = (ScreenManagerCellLayout) this.getChildAt(pageIndex);
                int itemCount = page.getItemCount();
                int count;

                // Every page but the last is filled to nine items.
                if (pageIndex != pageCount - 1) {

                    count = 9;

                } else {

                    if (lastPageItemCount < itemCount) {

                        while (itemCount > lastPageItemCount) {

                            // Items are trimmed from the highest index down; index i sits at cell
                            // (i%3, i/3), so itemCount 5 removes the item at (1,1) first.
                            ScreenManagerWorkspaceItem item = (ScreenManagerWorkspaceItem) page.getChildAtCell(
                                    (itemCount - 1) % 3, (itemCount - 1) / 3);
                            page.removeView(item);
                            // The removed item's callback listener is cleared so it no longer
                            // calls back into this view.
                            item.setListener(null);
                            --itemCount;
                        }
                    }

                    count = lastPageItemCount;
                }

                // Missing cells are filled with new items in order, starting at the current count.
                while (itemCount < count) {

                    ScreenManagerWorkspaceItem widget = createItem(itemCount);
                    bindItem(page, widget, itemCount);
                    ++itemCount;
                }

                ++pageIndex;
            }

            for (pageIndex = 0; pageIndex < pageCount; ++pageIndex) {

                ScreenManagerCellLayout page = (ScreenManagerCellLayout) this.getChildAt(pageIndex);
                int count = page.getItemCount();

                for (int index = 0; index < count; ++index) {

                    ScreenManagerWorkspaceItem item =
                            (ScreenManagerWorkspaceItem) page.getChildAtCell(index % 3, index / 3);
                    // Example: page 1, index 4 maps to workspace child 13.
                    int childIndex = pageIndex * 9 + index;
                    CellLayout cl =
                            (CellLayout) workspace.getChildAt(childIndex);
                    // Items are rebound on every refresh, because a reorder or removal changes
                    // which screen sits at each index.
                    item.setCellLayout(cl);
                }
            }

            ScreenManagerCellLayout lastPage =
                    (ScreenManagerCellLayout) this.getChildAt(pageCount - 1);
            int screenCount =
                    lastPage.getItemCount();
            ScreenManagerLayoutParams layoutParams =
                    (ScreenManagerLayoutParams) addButton.getLayoutParams();

            // With 2 items on the last page, the add button goes to cell (2,0). On a full page it
            // goes to (0,0) of a new page added beyond pageCount.
            if (screenCount < 9) {

                layoutParams.cellX = screenCount % 3;
                layoutParams.cellY = screenCount / 3;
                lastPage.addViewAt(addButton, screenCount, screenCount, layoutParams, true);
                return dynamicAdd;
            }

            ScreenManagerCellLayout newPage = (ScreenManagerCellLayout) addPageView(inflater);
            layoutParams.cellX = 0;
            layoutParams.cellY = 0;
            newPage.addViewAt(addButton, 0, 0, layoutParams, true);
        }

        return dynamicAdd;
    }

    // 给widget绑定事件监听器
    final void bindItem(ScreenManagerCellLayout parent, ScreenManagerWorkspaceItem item, int cellIndex) {

        item.setOnLongClickListener(this);
        item.setOnClickListener(this);
        ScreenManagerLayoutParams layoutParams = ScreenGridHelper.createCellLayoutParams(cellIndex);
        // The item's cell comes from the layout params built from cellIndex, using the same i%3,
        // i/3 mapping.
        parent.addViewAt(item, cellIndex, cellIndex, layoutParams, true);
    }

    // 实例化ZoomItem，并设置相应监听器
    final ScreenManagerWorkspaceItem createItem(int position) {

        ScreenManagerWorkspaceItem item = ScreenGridHelper.inflateZoomItem(getContext());
        item.setListener(itemListener);
        // The tag holds the cell position that finishDrop later reads back through the item's tag.
        item.setTag(ScreenGridHelper.getCellPosition(position));
        item.setOnClickListener(this);
        return item;
    }

    final View addPageView(LayoutInflater inflater) {

        View view = inflater.inflate(com.bribevex.app.launcher.R.layout.screen_page_item, null);
        this.addView(view);

        return view;
    }

    @Override
    public final boolean onEnterScrollArea(DragObject dragObject, int x, int y, int direction) {

        // Entering the scroll area sets dragStarted, which pauses cell tracking in onDragOver.
        dragStarted = true;
        return true;
    }

    @Override
    public final boolean isDropEnabled() {

        // Asking whether drops are enabled also clears dragStarted, so cell tracking resumes.
        dragStarted = false;
        return true;
    }

    @Override
    public final void onDropCompleted(View target, DragObject dragObject, boolean success) {

        // finishDrop runs here only when the drop failed; the drag fields below are reset in
        // either case.
        if (!success) {

            finishDrop(dragObject);
        }

        draggedItem = null;
        dragSourceLayout = null;
        dragSourcePage = -1;
        dragOverView = null;
        dragTargetLayout = null;
        dragStarted = false;
    }

    @Override
    public final boolean isTouchable() {

        return getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onDrop(DragObject dragObject) {

        this.finishDrop(dragObject);
        dragStarted = false;
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {

        // Cleared on entry, so no cell from an earlier drag carries over.
        lastDropCell[0] = -1;
        lastDropCell[1] = -1;
    }

    @Override
    public final void onDragOver(DragObject dragObject) {

        // Cells are tracked only while no scroll-area drag is active and no page scroll is
        // settling (nextPage == -1).
        if (!dragStarted && nextPage == -1) {

            int localX = dragObject.x;
            int localY = dragObject.y;
            int xOffset = dragObject.xOffset;
            int yOffset = dragObject.yOffset;
            DragView dragView = dragObject.dragView;
            float[] dragPoint = this.dragPoint;
            if (dragPoint == null) {
                dragPoint = new float[2];
            }
            // Example: x=300, xOffset=40 and a drag region 120 wide give 300-40+60 = 320, the
            // center of the region.
            dragPoint[0] = localX - xOffset + dragView.getDragRegion().width() / 2;
            dragPoint[1] = localY - yOffset + dragView.getDragRegion().height() / 2;
            int targetPage = getTargetPage();
            ScreenManagerCellLayout layout = (ScreenManagerCellLayout) this.getChildAt(targetPage);
            if (layout != this.dragTargetLayout) {

                if (dragTargetLayout != null) {
                    dragTargetLayout.onHide();
                }

                this.dragTargetLayout = layout;
                dragTargetLayout.onShow();
            }

            if (layout != null) {
                float[] gridPoint = this.dragPoint;
                // This converts to the target page's grid: it adds the scroll offset, then
                // subtracts the page's left and top, the status bar height and the grid's top
                // padding.
                gridPoint[0] = gridPoint[0] + mScrollX - this.dragTargetLayout.getLeft();
                gridPoint[1] =
                        gridPoint[1] + mScrollY - this.dragTargetLayout.getTop()
                                - statusBarHeight
                                - this.dragTargetLayout.getGridPaddingTop();
                // Nearest 1x1 cell to the point; the result is written into tempCell.
                this.dragTargetLayout.findNearestArea((int) gridPoint[0], (int) gridPoint[1], 1, 1, this.tempCell);
                View overView = this.dragTargetLayout.
                        getChildAtCell(this.tempCell[0], this.tempCell[1]);
                // If the hovered cell's view changes, the pending task is cancelled so it can't
                // fire for a cell the drag has left.
                if (overView != this.dragOverView) {

                    reorderTimer.cancelAlarm();
                }

                dragOverView = overView;

                // A task is armed only over a real item that is neither the add button nor the
                // dragged item's own cell on its own page.
                if (overView != null && overView != this.addButton &&
                        (this.dragSourcePage != this.getCurrentScreen() ||
                                this.dragCell[0] != this.tempCell[0] ||
                                this.dragCell[1] != this.tempCell[1])) {

                    // Whether the hovered cell lies after the source cell decides which way
                    // adjustCell may step it.
                    boolean after = isAfter(this.getCurrentScreen(), this.dragSourcePage,
                            this.tempCell, this.dragCell);

                    float offset = this.dragTargetLayout.
                            getOffsetFromCell(this.dragPoint[0], this.tempCell);
                    adjustCell(offset, this.tempCell, after);

                    // A task is armed only when none is pending, so holding still starts a single
                    // 180 ms wait that later moves don't restart.
                    if (this.dragOverView != null && !this.reorderTimer.alarmPending()) {

                        this.reorderTimer.cancelAlarm();

                        // Hovering on the source page arms moveTask; other pages arm reorderTask.
                        // Either fires after 180 ms.
                        if (this.getTargetPage() == this.dragSourcePage) {

                            this.reorderTimer.setOnAlarmListener(this.moveTask);
                            this.reorderTimer.setAlarm(180L);

                        } else {

                            this.reorderTimer.setOnAlarmListener(this.reorderTask);
                            this.reorderTimer.setAlarm(180L);
                        }
                    }
                }
            }
        }
    }

    public final boolean selectPage(int index) {

        // Example: index 13 snaps to page 1. The home mark follows the workspace's default screen,
        // while the highlight goes to index.
        int pageIndex = index / 9;
        snapToPage(pageIndex);
        setSelectedIndex(workspace.getDefaultScreen());
        setHighlightIndex(index);
        return true;
    }

    final void setSelectedIndex(int newIndex) {

        // Only when the index changes is the old item set back to normal and the new one marked
        // current; the add button is never restyled.
        if (newIndex != this.selectedIndex) {

            if (selectedIndex >= 0) {

                int pageIndex;
                int itemIndex;
                ScreenManagerCellLayout layout;
                View view;
                pageIndex = selectedIndex / 9;
                itemIndex = selectedIndex % 9;
                layout = (ScreenManagerCellLayout) this.getChildAt(pageIndex);

                if (layout != null) {

                    view = layout.getChildAtCell(itemIndex % 3, itemIndex / 3);

                    if (view != null && view != addButton) {

                        ScreenManagerWorkspaceItem item = (ScreenManagerWorkspaceItem) view;
                        item.setHomeState(2002);
                    }
                }
            }

            int pageIndex;
            int itemIndex;
            ScreenManagerCellLayout layout;
            pageIndex = newIndex / 9;
            itemIndex = newIndex % 9;
            layout = (ScreenManagerCellLayout) this.getChildAt(pageIndex);
            View itemView = layout.getChildAtCell(itemIndex % 3, itemIndex / 3);
            ScreenManagerWorkspaceItem item = (ScreenManagerWorkspaceItem) itemView;

            if (item != null) {

                item.setHomeState(2001);
            }
        }

        // This is written to the workspace's default screen even when the index is unchanged.
        this.selectedIndex = newIndex;
        workspace.setDefaultScreen(selectedIndex);
    }

    public final void clearItemCallbacks() {

        int pageCount = this.getChildCount();

        for (int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {

            ScreenManagerCellLayout page =
                    (ScreenManagerCellLayout) this.getChildAt(pageIndex);

            int itemCount = page.getItemCount();

            for (int cellIndex = 0; cellIndex < itemCount; ++cellIndex) {

                // Each item is unbound from its workspace screen; setCellLayout(null) invalidates
                // the old content view.
                View view = page.getContentView().getChildAt(cellIndex);

                if (view instanceof ScreenManagerWorkspaceItem) {

                    ((ScreenManagerWorkspaceItem) view).setCellLayout(null);
                }
            }
        }
    }

    public final int getCurrentPage() {

        // This reports the workspace's current screen, not the page this view is showing.
        return workspace.getCurrentScreen();
    }

    public final void removeAddButton() {

        if (this.addButton.getParent() != null) {

            ((ScreenManagerCellLayout) this.getChildAt(this.getChildCount() - 1)).removeView(addButton);
        }
    }

    // Steps the cell one position forward or back in the 3x3 grid
    static void adjustCell(float offset, int[] cell, boolean after) {

        if(offset >= 0) {

            if(!after) {

                if(cell[0] == 2) {

                    cell[0] = 0;
                    ++cell[1];

                }else {

                    ++cell[0];
                }
            }

        }else if(after) {

            if(cell[0] == 0) {

                --cell[1];
                cell[0] = 2;

            } else {

                --cell[0];
            }
        }

    }

    /**
     * True when A is on a later screen, or on the same screen in a later row, or in the same row
     * and a later column. Equal positions give false.
     */
    static boolean isAfter(int screenIndexA, int screenIndexB, int[] cellPositionA, int[] targetCellPositionB) {

        boolean isAfter = false;

        if (screenIndexA >= screenIndexB) {

            if (screenIndexA > screenIndexB) {

                isAfter = true;

            } else if (cellPositionA[1] > targetCellPositionB[1]) {

                isAfter = true;

            } else if (cellPositionA[1] == targetCellPositionB[1]
                    && cellPositionA[0] > targetCellPositionB[0]) {

                isAfter = true;
            }
        }

        return isAfter;
    }

    @Override
    public final void onDragExit(DragObject dragObject) {

        // This cancels any armed task and marks the drag point unset.
        reorderTimer.cancelAlarm();
        dragPoint[0] = -1;
        dragPoint[1] = -1;
    }

    private void finishDrop(DragObject dragObject) {

        // Nothing happens unless a drag started by onLongClick is still open.
        if (this.draggedItem != null) {

            if (itemDragged) {

                View view = this.draggedItem;
                int index = this.indexOfChild(dragSourceLayout);
                CellLayout.LayoutParams layoutParams =
                        (CellLayout.LayoutParams) view.getLayoutParams();
                ItemInfo item = (ItemInfo) view.getTag();
                // The tag and the layout params both take dragCell as the final cell.
                item.cellX =
                        layoutParams.cellX = dragCell[0];
                item.cellY =
                        layoutParams.cellY = dragCell[1];
                ScreenManagerCellLayout sourcePageLayout =
                        ((ScreenManagerCellLayout) getChildAt(dragSourcePage));
                // The view is moved back to the source page at dragCell only when dragSourceLayout
                // no longer sits at index dragSourcePage.
                if (index != dragSourcePage) {// 如果源target和拖动前的source不同

                    dragSourceLayout.removeView(view);
                    sourcePageLayout.addViewAt(view, dragCell[0] + dragCell[1] * 3, dragCell[0] + dragCell[1] * 3,
                            layoutParams, true);
                }

                sourcePageLayout.getContentView().setupLayoutParams(layoutParams);
                itemDragged = false;
                // If the drag view was drawn, it is animated into the item's place; otherwise the
                // hidden item is simply shown again.
                if (dragObject.dragView.isDrawn()) {

                    launcher.getDragLayer().animateViewIntoPosition(dragObject.dragView, this.draggedItem, null);

                } else {

                    this.draggedItem.setVisibility(View.VISIBLE);
                }

                ScreenManagerWorkspaceItem zoomItem = (ScreenManagerWorkspaceItem) view;
                int sourceIndex = dragSourcePage * 9 + dragCell[0];
                // Global index is page*9 + row*3 + column; for page 1 and dragCell (2,1) that
                // gives 9+2+3 = 14.
                int targetIndex = dragCell[1] * 3 + sourceIndex;
                int workspaceIndex = workspace.indexOfChild(zoomItem.getCellLayout());

                if (workspaceIndex == -1) {

                    throw new RuntimeException("Workspace did\'t has the child view,it\'s so strange");
                }

                // The order is rewritten only when the item's workspace screen is not already at
                // the target index.
                if (workspaceIndex != targetIndex) {

                    // Reorder Workspace and reset HomeIcon
                    int screenCount = workspace.getChildCount();
                    int[] origins = new int[screenCount];
                    int[] current = new int[screenCount];
                    // origins[i] is the old index of the screen that lands at slot i. Moving 5 to
                    // 2 gives [0,1,5,2,3,4,6], and moving 1 to 3 gives [0,2,3,1,4,...].
                    boolean movedToFront = workspaceIndex > targetIndex;

                    for (index = 0; index < screenCount; ++index) {

                        current[index] = index;

                        if (movedToFront) {

                            if (index < targetIndex) {

                                origins[index] = index;

                            } else if (index > targetIndex && index <= workspaceIndex) {

                                origins[index] = index - 1;

                            } else if (index == targetIndex) {

                                origins[index] = workspaceIndex;

                            } else if (index > workspaceIndex) {

                                origins[index] = index;
                            }

                        } else if (index >= workspaceIndex && index <= targetIndex) {

                            if (index >= workspaceIndex && index < targetIndex) {

                                origins[index] = index + 1;

                            } else if (index == targetIndex) {

                                origins[index] = workspaceIndex;
                            }

                        } else {

                            origins[index] = index;
                        }
                    }

                    workspace.reorderScreens(origins, current);

                    // Map the old indexes once; the setters below change the fields
                    int oldSelectedIndex = this.selectedIndex;
                    int oldHighlightIndex = this.highlightIndex;

                    // Each marker moves to the slot whose origin was its old index, whenever
                    // either marker's screen has moved.
                    if ((oldSelectedIndex >= 0
                            && current[oldSelectedIndex] != origins[oldSelectedIndex])
                            || (oldHighlightIndex >= 0
                            && current[oldHighlightIndex] != origins[oldHighlightIndex])) {

                        for (index = 0; index < screenCount; ++index) {

                            if (origins[index] == oldSelectedIndex) {

                                this.setSelectedIndex(current[index]);
                            }

                            if (origins[index] == oldHighlightIndex) {

                                this.setHighlightIndex(current[index]);
                            }
                        }
                    }

                    return;
                }
            }
        }
    }

    /**
     * True while the zoom from the grid back into a page runs.
     */
    public final boolean isAnimating() {
        return pageListener != null && pageListener.animating;
    }

    static CellLayout.LayoutParams getItemParams(ScreenManagerWorkspaceItem item) {
        return (CellLayout.LayoutParams) item.getLayoutParams();
    }

    public final int getTargetPage() {

        // During a page scroll this is the page being scrolled to; otherwise it is the current
        // page.
        return nextPage == -1 ? currentPage : nextPage;
    }

    @Override
    public final boolean canAcceptDrop(DragObject dragObject) {

        // Drops are refused while a page scroll is settling.
        return nextPage == -1;
    }

    @Override
    public final void getLocationInDragLayer(int[] loc) {

        this.launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public final void onDragCanceled() {}

    @Override
    public final void onPageChanged(int screenIndex) {}

    @Override
    public void onClick(View view) {

        if (view instanceof ScreenManagerWorkspaceItem) {

            ScreenManagerWorkspaceItem item = (ScreenManagerWorkspaceItem) view;
            // The item sits inside the page's content view, so its grandparent is the page; page
            // 1, cell (1,2) opens screen 9+1+6 = 16.
            View page = (View) item.getParent().getParent();
            int pageIndex = indexOfChild(page);
            ScreenManagerLayoutParams lp = (ScreenManagerLayoutParams) item.getLayoutParams();
            int itemIndex = pageIndex * 9 + lp.cellX;
            workspace.moveToScreen(itemIndex + lp.cellY * 3);
            // The screen is chosen first, then the controller's show() is called.
            pageListener.show();
        }
    }

    @Override
    public boolean onLongClick(View view) {

        // A drag starts only when no page scroll is settling and no drag is already running.
        if (nextPage == -1 && !itemDragged && !this.dragStarted &&
                view instanceof ScreenManagerWorkspaceItem) {

            itemDragged = true;
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            dragCell[0] = lp.cellX;
            dragCell[1] = lp.cellY;
            dragSourcePage = getCurrentScreen();
            ScreenManagerCellLayout sourcePageLayout =
                    (ScreenManagerCellLayout) getChildAt(dragSourcePage);
            ScreenManagerWorkspaceItem item = (ScreenManagerWorkspaceItem) view;
            draggedItem = item;
            view.invalidate();
            workspace.startDrag(view, this, false);
            // The item is hidden (GONE) only after workspace.startDrag, and finishDrop makes it
            // visible again or animates it back.
            view.setVisibility(GONE);
            dragSourceLayout = sourcePageLayout;
            sourcePageLayout.prepareChildForDrag(view);
            item.clearAnimation();
        }

        // The long click is always consumed, even when no drag starts.
        return true;
    }

    final void setHighlightIndex(int index) {

        int previousIndex = highlightIndex;

        // Mirrors setSelectedIndex using background states: the old item goes back to 3002 and the
        // new one gets 3001, and the add button is skipped.
        if (highlightIndex != index) {

            if (previousIndex >= 0) {

                int pageIndex = previousIndex / 9;
                int cellIndex = previousIndex % 9;
                ScreenManagerCellLayout layout = (ScreenManagerCellLayout) this.getChildAt(pageIndex);

                if (layout != null) {

                    View itemView = layout.getChildAtCell(cellIndex % 3, cellIndex / 3);

                    if (itemView != null && itemView != addButton) {

                        ScreenManagerWorkspaceItem item = (ScreenManagerWorkspaceItem) itemView;
                        item.setBackgroundState(3002);
                    }
                }
            }

            int pageIndex = index / 9;
            int cellIndex = index % 9;

            ScreenManagerCellLayout page = (ScreenManagerCellLayout) this.getChildAt(pageIndex);
            View childView = page.getChildAtCell(cellIndex % 3, cellIndex / 3);
            ScreenManagerWorkspaceItem targetItem = (ScreenManagerWorkspaceItem) childView;

            if (targetItem != null) {

                targetItem.setBackgroundState(3001);
            }
        }

        highlightIndex = index;
    }

    // Removes the screen behind the item and shifts the home and highlight indexes
    static void removeItem(ScreenPages pages, ScreenManagerWorkspaceItem item) {

        int newHighlightIndex = 0;
        // The item is unbound before its screen is removed from the workspace.
        item.setCellLayout(null);
        ScreenManagerCellLayout parent = (ScreenManagerCellLayout) item.getParent().getParent();
        int pageIndex = pages.indexOfChild(parent);
        ScreenManagerLayoutParams layoutParams = (ScreenManagerLayoutParams) item.getLayoutParams();
        int removedIndex = pageIndex * 9 + layoutParams.cellX + layoutParams.cellY * 3;
        pages.workspace.removeScreen(removedIndex);

        int newSelectedIndex = pages.selectedIndex;

        // Later screens shift down by one. With selected 4 and removed 2, selected becomes 3; if
        // removed is 0 and selected is 0, it clamps to 0.
        if (removedIndex <= newSelectedIndex) {

            newSelectedIndex--;
        }

        if (newSelectedIndex < 0) {

            newSelectedIndex = 0;
        }

        if (removedIndex == pages.selectedIndex) {

            // Setting the field to -1 makes setSelectedIndex skip restyling the removed item and
            // mark the new one.
            pages.selectedIndex = -1;
            pages.setSelectedIndex(newSelectedIndex);

        } else {

            // Otherwise only the index is updated; the marked item keeps its style and moves with
            // the compaction.
            pages.selectedIndex = newSelectedIndex;
        }

        int oldHighlightIndex = pages.highlightIndex;

        if (removedIndex <= oldHighlightIndex) {

            oldHighlightIndex--;
        }

        // An unset highlight (-1), or one that falls below 0, ends up as 0.
        if (oldHighlightIndex >= 0) {

            newHighlightIndex = oldHighlightIndex;
        }

        if (removedIndex == pages.highlightIndex) {

            pages.highlightIndex = -1;
            pages.setHighlightIndex(newHighlightIndex);

        } else {

            pages.highlightIndex = newHighlightIndex;
        }

        parent.removeView(item);
        // Compaction is scheduled with no delay, replacing any pending hover task on the shared
        // timer.
        pages.reorderTimer.setOnAlarmListener(new CellCompactor(pages, removedIndex, pageIndex));
        pages.reorderTimer.setAlarm(0L);
    }
}
