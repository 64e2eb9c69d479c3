/*
 * Runs the launcher's dock: a FrameLayout around a single-row CustomHotseat whose icons can be
 * reordered, merged into new folders or dropped into existing folders while a drag passes over.
 * onDragOver, onChildDragged and beginDragFrom track the pointer and keep one cell reserved for
 * the dragged item, recorded in dragIndex and hasPendingDrop. When the row is full they switch
 * dragMode between creating a folder and adding to one through setDragMode. canAcceptDrop, onDrop
 * and addItem read that shared state to finish the drop, and resetDrag and onDragEnd close the
 * reserved gap. reorderIcons and saveIconPositions write the resulting cells through
 * LauncherModel.moveItem. setLauncher must be called before any touch or drag reaches the view,
 * because those paths dereference launcher.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.folder.category.FolderCategory;
import com.bribevex.app.launcher.loader.LauncherHelper;
import com.bribevex.app.launcher.badge.ShortcutLabels;
import com.bribevex.app.recommend.RecommendDownloadActivity;
import com.bribevex.app.sailwidget.SailWidgetHostView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Hotseat extends FrameLayout {
    /**
     * Holds the pending folder-merge callback that onDragOver posts; cancelPending cancels it so
     * the merge does not fire after the pointer leaves.
     */
    private final DelayTimer taskQueue;
    Launcher launcher;
    private final int animDuration;
    /**
     * Set to 2 by showHotseat and to 1 by hideHotseat.
     */
    private int visibilityState;
    FolderPreview dropTarget;
    private int cellCountX;
    private int cellCountY;
    /**
     * Rank of the cell currently held open for the dragged item, or -1 when no cell is reserved.
     */
    private int dragIndex;
    /**
     * Scratch buffer for the pointer position in this view's coordinates. It is reset to -1 after
     * a drag, and onChildDragged reads a positive x as a sign that a drag is over the dock.
     */
    private float[] dragPoint;
    /**
     * One of the AppsCustomizePagedView drag modes. It changes only through setDragMode, except
     * for its initial value.
     */
    private int dragMode;
    /**
     * True while a cell is reserved for the drag. It guards onDragOver so the insert position is
     * computed and icons are pushed apart only once per drag.
     */
    private boolean hasPendingDrop;
    /**
     * The folder icon showing the hover preview in DRAG_MODE_ADD_TO_FOLDER. clearFolderPreview
     * closes it.
     */
    private FolderIcon openFolder;
    /**
     * setDragMode resets it to -1 on every mode change except DRAG_MODE_REORDER. onDragOver only
     * reorders while it differs from dragIndex.
     */
    private int pendingIndex;
    CustomHotseat hotseatLayout;
    /**
     * Orientation is read once, at construction, and decides how mirrorIndex counts.
     */
    private boolean isLandscape;
    /**
     * Half the app icon size in pixels. Folder merges and folder drops are allowed only when the
     * pointer's offset in a cell is no more than this; with a 96 px icon the limit is 48.
     */
    private float halfIconSize;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Added to the y coordinate in adjustPointToView.
     */
    private int statusBarHeight;
    /**
     * When true, onDragEnd writes every moved icon's position to the model.
     */
    public boolean autoArrange;
    /**
     * Set by onChildDragged when the dragged icon leaves its place. reorderIcons sorts and
     * renumbers only while it is true, and onDragEnd clears it, so reorderIcons must run before
     * onDragEnd for the sort to happen.
     */
    boolean needsRearrange;

    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up the drag state with no reserved cell and no mode. Cell counts of -1 mean the XML did
     * not set them; onFinishInflate resolves them.
     */
    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.autoArrange = true;
        this.dragPoint = new float[2];
        this.dragIndex = -1;
        this.pendingIndex = -1;
        this.dragMode = AppsCustomizePagedView.DRAG_MODE_NONE;
        this.animDuration = 300;
        this.taskQueue = new DelayTimer();
        this.dropTarget = null;
        this.openFolder = null;
        this.hasPendingDrop = false;
        this.needsRearrange = false;
        // The typed array must be recycled once both counts are read, which the code does straight
        // after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Hotseat, defStyle, 0);
        this.cellCountX = a.getInt(R.styleable.Hotseat_cellCountX, -1);
        this.cellCountY = a.getInt(R.styleable.Hotseat_cellCountY, -1);
        this.isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        a.recycle();
        this.halfIconSize = 0.5f * getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        this.statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
    }

    /**
     * Must be called before touch or drag handling, which all dereference launcher.
     */
    public final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Same as {@link #setLauncher(Launcher)}. */
    public final void setup(Launcher launcher) {
        setLauncher(launcher);
    }

    /** Same as {@link #getCellLayout()}. */
    public final CellLayout getLayout() {
        return getCellLayout();
    }

    /** Same as {@link #clearCells()}. */
    public final void resetLayout() {
        clearCells();
    }

    /** The dock makes way for the shortcut menu. */
    public final void enterEditMode() {
        hideHotseat();
    }

    /**
     * Reverses enterEditMode by showing the dock again with its show animation.
     */
    public final void exitEditMode() {
        showHotseat();
    }

    /** Same as {@link #staggerOtherIcons(CellLayout, int, int)}. */
    final void onDropPostMove(CellLayout layout, int cellX, int cellY) {
        staggerOtherIcons(layout, cellX, cellY);
    }

    /**
     * Returns the inner row assigned in onFinishInflate; it is null before inflation finishes.
     */
    final HotseatCellLayout getCellLayout() {
        return this.hotseatLayout;
    }

    /**
     * In landscape the result ignores dragIndex and counts from the far end: with 5 cells and
     * count 1 it returns 3. In portrait dragIndex is returned unchanged.
     */
    final int mirrorIndex(int dragIndex, int count) {
        return this.isLandscape ? (this.hotseatLayout.getCellCount() - count) - 1 : dragIndex;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A negative count means no XML attribute was given, so the model's default grid size is
        // used.
        if (this.cellCountX < 0) {
            this.cellCountX = LauncherModel.getDefaultCellCountX();
        }
        if (this.cellCountY < 0) {
            this.cellCountY = LauncherModel.getDefaultCellCountY();
        }
        // Every method that touches hotseatLayout depends on this assignment, so none of them may
        // run before inflation finishes.
        this.hotseatLayout = (CustomHotseat) findViewById(R.id.layout);
        this.hotseatLayout.setCellCounts(this.cellCountX, this.cellCountY);
        // Drops any children inflated from XML; removeAllViewsInLayout does this without
        // requesting a new layout pass.
        this.hotseatLayout.removeAllViewsInLayout();
    }

    final void clearCells() {
        // Like onFinishInflate, this clears the row without calling requestLayout, so a layout
        // pass must follow from elsewhere.
        this.hotseatLayout.removeAllViewsInLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the launcher scrolls, the dock consumes touches itself.
        if (this.launcher.isScrolling()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true here steals the gesture from the icons while the launcher is scrolling,
        // so no icon sees a tap or long press mid-scroll.
        if (this.launcher.isScrolling()) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The launcher-resumed hook runs on every measure pass, before the normal FrameLayout
        // measurement.
        LauncherApplication.onLauncherResumed();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void cancelPending() {
        // Animates out any drop preview and then stops the merge timer, so a posted
        // folder-creation callback cannot fire.
        if (this.dropTarget != null) {
            this.dropTarget.animateOut();
        }
        this.taskQueue.cancel();
    }

    private void clearFolderPreview() {
        // Null-safe and it forgets the folder, so calling it again does nothing.
        if (this.openFolder != null) {
            this.openFolder.close();
            this.openFolder = null;
        }
    }

    public final void showHotseat() {
        // The show animation is loaded once and reused. It starts before the view becomes visible,
        // so the first frame is already animated.
        this.visibilityState = 2;
        if (this.showAnimation == null) {
            this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.menushow);
        }
        startAnimation(this.showAnimation);
        setVisibility(View.VISIBLE);
    }

    public final void hideHotseat() {
        this.visibilityState = 1;
        // With animations off, setAnimation(null) drops any animation still attached so GONE takes
        // effect at once.
        if (LauncherHelper.isAnimationsEnabled()) {
            if (this.hideAnimation == null) {
                this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.menuhide);
            }
            startAnimation(this.hideAnimation);
        } else {
            setAnimation(null);
        }
        setVisibility(View.GONE);
    }

    /**
     * Converts a screen point to this view's space in place, and adds the status bar height to y.
     * Example: y 1900, top 1800 and bar 24 give 124.
     */
    private void adjustPointToView(View v, float[] pt) {
        pt[0] = pt[0] - v.getLeft();
        pt[1] = pt[1] - v.getTop() + this.statusBarHeight;
    }

    public final void repositionChildren() {
        // Each visible child goes back to its model cellX. Hidden children, such as the one being
        // dragged, are skipped and keep their slot.
        this.hotseatLayout.beginLayout();
        int count = this.hotseatLayout.getContainer().getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.hotseatLayout.getContainer().getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                this.hotseatLayout.placeView(((ItemInfo) child.getTag()).cellX, child);
            }
        }
    }

    public final void onDragOver(DragEvent event) {
        this.dragPoint[0] = event.x;
        this.dragPoint[1] = event.y;
        float[] point = this.dragPoint;
        // Only left and top are subtracted here. The status bar adjustment in adjustPointToView is
        // not applied.
        point[0] = point[0] - getLeft();
        point[1] = point[1] - getTop();
        int cell = this.hotseatLayout.getCellIndexAt(this.dragPoint[0]);
        // This branch runs only when no cell is reserved and every column is occupied, so the item
        // can only be merged or put into a folder.
        if (this.dragIndex == -1 && this.hotseatLayout.getOccupiedCount() >= this.cellCountX) {
            // Hotseat is full: the drag can only end in a folder
            float fraction = this.hotseatLayout.getFractionAt(this.dragPoint[0], this.dragPoint[1], cell);
            View target = this.hotseatLayout.getCellView(cell);
            ItemInfo dragInfo = (ItemInfo) event.dragInfo;
            CustomHotseat layout = this.hotseatLayout;
            boolean canMerge = canDropOnFolder(dragInfo, fraction, target);
            // The merge timer is posted only once: in no mode, when merging is possible and
            // nothing is already pending. start(0L) starts it with no delay.
            if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_NONE && canMerge && !this.taskQueue.isPending()) {
                this.taskQueue.post(new HotseatCustomCallback(this, layout, cell));
                this.taskQueue.start(0L);
            } else {
                // Otherwise the code checks whether the cell holds a folder icon that accepts the
                // dragged item, under the same offset limit.
                boolean openOver = canDropIntoFolder(dragInfo, layout, cell, fraction);
                if (openOver && this.dragMode == AppsCustomizePagedView.DRAG_MODE_NONE) {
                    // The hovered folder shows a preview of the item, and the row is told to
                    // redraw before the mode switches.
                    this.openFolder = (FolderIcon) target;
                    this.openFolder.setHoverItem(dragInfo);
                    if (layout != null) {
                        layout.notifyLayoutChanged();
                    }
                    setDragMode(AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER);
                } else {
                    // Leaving the folder area drops the add-to-folder mode, and losing the merge
                    // condition drops the create-folder mode. Either way setDragMode cleans up the
                    // preview or the timer.
                    if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER && !openOver) {
                        setDragMode(AppsCustomizePagedView.DRAG_MODE_NONE);
                    }
                    if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER && !canMerge) {
                        setDragMode(AppsCustomizePagedView.DRAG_MODE_NONE);
                    }
                }
            }
        } else if (!this.hasPendingDrop) {
            // The first move over a dock with room reserves a cell. Later moves use the reorder
            // branch below.
            this.hasPendingDrop = true;
            this.dragIndex = this.hotseatLayout.getInsertIndex(event.x, cell);
            if (this.hotseatLayout.isOpenForDrop()) {
                // Make room at the insert position by moving later icons one step on
                int insertRank = this.dragIndex;
                int count = this.hotseatLayout.getContainer().getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = this.hotseatLayout.getContainer().getChildAt(i);
                    if (child != null && child.getVisibility() == View.VISIBLE) {
                        int rank = ((HotseatLayoutParams) child.getLayoutParams()).rank;
                        if (rank >= insertRank) {
                            rank++;
                        }
                        this.hotseatLayout.placeView(rank, child);
                    }
                }
                // Every rearrangement ends with this sequence: workspace relayout, registration
                // point query, then drop-state reset.
                this.launcher.getWorkspace().relayout();
                event.dragView.getRegistrationPoint();
                CustomHotseat.resetDropState();
            }
        } else if (this.hotseatLayout.getCellView(cell) != null && this.pendingIndex != this.dragIndex) {
            float offset = this.hotseatLayout.getOffsetAt(event.x, cell);
            // Moving right needs a non-negative offset in the target cell. Example: dragIndex 1,
            // cell 3, offset 0.2 pulls icons in cells 1 to 3 back one rank, and dragIndex becomes
            // 3.
            if (this.dragIndex < cell) {
                if (offset >= 0.0f) {
                    shiftCells(this.dragIndex, cell, false);
                    this.dragIndex = cell;
                    this.launcher.getWorkspace().relayout();
                    event.dragView.getRegistrationPoint();
                    CustomHotseat.resetDropState();
                }
            } else if (this.dragIndex > cell && offset < 0.0f) {
                shiftCells(cell, this.dragIndex, true);
                this.dragIndex = cell;
                this.launcher.getWorkspace().relayout();
                event.dragView.getRegistrationPoint();
                CustomHotseat.resetDropState();
            }
        } else {
            this.launcher.getWorkspace().relayout();
            event.dragView.getRegistrationPoint();
            CustomHotseat.resetDropState();
        }
    }

    /**
     * Tests whether dropping the item on the target can create a new folder. All of these must
     * hold: the offset is within halfIconSize, the item is not restricted by AdaptConfigRegistry,
     * the target is a shortcut whose systemKey is not "allapp", and the item type is 0 or 1.
     * Anything else returns false.
     */
    private boolean canDropOnFolder(ItemInfo itemInfo, float offset, View target) {
        boolean accepted = false;
        if (!(offset > this.halfIconSize) && !AdaptConfigRegistry.isRestricted(itemInfo) && target != null) {
            boolean isShortcut = target.getTag() instanceof ShortcutInfo
                    && !"allapp".equals(((ShortcutInfo) target.getTag()).systemKey);
            boolean isApp = itemInfo.itemType == 0 || itemInfo.itemType == 1;
            if (isShortcut && isApp) {
                accepted = true;
            }
        }
        return accepted;
    }

    /**
     * Tests whether the item can go into an existing folder: the pointer is within halfIconSize of
     * the cell, the cell holds a FolderIcon, and that folder's acceptsItem agrees.
     */
    private boolean canDropIntoFolder(Object dragObject, CustomHotseat layout, int cell, float offset) {
        if (offset > this.halfIconSize) {
            return false;
        }
        View cellView = layout.getCellView(cell);
        return cellView instanceof FolderIcon && ((FolderIcon) cellView).acceptsItem(dragObject);
    }

    /**
     * No-op when the mode is unchanged. DRAG_MODE_NONE clears everything. DRAG_MODE_ADD_TO_FOLDER
     * keeps the open folder preview but cancels the merge timer. DRAG_MODE_CREATE_FOLDER drops the
     * preview but keeps the timer. DRAG_MODE_REORDER keeps pendingIndex.
     */
    final void setDragMode(int dragMode) {
        if (dragMode != this.dragMode) {
            if (dragMode == AppsCustomizePagedView.DRAG_MODE_NONE) {
                clearFolderPreview();
                this.pendingIndex = -1;
                cancelPending();
            } else if (dragMode == AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER) {
                this.pendingIndex = -1;
                cancelPending();
            } else if (dragMode == AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER) {
                clearFolderPreview();
                this.pendingIndex = -1;
            } else if (dragMode == AppsCustomizePagedView.DRAG_MODE_REORDER) {
                clearFolderPreview();
                cancelPending();
            }
            // The new mode is stored only after the cleanup. onDragOver, canAcceptDrop,
            // mergeIntoFolder and tryDropIntoFolder all read this stored value.
            this.dragMode = dragMode;
        }
    }

    /**
     * Moves every visible icon in cells i through end one rank, forward or back, which
     * slides the empty reserved cell to the other end of the range. Views are collected before any
     * is moved so a moved view is never looked up again. Ranks are clamped to 0 and cellCountX -
     * 1.
     */
    private void shiftCells(int i, int end, boolean forward) {
        ArrayList<View> cells = new ArrayList<>();
        // The loop advances the parameter i itself. Empty and hidden cells, including the reserved
        // one, are not collected.
        for (; i <= end; i++) {
            View cellView = this.hotseatLayout.getCellView(i);
            if (cellView != null && cellView.getVisibility() == View.VISIBLE) {
                cells.add(cellView);
            }
        }
        for (View cellView : cells) {
            int rank = ((HotseatLayoutParams) cellView.getLayoutParams()).rank;
            // Example: moving forward with dragIndex 3 and range 1 to 3, the icons at ranks 1 and
            // 2 go to 2 and 3, so the gap moves to 1. With cellCountX 5, an icon already at rank 4
            // stays at 4.
            if (forward) {
                if (rank < this.cellCountX - 1) {
                    rank++;
                }
                this.hotseatLayout.placeView(rank, cellView);
                continue;
            }
            if (rank > 0) {
                rank--;
            }
            this.hotseatLayout.placeView(rank, cellView);
        }
        cells.clear();
    }

    public final void resetDrag() {
        // Only a reserved cell needs closing. The gap is removed by moving every visible icon at
        // or after dragIndex back one place.
        if (this.hasPendingDrop && this.dragIndex >= 0) {
            int i;
            View child;
            this.hasPendingDrop = false;
            int count = this.hotseatLayout.getCellCount();
            this.hotseatLayout.clearDragOffsets();
            for (i = 0; i < count; i++) {
                child = this.hotseatLayout.getCellView(i);
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    // Example: with dragIndex 2, the icon in cell 3 goes to 2 and the one in 4
                    // goes to 3. Cells are visited in ascending order, so a moved icon lands in a
                    // cell already passed.
                    int rank = i >= this.dragIndex ? i - 1 : i;
                    this.hotseatLayout.placeView(rank, child);
                }
            }
            this.dragIndex = -1;
        }
        // Clearing the point to -1 tells onChildDragged that no drag is over the dock. setDragMode
        // then closes the preview and cancels the timer.
        this.dragPoint[0] = -1.0f;
        this.dragPoint[1] = -1.0f;
        setDragMode(AppsCustomizePagedView.DRAG_MODE_NONE);
    }

    public final void onDragEnd() {
        // Closes whatever slot was reserved, then clears the reservation so the next drag starts
        // fresh.
        if (this.hasPendingDrop || this.dragIndex != -1) {
            collapseAt(this.dragIndex);
            this.hasPendingDrop = false;
            this.dragIndex = -1;
        }
        this.dragPoint[0] = -1.0f;
        this.dragPoint[1] = -1.0f;
        setDragMode(AppsCustomizePagedView.DRAG_MODE_NONE);
        // Positions are persisted after the gap is closed, so the model matches the final layout.
        if (this.autoArrange) {
            saveIconPositions();
        }
        this.needsRearrange = false;
    }

    /**
     * Only after a rearranging drag or a bind are children sorted and renumbered with consecutive
     * cellX from 0. Only items whose cellX changed are written.
     */
    public final void reorderIcons() {
        if (this.needsRearrange) {
            ArrayList<View> all = new ArrayList<>();
            int count = this.hotseatLayout.getContainer().getChildCount();
            for (int i = 0; i < count; i++) {
                all.add(this.hotseatLayout.getContainer().getChildAt(i));
            }
            // HotseatCellOrderComparator decides the visual order. Children are then numbered 0,
            // 1, 2 and so on in that order.
            Collections.sort(all, new HotseatCellOrderComparator(this));
            int cellX = 0;
            for (View child : all) {
                ItemInfo info = (ItemInfo) child.getTag();
                if (info.cellX != cellX) {
                    // Only moved items are written to the database: container hotseat, screen 0,
                    // with their cellY kept.
                    LauncherModel.moveItem(this.launcher, info, CellLayout.CONTAINER_HOTSEAT, 0, cellX, info.cellY);
                    info.cellX = cellX;
                }
                cellX++;
            }
        }
        // Children are placed from their model cellX even when no sort ran, and any reservation is
        // dropped.
        repositionChildren();
        this.dragIndex = -1;
        this.hasPendingDrop = false;
    }

    private void saveIconPositions() {
        // The null checks let this run before inflation without failing.
        if (this.hotseatLayout != null && this.hotseatLayout.getContainer() != null) {
            int count = this.hotseatLayout.getContainer().getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.hotseatLayout.getContainer().getChildAt(i);
                ItemInfo info = (ItemInfo) child.getTag();
                HotseatLayoutParams lp = (HotseatLayoutParams) child.getLayoutParams();
                // An item is written only when its layout cell differs from its model cell, so
                // untouched icons cause no database work.
                if (!(info.cellX == lp.cellX && info.cellY == lp.cellY)) {
                    LauncherModel.moveItem(this.launcher, info, CellLayout.CONTAINER_HOTSEAT, 0, lp.cellX, lp.cellY);
                }
            }
        }
    }

    /**
     * A reserved cell always accepts. Otherwise only a merge in DRAG_MODE_CREATE_FOLDER or a folder
     * drop in DRAG_MODE_ADD_TO_FOLDER is accepted, and a refusal shows the no-space toast.
     */
    public final boolean canAcceptDrop(DragEvent event) {
        // A reserved cell has room for the item, so no other check is needed.
        if (this.dragIndex >= 0) {
            return true;
        }
        this.dragPoint[0] = event.x;
        this.dragPoint[1] = event.y;
        // The point here includes the status bar adjustment, while the offset is measured from the
        // raw event x.
        adjustPointToView(this, this.dragPoint);
        int cell = this.hotseatLayout.getCellIndexAt(this.dragPoint[0]);
        float offset = this.hotseatLayout.getOffsetAt(event.x, cell);
        View target = this.hotseatLayout.getCellView(cell);
        // An empty cell under the pointer with no reserved cell is refused without the toast.
        if (target == null) {
            return false;
        }
        if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER) {
            if (canDropOnFolder((ItemInfo) event.dragInfo, offset, target)) {
                return true;
            }
        }
        if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER && canDropIntoFolder((ItemInfo) event.dragInfo, this.hotseatLayout, cell, offset)) {
            return true;
        }
        Toast.makeText(getContext(), R.string.hotseat_no_space, Toast.LENGTH_SHORT).show();
        return false;
    }

    // Starts a staggered animation on every icon of the layout except the one at (cellX, cellY)
    static void staggerOtherIcons(CellLayout layout, int cellX, int cellY) {
        // Skipped entirely in low performance mode.
        if (!LauncherHelper.isLowPerformanceMode() && layout != null) {
            ShortcutsContainer container = layout.getContainer();
            if (container != null) {
                // Fixed seed so the delays come out the same every time
                Random random = new Random(15L);
                int childCount = container.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = container.getChildAt(i);
                    ItemInfo tag = (ItemInfo) child.getTag();
                    if (tag == null || tag.cellX != cellX || tag.cellY != cellY) {
                        // The remainder lies between -149 and 149, so after Math.abs the delay is
                        // 0 to 149 ms. Children with no tag are animated too.
                        long delay = Math.abs(random.nextLong() % 150L);
                        if (child instanceof PagedViewIcon) {
                            ((PagedViewIcon) child).animateWithDelay(delay);
                        }
                        if (child instanceof FolderIcon) {
                            ((FolderIcon) child).animateWithDelay(delay);
                        }
                        if (child instanceof BubbleTextView) {
                            ((BubbleTextView) child).animateWithDelay(delay);
                        }
                        if (child instanceof SailWidgetHostView) {
                            ((SailWidgetHostView) child).animateWithDelay(delay);
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the gap at pos. Icons below pos keep their rank and all others move back one.
     * Example: with pos 2, ranks 0, 1, 3 and 4 become 0, 1, 2 and 3.
     */
    private void collapseAt(int pos) {
        int i;
        this.hotseatLayout.clearDragOffsets();
        int count = this.hotseatLayout.getOccupiedCount();
        // The loop count is the occupied cell count, not the child count, and children are taken
        // by container index.
        for (i = 0; i < count; i++) {
            View child = this.hotseatLayout.getContainer().getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                HotseatLayoutParams lp = (HotseatLayoutParams) child.getLayoutParams();
                if (lp.rank < pos) {
                    this.hotseatLayout.placeView(lp.rank, child);
                } else {
                    this.hotseatLayout.placeView(lp.rank - 1, child);
                }
            }
        }
    }

    public final void onDrop(DragEvent event, boolean previousState, DraggedCell dropTarget) {
        this.dragPoint[0] = event.x;
        this.dragPoint[1] = event.y;
        adjustPointToView(this, this.dragPoint);
        int cell = this.hotseatLayout.getCellIndexAt(this.dragPoint[0]);
        float offset = this.hotseatLayout.getOffsetAt(event.x, cell);
        View target = this.hotseatLayout.getCellView(cell);
        // A reserved cell exists, so the drop lands there. If the pointer has not crossed the
        // target's offset threshold, cell falls back to dragIndex rather than the cell under the
        // pointer.
        if (this.dragIndex != -1 || this.hasPendingDrop) {
            if (target != null) {
                if (this.dragIndex < cell) {
                    if (offset >= 0.0f) {
                        shiftCells(this.dragIndex, cell, false);
                        this.dragIndex = cell;
                    } else {
                        cell = this.dragIndex;
                    }
                } else if (this.dragIndex > cell) {
                    if (offset < 0.0f) {
                        shiftCells(cell, this.dragIndex, true);
                        this.dragIndex = cell;
                    } else {
                        cell = this.dragIndex;
                    }
                }
            }
            // After any shift, the chosen cell is checked again. Only an empty one takes the item.
            boolean dropEmpty = this.hotseatLayout.getCellView(cell) == null;
            View childView = dropTarget.view;
            if (dropEmpty) {
                HotseatLayoutParams lp;
                // previousState means the view comes from another CellLayout, so new params are
                // built from its spans. Otherwise the view already lives in the dock and its
                // params are changed in place.
                if (previousState) {
                    CellLayout.LayoutParams cellParams = (CellLayout.LayoutParams) childView.getLayoutParams();
                    lp = this.hotseatLayout.createLayoutParams(cellParams.spanX, cellParams.spanY, cell, cell);
                } else {
                    lp = (HotseatLayoutParams) childView.getLayoutParams();
                    lp.rank = cell;
                    lp.cellX = cell;
                }
                this.hotseatLayout.adjustLayoutParams(lp);
                // The model is updated before the view is moved under the hotseat and attached to
                // the workspace.
                LauncherModel.moveItem(this.launcher, (ItemInfo) event.dragInfo, CellLayout.CONTAINER_HOTSEAT, 0, lp.cellX, lp.cellY);
                if (previousState) {
                    ((ViewGroup) childView.getParent()).removeView(childView);
                    this.hotseatLayout.addCellView(childView, lp);
                    this.launcher.getWorkspace().attachView(childView);
                }
                this.dragIndex = -1;
                this.hasPendingDrop = false;
                childView.setVisibility(View.VISIBLE);
            } else {
                ((CellLayout) childView.getParent().getParent()).removeFromGrid(childView);
                Toast.makeText(getContext(), R.string.hotseat_no_space, Toast.LENGTH_SHORT).show();
            }
            CellLayout root = (CellLayout) childView.getParent().getParent();
            // If the drag view was drawn, the drop is animated over 300 ms and HotseatViewRelayout
            // runs at the end. Otherwise the view just becomes visible.
            if (event.dragView.isDrawn()) {
                HotseatViewRelayout relayout = new HotseatViewRelayout(this, childView);
                this.launcher.getDragLayer().animateDrop(event.dragView, childView, 300, relayout);
            } else {
                childView.setVisibility(View.VISIBLE);
            }
            root.markAdded(childView);
        } else if (!mergeIntoFolder(dropTarget.view, this.hotseatLayout, cell, offset, false, event.dragView, target)
                && !tryDropIntoFolder(dropTarget.view, offset, event, false, target)) {
            Toast.makeText(getContext(), R.string.hotseat_no_space, Toast.LENGTH_SHORT).show();
            ((CellLayout) dropTarget.view.getParent().getParent()).removeFromGrid(dropTarget.view);
            CellLayout cellLayoutRoot = (CellLayout) dropTarget.view.getParent().getParent();
            HotseatViewRelayout dropOnSuccess = new HotseatViewRelayout(this, target);
            if (event.dragView.isDrawn()) {
                this.launcher.getDragLayer().animateDrop(event.dragView, dropTarget.view, 300, dropOnSuccess);
            } else {
                dropTarget.view.setVisibility(View.VISIBLE);
            }
            cellLayoutRoot.markAdded(dropTarget.view);
        }
    }

    private boolean mergeIntoFolder(View view, CustomHotseat layout, int cell, float offset, boolean unattached, DragView currentDragView, View target) {
        // Merging needs a target, an offset within halfIconSize and DRAG_MODE_CREATE_FOLDER.
        if (target == null || offset > this.halfIconSize || this.dragMode != AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER) {
            return false;
        }
        boolean targetIsShortcut = target.getTag() instanceof ShortcutInfo;
        boolean viewIsShortcut = view.getTag() instanceof ShortcutInfo;
        // Both views must hold shortcuts, and the target must not be restricted by
        // AdaptConfigRegistry.
        if (targetIsShortcut && viewIsShortcut && !AdaptConfigRegistry.isRestricted(target.getTag())) {
            ShortcutInfo draggedInfo = (ShortcutInfo) view.getTag();
            ShortcutInfo targetInfo = (ShortcutInfo) target.getTag();
            // unattached is true when the view was never added to a layout, as with the freshly
            // inflated view from addItem, so there is nothing to remove.
            if (!unattached) {
                ((CellLayout) view.getParent().getParent()).removeView(view);
            }
            Rect bounds = new Rect();
            // The target's scale and screen bounds are taken before it is removed, so the merge
            // animation can start from where the icon sat.
            float scale = this.launcher.getDragLayer().getScaleAndBounds(target, bounds);
            layout.removeView(target);
            FolderCategory category;
            try {
                // Items for RecommendDownloadActivity get no category. A missing intent or
                // component causes a NullPointerException, which is caught and also leaves the
                // category null.
                if (!RecommendDownloadActivity.class.getName().equals(draggedInfo.intent.getComponent().getClassName())) {
                    category = AppFolderClassifier.findCategory(draggedInfo.getPackageName());
                } else {
                    category = null;
                }
            } catch (NullPointerException e) {
                category = null;
            }
            // The folder takes the target's cell. With no category it gets the default folder name
            // and an empty key.
            FolderIcon folderIcon = this.launcher.createFolder(layout, CellLayout.CONTAINER_HOTSEAT, 0, cell, 0,
                    category == null ? getResources().getString(R.string.folder_name) : category.displayName,
                    category == null ? "" : category.key);
            this.hotseatLayout.adjustLayoutParams((HotseatLayoutParams) folderIcon.getLayoutParams());
            // Both items lose their dock cell (-1, -1) before they move into the folder.
            targetInfo.cellX = -1;
            targetInfo.cellY = -1;
            draggedInfo.cellX = -1;
            draggedInfo.cellY = -1;
            // With a drag view the two items are merged by animation, and HotseatFolderIconMove
            // runs at the end. Without one they are added directly.
            if (currentDragView != null) {
                folderIcon.animateMerge(targetInfo, target, draggedInfo, currentDragView, bounds, scale, new HotseatFolderIconMove(this, folderIcon));
            } else {
                folderIcon.addItem(targetInfo);
                folderIcon.addItem(draggedInfo);
            }
            return true;
        }
        return false;
    }

    private boolean tryDropIntoFolder(View view, float offset, DragEvent event, boolean unattached, View child) {
        // Needs DRAG_MODE_ADD_TO_FOLDER, an offset within halfIconSize, and a FolderIcon under the
        // pointer, which the parameter child holds.
        if (offset > this.halfIconSize || this.dragMode != AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER || !(child instanceof FolderIcon)) {
            return false;
        }
        FolderIcon folderIcon = (FolderIcon) child;
        if (folderIcon.acceptsItem(event.dragInfo)) {
            // The event carries the callback into the folder, which then takes over the drop. The
            // source view is removed from its grid unless it was never attached.
            event.dropCallback = new HotseatFolderIconMove(this, folderIcon);
            folderIcon.setDragEvent(event);
            if (!unattached) {
                ((CellLayout) view.getParent().getParent()).removeView(view);
            }
            return true;
        }
        return false;
    }

    public final void onChildDragged(View child) {
        HotseatLayoutParams lp = (HotseatLayoutParams) child.getLayoutParams();
        // A positive x means a drag is over the dock, so the dragged child's slot is rearranged.
        // Otherwise the child simply leaves and the gap closes.
        if (this.dragPoint[0] > 0.0f) {
            this.needsRearrange = true;
            if (this.hasPendingDrop && this.dragIndex >= 0) {
                this.hotseatLayout.isOpenForDrop();
                this.hotseatLayout.restoreLayout();
                int count = this.hotseatLayout.getContainer().getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = this.hotseatLayout.getContainer().getChildAt(i);
                    if (view.getVisibility() == View.VISIBLE) {
                        HotseatLayoutParams childLp = (HotseatLayoutParams) view.getLayoutParams();
                        // Icons at or below the dragged child's rank keep their place and the rest
                        // move back one. Example: with lp.rank 1, dragIndex 4 becomes 3.
                        if (childLp.rank <= lp.rank) {
                            this.hotseatLayout.placeView(childLp.rank, view);
                        } else {
                            this.hotseatLayout.placeView(childLp.rank - 1, view);
                        }
                    }
                }
                if (this.dragIndex > lp.rank) {
                    this.dragIndex--;
                }
                this.hotseatLayout.restoreLayout();
            } else {
                this.needsRearrange = true;
                // With no reservation yet, the dragged child's own rank becomes the reserved cell.
                this.dragIndex = lp.rank;
                this.hasPendingDrop = true;
            }
            int cell = this.hotseatLayout.getCellIndexAt(this.dragPoint[0]);
            View target = this.hotseatLayout.getCellView(cell);
            DragEvent currentDrag = this.launcher.getDragController().getCurrentDrag();
            // The mode is reset before reordering, so any folder preview or timer is cleared
            // first.
            setDragMode(AppsCustomizePagedView.DRAG_MODE_NONE);
            if (target != null && currentDrag != null) {
                this.launcher.getWorkspace().relayout();
                currentDrag.dragView.getRegistrationPoint();
                CustomHotseat.resetDropState();
                float offset = this.hotseatLayout.getOffsetAt(this.dragPoint[0], cell);
                // Same offset rules as onDragOver: a right move needs offset >= 0, a left move
                // needs offset < 0.
                if (this.dragIndex < cell) {
                    if (offset >= 0.0f) {
                        shiftCells(this.dragIndex, cell, false);
                        this.dragIndex = cell;
                        this.launcher.getWorkspace().relayout();
                        currentDrag.dragView.getRegistrationPoint();
                        CustomHotseat.resetDropState();
                    }
                } else if (this.dragIndex > cell && offset < 0.0f) {
                    shiftCells(cell, this.dragIndex, true);
                    this.dragIndex = cell;
                    this.launcher.getWorkspace().relayout();
                    currentDrag.dragView.getRegistrationPoint();
                    CustomHotseat.resetDropState();
                }
            } else {
                this.launcher.getWorkspace().relayout();
                if (currentDrag != null) {
                    currentDrag.dragView.getRegistrationPoint();
                }
                CustomHotseat.resetDropState();
            }
        } else {
            // With no drag over the dock, the gap closes at once. Positions are saved immediately
            // when no drag is running, and deferred to reorderIcons otherwise.
            collapseAt(lp.rank);
            if (!this.launcher.getDragController().isDragging()) {
                saveIconPositions();
            } else {
                this.needsRearrange = true;
            }
        }
    }

    public final void addItem(Object item, DragEvent event) {
        HotseatRefreshRunnable addFinishCallback = new HotseatRefreshRunnable(this);
        ItemInfo info = (ItemInfo) item;
        // Widget items are ignored and produce no view.
        if (!(info instanceof WidgetItemInfo)) {
            View referenceView;
            switch (info.itemType) {
                case 0:
                case 1:
                    // Kind 1 items are turned into a new, unsaved shortcut (id -1, kind 2).
                    // event.dragInfo is replaced so later drop handling sees the shortcut and not
                    // the original item.
                    if (info.kind == 1) {
                        info = new ShortcutInfo((AppInfo) info);
                        info.id = -1L;
                        info.kind = 2;
                        info.container = CellLayout.CONTAINER_DESKTOP;
                        if (event != null) {
                            event.dragInfo = info;
                        }
                    }
                    referenceView = this.launcher.inflateShortcutView(null, (ShortcutInfo) info);
                    break;
                case AppsCustomizePagedView.ITEM_TYPE_FOLDER:
                    referenceView = FolderIcon.createFromInfo(this.launcher, null, (BaseFolderInfo) info);
                    break;
                default:
                    // Any item type other than 0, 1 or a folder is rejected with an exception.
                    throw new IllegalStateException("Unknown item type: " + info.itemType);
            }
            this.dragPoint[0] = event.x;
            this.dragPoint[1] = event.y;
            adjustPointToView(this, this.dragPoint);
            int cell = this.hotseatLayout.getCellIndexAt(this.dragPoint[0]);
            float offset = this.hotseatLayout.getOffsetAt(event.x, cell);
            View target = this.hotseatLayout.getCellView(cell);
            // With no reserved cell, a new item can only join or form a folder, and nothing is
            // added to the row. dragPoint is cleared only when one of them succeeds.
            if (this.dragIndex == -1 && !this.hasPendingDrop) {
                if (mergeIntoFolder(referenceView, this.hotseatLayout, cell, offset, true, event.dragView, target) || tryDropIntoFolder(referenceView, offset, event, true, target)) {
                    this.dragPoint[0] = -1.0f;
                    this.dragPoint[1] = -1.0f;
                }
                return;
            }
            // The same offset rules as onDrop decide whether the reserved cell follows the pointer
            // or stays.
            if (target != null) {
                if (this.dragIndex < cell) {
                    if (offset >= 0.0f) {
                        shiftCells(this.dragIndex, cell, false);
                        this.dragIndex = cell;
                    } else {
                        cell = this.dragIndex;
                    }
                } else if (this.dragIndex > cell) {
                    if (offset < 0.0f) {
                        shiftCells(cell, this.dragIndex, true);
                        this.dragIndex = cell;
                    } else {
                        cell = this.dragIndex;
                    }
                }
            }
            // The view is added, attached and inserted into the database only if the cell is
            // empty. An occupied cell leaves it out of the layout.
            if (this.hotseatLayout.getCellView(cell) == null) {
                HotseatLayoutParams lp = this.hotseatLayout.createLayoutParams(info.spanX, info.spanY, cell, cell);
                this.hotseatLayout.adjustLayoutParams(lp);
                this.hotseatLayout.addCellView(referenceView, lp);
                this.launcher.getWorkspace().attachView(referenceView);
                LauncherModel.addItemToDb(this.launcher, info, CellLayout.CONTAINER_HOTSEAT, 0, lp.cellX, lp.cellY);
                this.dragIndex = -1;
                this.hasPendingDrop = false;
            }
            // The label is applied and the move animated whether or not the view was added.
            // HotseatRefreshRunnable runs when the animation ends.
            ShortcutLabels.applyLabel(referenceView, info);
            if (event != null && event.dragView != null) {
                this.launcher.getDragLayer().animateIntoPosition(event.dragView, referenceView, addFinishCallback);
            }
        }
    }

    /**
     * Reserves the picked-up child's own rank, so drag-over and drop reorder around that slot
     * instead of inserting a new one.
     */
    public final void beginDragFrom(View child) {
        this.dragIndex = ((HotseatLayoutParams) child.getLayoutParams()).rank;
        this.hasPendingDrop = true;
    }
}
