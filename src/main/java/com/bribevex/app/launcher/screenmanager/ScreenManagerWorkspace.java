/*
 * Screen manager panel that lays out one preview per workspace screen on a 3 by 3 grid, plus an
 * add tile while fewer than nine previews exist. A click focuses a screen and hands over to the
 * controller, or appends a preview and a screen; both use the workspace and controller given
 * through the setters. A long click hides the dragged preview and records its cell as the hole in
 * emptyCell, onDragOver chooses targetCell and schedules a reorder listener built on this panel,
 * and reorderCells slides previews into the hole. On drop the preview fills the hole, ids are
 * renumbered by cell and the workspace reorders its screens.
 */
package com.bribevex.app.launcher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.DelayTimer;
import com.bribevex.app.launcher.DragObject;
import com.bribevex.app.launcher.DragView;
import com.bribevex.app.launcher.ItemInfo;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.ReadyListener;
import com.bribevex.app.launcher.SpanItemInfo;
import com.bribevex.app.launcher.Workspace;

public class ScreenManagerWorkspace extends ScreenManagerBase {
    private View draggedView;
    private boolean dragging;
    private Workspace workspace;
    private ScreenManagerController previewListener;
    /**
     * targetCell and emptyCell are package-visible so the reorder listener can share them;
     * emptyCell holds the hole left by the dragged preview and moves as previews slide into it.
     */
    int[] targetCell;
    private int[] lastTargetCell;
    int[] emptyCell;
    /**
     * Drag point in cell-layout coordinates, set to -1 on both axes when no drag is over the
     * panel.
     */
    float[] dragPosition;
    private DelayTimer reorderTimer;
    private AddButton addButton;
    /**
     * True while the add tile is a child of the cell layout, which getItemCount relies on to leave
     * the tile out.
     */
    private boolean hasAddButton;
    private int homeScreenId;
    private int focusScreenId;
    private ReadyListener reorderListener;
    private int statusBarHeight;

    public ScreenManagerWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dragging = false;
        this.targetCell = new int[2];
        this.lastTargetCell = new int[2];
        this.emptyCell = new int[2];
        this.dragPosition = new float[2];
        this.reorderTimer = new DelayTimer();
        this.hasAddButton = false;
        this.homeScreenId = 0;
        this.focusScreenId = 0;
        this.reorderListener = new WorkspaceReorderTask(this);
        // cellLayout is only assigned in onFinishInflate, after this constructor has run, so the
        // count here is 0 and the add tile starts at the position for index 0.
        int count = getScreenCount();

        this.addButton = (AddButton) LayoutInflater.from(getContext())
                .inflate(R.layout.zoom_item_add, null);

        // The tile is not added to the grid here; handleDrop adds it when a drag ends with room
        // left.
        this.addButton.setLayoutParams(ScreenGridHelper
                .createCellLayoutParams(count));
        this.addButton.setTag(ScreenGridHelper.getCellPosition(count));
        this.addButton.setOnClickListener(this);
        this.statusBarHeight = getResources()
                .getDimensionPixelSize(R.dimen.status_bar_height);
        this.dragPosition[0] = -1.0F;
        this.dragPosition[1] = -1.0F;
    }

    /**
     * The holder wires the panel to the workspace whose screens it shows and to the controller
     * that leaves the manager when a preview is clicked.
     */
    public final void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public final void setPreviewListener(ScreenManagerController previewListener) {
        this.previewListener = previewListener;
    }

    private View getChildAtIndex(int index) {
        if ((this.cellLayout != null) &&
                (this.cellLayout.getChildrenContainer() != null)) {
            return this.cellLayout.getChildrenContainer().getChildAt(index);
        }
        return null;
    }

    private int getScreenCount() {
        if ((this.cellLayout != null) &&
                (this.cellLayout.getChildrenContainer() != null)) {
            return this.cellLayout.getChildrenContainer().getChildCount();
        }
        return 0;
    }

    /**
     * The add tile is a child too, so it is subtracted; for example four previews plus the tile
     * give 5 children and 4 items.
     */
    private int getItemCount() {
        int screenCount = getScreenCount();
        if (this.hasAddButton) {
            screenCount--;
        }
        return screenCount;
    }

    private void removeAddButton() {
        if (this.hasAddButton) {
            this.cellLayout.removeView(this.addButton);
            this.hasAddButton = false;
        }
    }

    // Moves the screens between the empty cell and the target cell one step towards the empty cell.
    static void reorderCells(ScreenManagerWorkspace workspace, int[] emptyCell, int[] targetCell) {
        // A target with no visible preview is left alone, since only a real preview can slide into
        // the hole.
        if (workspace.cellLayout.getChildAtCell(targetCell[0], targetCell[1]) == null) {
            return;
        }
        // When the target comes after the hole in row-major order, walk forward from the cell
        // after the hole up to the target, moving each preview into the hole, which then becomes
        // the cell just freed. For example with the hole at (0,0) and target (1,1), the previews
        // at (1,0), (2,0), (0,1) and (1,1) each move back one cell and the hole ends at (1,1).
        if ((targetCell[1] > emptyCell[1])
                || ((targetCell[1] == emptyCell[1]) && (targetCell[0] > emptyCell[0]))) {
            // A hole in the last column makes the walk start on the next row.
            int startY = (emptyCell[0] >= workspace.cellLayout.getCountX() - 1) ? emptyCell[1] + 1 : emptyCell[1];
            for (int y = startY; y <= targetCell[1]; y++) {
                int startX = (y == emptyCell[1]) ? emptyCell[0] + 1 : 0;
                int endX = (y < targetCell[1]) ? workspace.cellLayout.getCountX() - 1 : targetCell[0];
                for (int x = startX; x <= endX; x++) {
                    View view = workspace.cellLayout.getChildAtCell(x, y);
                    // The hole only advances when the move is accepted; emptyCell is the caller's
                    // array, so the panel sees the new hole.
                    if (workspace.cellLayout.animateChildToPosition(view, emptyCell[0], emptyCell[1], 250, true, true)) {
                        emptyCell[0] = x;
                        emptyCell[1] = y;
                    }
                }
            }
            return;
        }
        // Target before the hole: the mirror walk, backwards from the cell before the hole, with a
        // hole in column 0 starting on the row above.
        int startY = (emptyCell[0] == 0) ? emptyCell[1] - 1 : emptyCell[1];
        for (int y = startY; y >= targetCell[1]; y--) {
            int startX = (y == emptyCell[1]) ? emptyCell[0] - 1 : workspace.cellLayout.getCountX() - 1;
            int endX = (y > targetCell[1]) ? 0 : targetCell[0];
            for (int x = startX; x >= endX; x--) {
                View view = workspace.cellLayout.getChildAtCell(x, y);
                if (workspace.cellLayout.animateChildToPosition(view, emptyCell[0], emptyCell[1], 250, true, true)) {
                    emptyCell[0] = x;
                    emptyCell[1] = y;
                }
            }
        }
    }

    /**
     * Marks each preview as current or not from its own flag and sends the id of the last current
     * preview to the workspace; with none current, the previous focus id is sent again.
     */
    private void updateFocusScreen() {
        for (int i = 0; i < getScreenCount(); i++) {
            View view = getChildAtIndex(i);
            if (((view instanceof AddButton)) ||
                    (!(view instanceof ScreenManagerWorkspaceItem))) {
                continue;
            }
            if (((ScreenManagerWorkspaceItem) view).isBackgroundCurrent()) {
                ((ScreenManagerWorkspaceItem) view).setBackgroundState(3001);
                this.focusScreenId = view.getId();
            } else {
                ((ScreenManagerWorkspaceItem) view).setBackgroundState(3002);
            }
        }
        this.workspace.setFocusScreen(this.focusScreenId);
    }

    /**
     * Same pass for the home flag; the id of the last preview reporting itself as home becomes the
     * workspace's home screen.
     */
    private void updateHomeScreen() {
        for (int i = 0; i < getScreenCount(); i++) {
            View view = getChildAtIndex(i);
            if (((view instanceof AddButton)) ||
                    (!(view instanceof ScreenManagerWorkspaceItem))) {
                continue;
            }
            if (((ScreenManagerWorkspaceItem) view).isHomeCurrent()) {
                ((ScreenManagerWorkspaceItem) view).setHomeState(2001);
                this.homeScreenId = view.getId();
            } else {
                ((ScreenManagerWorkspaceItem) view).setHomeState(2002);
            }
        }
        this.workspace.setHomeScreen(this.homeScreenId);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while a drag runs and when they land on the panel itself.
        if ((this.dragging) ||
                (v == this)) {
            return;
        }
        if ((v instanceof ScreenManagerWorkspaceItem)) {
            this.focusScreenId = v.getId();
            this.workspace.setFocusScreen(this.focusScreenId);
            // This assumes setPreviewListener has been called, since the controller is used
            // without a check.
            this.previewListener.show();
        } else if ((v instanceof AddButton)) {
            // A new preview takes the next id and the cell for that index, and the workspace gains
            // a matching screen at its end, so preview ids keep matching screen order.
            if (getItemCount() < 9) {
                int screenCount = getItemCount();
                ScreenManagerWorkspaceItem preview = ScreenGridHelper
                        .inflateZoomItem(getContext());

                preview.setId(screenCount);
                preview.setTag(ScreenGridHelper.getCellPosition(screenCount));
                preview.setOnClickListener(this);
                preview.setOnLongClickListener(this);
                this.cellLayout.addViewAt(preview, screenCount, screenCount,
                        ScreenGridHelper.createCellLayoutParams(screenCount), true);
                this.workspace.addScreenAtEnd();
                this.workspace.requestLayout();
                this.workspace.invalidate();
            }
            // The tile is removed once nine previews exist, as they and the tile make ten
            // children; otherwise it steps one cell on, wrapping from column 2 to column 0 of the
            // next row, for example from (2,0) to (0,1).
            if (getScreenCount() > 9) {
                removeAddButton();
            } else {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.addButton.getLayoutParams();
                int cellX = lp.cellX;
                int cellY = lp.cellY;
                if (lp.cellX == 2) {
                    cellX = 0;
                    cellY++;
                } else {
                    cellX++;
                }
                this.cellLayout.animateChildToPosition(v, cellX, cellY, 250, true, true);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The long click is always reported as handled, but a drag starts only for a preview and
        // only while no drag is running.
        if (!this.dragging) {
            if ((view instanceof ScreenManagerWorkspaceItem)) {
                this.dragging = true;
                ItemInfo info = (ItemInfo) view.getTag();
                // The preview's tag must be an ItemInfo; its cell becomes the hole that
                // reorderCells fills.
                this.emptyCell[0] = info.cellX;
                this.emptyCell[1] = info.cellY;

                this.draggedView = view;
                view.invalidate();

                this.workspace.startDrag(view, this, false);
                // GONE hides the preview from getChildAtCell, so its cell reads as empty for the
                // rest of the drag.
                view.setVisibility(View.GONE);

                // The add tile is taken out so it never slides during the reorder; handleDrop puts
                // it back.
                removeAddButton();
                this.cellLayout.markCellsAsUnoccupiedForView(view);
                this.draggedView.clearAnimation();
            }
        }
        return true;
    }

    @Override
    public final boolean isTouchable() {
        return isVisible();
    }

    private void logPositions() {
        for (int i = 0; i < getItemCount(); i++) {
            String msg = "print position : " + i + " , id : " + getChildAtIndex(i).getId();
        }
    }

    private void handleDrop(DragObject dragObject) {
        if ((this.draggedView == null) || (!this.dragging)) {
            return;
        }
        // The dragged preview settles wherever the hole ended up, with its tag and layout params
        // kept in step.
        View view = this.draggedView;
        view.setVisibility(View.VISIBLE);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.draggedView.getLayoutParams();
        ItemInfo info = (ItemInfo) this.draggedView.getTag();
        info.cellX = lp.cellX = this.emptyCell[0];
        info.cellY = lp.cellY = this.emptyCell[1];
        this.cellLayout.markCellsAsOccupiedForView(view);
        logPositions();

        // Renumber previews by cell: the preview at row-major index i gets id i, and its old id is
        // kept. This assumes previews fill cells 0 to count - 1 with no gap. For example after
        // dragging the first of three previews one cell right, the old ids read 1, 0, 2 and the
        // new ones 0, 1, 2.
        int count = getItemCount();
        int[] currentIds = new int[count];
        int[] targetIds = new int[count];
        for (int i = 0; i < count; i++) {
            View child = this.cellLayout.getChildAtCell(i % 3, i / 3);
            CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams) child.getLayoutParams();
            currentIds[i] = child.getId();
            targetIds[i] = layoutParams.cellX + layoutParams.cellY * 3;
            child.setId(targetIds[i]);
        }
        logPositions();
        // Home and focus are read again after renumbering so the workspace gets the new ids.
        updateHomeScreen();
        updateFocusScreen();

        // count is reused as a flag: 1 when any id changed, so the workspace only reorders its
        // screens when the order really moved.
        count = 0;
        for (int i = 0; i < currentIds.length; i++) {
            if (currentIds[i] != targetIds[i]) {
                count = 1;
                break;
            }
        }
        if (count != 0) {
            this.workspace.reorderScreens(currentIds, targetIds);
        }
        this.dragging = false;
        boolean belowScreenLimit;
        // Room is left when the tile is absent and fewer than nine previews exist.
        if (!this.hasAddButton && (getScreenCount() < 9)) {
            belowScreenLimit = true;
        } else {
            belowScreenLimit = false;
        }
        if (belowScreenLimit && !this.hasAddButton) {
            count = getScreenCount();
            CellLayout.LayoutParams addParams = (CellLayout.LayoutParams) this.addButton.getLayoutParams();
            SpanItemInfo addInfo = (SpanItemInfo) this.addButton.getTag();
            int cellX = -1;
            int cellY = -1;
            // The tile goes to the cell listed for the first free index; with no entry for that
            // index both coordinates stay -1.
            if ((count < ScreenGridHelper.CELLS.size()) &&
                    (ScreenGridHelper.CELLS.get(count) != null)) {
                cellX = ScreenGridHelper.CELLS.get(count).column;
            }
            addInfo.cellX = cellX;
            addParams.cellX = cellX;
            if ((count < ScreenGridHelper.CELLS.size()) &&
                    (ScreenGridHelper.CELLS.get(count) != null)) {
                cellY = ScreenGridHelper.CELLS.get(count).row;
            }
            addInfo.cellY = cellY;
            addParams.cellY = cellY;
            this.addButton.setTag(addInfo);

            this.cellLayout.addViewAt(this.addButton, count, count, addParams, true);
            this.hasAddButton = true;
        }
        // The drag image animates onto the settled preview when it has been drawn; otherwise the
        // preview simply reappears.
        if (dragObject.dragView.isDrawn()) {
            this.launcher.getDragLayer().animateViewIntoPosition(dragObject.dragView, this.draggedView, null);
        } else {
            this.draggedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
        // Reset so the first target cell of this drag always schedules a reorder.
        this.lastTargetCell[0] = -1;
        this.lastTargetCell[1] = -1;
    }

    @Override
    public final void onDragOver(DragObject dragObject) {
        this.dragPosition[0] = ((float) dragObject.x);
        this.dragPosition[1] = ((float) dragObject.y);
        View v = this.cellLayout;
        // Convert the drag point to cell-layout coordinates, also removing the status bar height
        // and the grid's own top padding.
        this.dragPosition[0] -= v.getLeft();
        this.dragPosition[1] = this.dragPosition[1] - v.getTop() - this.statusBarHeight
                - this.cellLayout.getGridPaddingTop();

        int dragPosX = (int) this.dragPosition[0];
        int dragPosY = (int) this.dragPosition[1];
        int dragScreenX = dragObject.xOffset;
        int dragScreenY = dragObject.yOffset;
        DragView dragView = dragObject.dragView;
        // outOffset is the same array as dragPosition, so the centre written below is what
        // findNearestArea reads; for example a point at x 500 with an xOffset of 60 and a 200 px
        // wide drag region gives 500 - 60 + 100 = 540.
        float[] outOffset = this.dragPosition;
        if (outOffset == null) {
            outOffset = new float[2];
        }
        // use the centre of the dragged view instead of the touch point
        outOffset[0] = ((dragPosX - dragScreenX) + dragView.getDragRegion().width() / 2);
        outOffset[1] = ((dragPosY - dragScreenY) + dragView.getDragRegion().height() / 2);

        this.cellLayout.findNearestArea((int) this.dragPosition[0],
                (int) this.dragPosition[1], 1, 1, this.targetCell);
        // Nothing to do over an empty cell or over the hole itself.
        if ((this.cellLayout.getChildAtCell(this.targetCell[0], this.targetCell[1]) == null) ||
                ((this.targetCell[0] == this.emptyCell[0]) && (this.targetCell[1] == this.emptyCell[1]))) {
            return;
        }
        float direction = this.cellLayout
                .getDragDirection(this.dragPosition[0], this.targetCell);
        // isBefore is true here when the hole comes before the target in row-major order.
        boolean isBefore = isBefore(this.targetCell, this.emptyCell);
        // By the sign of the drag direction, the target is nudged one cell back when the hole
        // precedes it, or one cell on when the hole follows it, wrapping between column 2 and
        // column 0 of the neighbouring row; a target at (0,0) cannot step back. For example hole
        // (0,0), target (1,0) and a negative direction put the target onto the hole, so nothing
        // moves.
        if (direction < 0.0F) {
            if (isBefore) {
                if (this.targetCell[0] == 0) {
                    if (this.targetCell[1] <= 0) {
                        return;
                    }
                    this.targetCell[1] -= 1;
                    this.targetCell[0] = 2;
                } else {
                    this.targetCell[0] -= 1;
                }
            }
        } else if (direction > 0.0F) {
            if (!isBefore) {
                if (this.targetCell[0] == 2) {
                    this.targetCell[1] += 1;
                    this.targetCell[0] = 0;
                } else {
                    this.targetCell[0] += 1;
                }
            }
        } else {
            return;
        }
        if ((this.targetCell[0] == this.emptyCell[0])
                && (this.targetCell[1] == this.emptyCell[1])) {
            return;
        }
        // Only a new target cancels any pending reorder and schedules the listener 150 ms later,
        // so hovering over one cell does not keep restarting it.
        if ((this.targetCell[0] != this.lastTargetCell[0])
                || (this.targetCell[1] != this.lastTargetCell[1])) {
            this.reorderTimer.cancel();
            this.reorderTimer.setListener(this.reorderListener);
            this.reorderTimer.schedule(150L);
            this.lastTargetCell[0] = this.targetCell[0];
            this.lastTargetCell[1] = this.targetCell[1];
        }
    }

    /**
     * True when emptyCell comes strictly before targetCell in row-major order; for example hole
     * (2,0) and target (0,1) give true, and equal cells give false.
     */
    static boolean isBefore(int[] targetCell, int[] emptyCell) {
        return (emptyCell[1] < targetCell[1])
                || ((targetCell[1] == emptyCell[1]) && (emptyCell[0] < targetCell[0]));
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        // Leaving the panel drops any pending reorder and marks the drag point as unknown.
        this.reorderTimer.cancel();
        this.dragPosition[0] = -1.0F;
        this.dragPosition[1] = -1.0F;
    }

    @Override
    public final void onDrop(DragObject dragObject) {
        handleDrop(dragObject);
    }

    @Override
    public final boolean canAcceptDrop(DragObject dragObject) {
        // Only a visible panel takes drops, and only of SpanItemInfo items; dragInfo must be an
        // ItemInfo or null for the cast to succeed.
        ItemInfo info = (ItemInfo) dragObject.dragInfo;
        return (isVisible()) && ((info instanceof SpanItemInfo));
    }

    @Override
    public final void onDropCompleted(View target, DragObject d,
            boolean success) {
        // A drop that failed or was cancelled still settles the preview into the hole.
        // handleDrop ignores the call when no drag is active.
        if (!success) {
            ItemInfo info = (ItemInfo) d.dragInfo;
            if ((info instanceof SpanItemInfo)) {
                handleDrop(d);
            }
        }
    }
}
