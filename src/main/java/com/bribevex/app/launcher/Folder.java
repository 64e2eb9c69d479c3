/*
 * Runs an open folder's lifecycle and interaction for its FolderExtend subclass. bind makes the
 * folder a listener of its FolderInfo, and each change posts a single refresh or update runnable.
 * refreshContents rebuilds the grid from the sorted items. Opening runs prepareOpen and then
 * animateOpen and animateContents, ending in onOpenEnd and finishOpenSetup; closing runs
 * onCloseStart and later onCloseComplete. A long press on an item records dragItem, dragItemView
 * and emptyIndex and hides the view. From there onDragOver arms a 150 ms reorder and onDragExit a
 * 400 ms close, and onDrop or onDropCompleted store the order or remove the item.
 */
package com.bribevex.app.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An open folder: the abstract base of FolderExtend. It holds the folder's grid of items in a
 * DragScrollView, its title and background, opens and closes over the DragLayer, and is a drop
 * target while open and a drag source for its items. FolderExtend fills in the hooks.
 * <p>
 * Items are reordered by dragging them inside the grid; a drag that leaves the grid closes the
 * folder so the item can land on the desktop. A tap outside the items, Back or a downward swipe
 * closes the folder; the title is edited in place.
 */
public abstract class Folder extends FrameLayout implements DropTarget, DragSource, FolderInfoListener,
        View.OnLongClickListener {

    static final String LOG_TAG = "Folder";

    /** Rest over a cell before the dragged item moves there. */
    static final int REORDER_DELAY = 150;

    /** Time a drag may spend outside the grid before the folder closes. */
    static final int EXIT_CLOSE_DELAY = 400;

    /**
     * Length of the items' pop-in animator (FolderOpenAnimatorListener), shorter than the folder's
     * own open (275 ms at least), so the pop-in is over before that one ends.
     */
    static final int POP_IN_DURATION = 200;

    Launcher launcher;

    /** The context the folder was made with; helpers read it from here. */
    protected Context mContext;

    Resources resources;

    FolderInfo info;

    FolderIcon folderIcon;

    DragController dragController;

    DragScrollView scrollView;

    FooterView footerView;

    /** The grid of the folder's items, under both names its helpers use. */
    FolderCellLayout cellLayout;

    FolderCellLayout workspace;

    EditText nameEditText;

    /** The title bar's OK button, shown while the name is edited. */
    View okButton;

    /** The launcher's search bar, hidden while the app picker covers the folder. */
    View searchBar;

    /** The app picker shown while apps are added; its title counts the chosen apps. */
    SelectAppList appPicker;

    View titleBackground;

    View backgroundContainer;

    View backgroundView;

    View folderView;

    View placeholderView;

    /** The view behind the folder (workspace page or dock) that is dimmed while it is open. */
    View parentView;

    Drawable backgroundDrawable;

    /** Scrim colour over a picture background, and the plain colour without one. */
    int backgroundColor;

    int plainBackgroundColor;

    int maxRows;

    int columns;

    /** Highlight toggles done by FolderPulseRunnable. */
    int pulseCount;

    /**
     * Reset to 0 each time prepareOpen runs.
     */
    int savedScrollY;

    /**
     * While set, long presses are refused and setFolderItems holds its changes back on a timer.
     */
    boolean animating;

    /** True while the items pop in (animateContents). */
    boolean isAnimating;

    /** True from the start of an open until the items are in place. */
    boolean opening;

    /**
     * While set, the folder refuses drops and reports itself untouchable.
     */
    boolean closing;

    /** Chooses the short open and close animations (275 ms) instead of the long ones. */
    boolean closeFolderOnStop;

    /** While set, item changes do not refresh the folder at once; the next update catches up. */
    boolean suppressUpdate;

    /** Set for 400 ms after a touch completes so a tap does not close the folder. */
    boolean tapBlocked;

    /**
     * Changes computed by setFolderItems, waiting for applyPending; both lists are emptied after
     * every apply.
     */
    ArrayList<ShortcutInfo> pendingAdded = new ArrayList<ShortcutInfo>();

    ArrayList<ShortcutInfo> pendingRemoved = new ArrayList<ShortcutInfo>();

    /** Position the open animation starts from. */
    int targetPosition;

    /** True while one of the folder's own items is dragged (its view is hidden). */
    boolean dragMode;

    /** The item dragged out of this folder, its view and the grid index it will take. */
    ShortcutInfo dragItem;

    View dragItemView;

    /**
     * Grid index of the dragged item's hidden cell, or -1 when none of the folder's own items is
     * dragged.
     */
    int emptyIndex = -1;

    /** Grid index the drag rests over; the reorder timer moves the item there. */
    private int reorderIndex = -1;

    /**
     * Fires FolderAnimationCallback REORDER_DELAY after the hovered index last changed, which
     * leads to onReady.
     */
    private final DelayTimer reorderTimer = new DelayTimer();

    /** Applies item changes made while the folder animates. */
    private final DelayTimer pendingTimer = new DelayTimer();

    /**
     * onDragExit posts this with a delay. Drag enter, drop, drop completion and close start remove
     * it, so only a drag that stays outside closes the folder.
     */
    private final Runnable exitClose = new Runnable() {
        @Override
        public void run() {
            launcher.closeFolder(Folder.this);
        }
    };

    /**
     * Single instances: removing before posting keeps at most one pending run of each.
     */
    private final FolderRefreshRunnable refreshRunnable = new FolderRefreshRunnable(this);

    private final FolderUpdateRunnable updateRunnable = new FolderUpdateRunnable(this);

    /**
     * Fed only gestures that began outside the items and title.
     */
    private final GestureDetector tapDetector;

    /** True while the touch began outside the items and the title, where a tap closes. */
    private boolean outsideTouch;

    /** Swipe-down state: where it began and whether it took the touch. */
    private float swipeStartY;

    private boolean swiping;

    private final int touchSlop;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        resources = context.getResources();
        // The context must be the Launcher activity; any other context throws ClassCastException
        // here.
        launcher = (Launcher) context;
        dragController = launcher.getDragController();
        // Translucent black, alpha 0xb0 of 0xff.
        plainBackgroundColor = 0xb0000000;
        // The portrait row count; onLayoutChanged switches to 2 rows in landscape.
        maxRows = 4;
        columns = FolderExtend.DEFAULT_COLUMNS;
        tapDetector = new GestureDetector(context, new FolderTapListener(this));
        // How far a finger must move down before onInterceptTouchEvent treats the gesture as a
        // swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Needed so requestFocus works in touch mode, letting the folder take focus away from the
        // name field.
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = (DragScrollView) findViewById(R.id.folder_scroll);
        cellLayout = (FolderCellLayout) findViewById(R.id.folder_content);
        workspace = cellLayout;
        nameEditText = (EditText) findViewById(R.id.folder_name);
        okButton = findViewById(R.id.folder_ok);
        titleBackground = findViewById(R.id.folder_title);
        backgroundContainer = findViewById(R.id.folder_bg_container);
        // Looked up in the launcher's view tree, not the folder's, so it is null if that layout
        // lacks the id.
        searchBar = launcher.findViewById(R.id.workspace_search);
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done ends the edit; other actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneEditingName();
                    return true;
                }
                return false;
            }
        });
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A lost focus does nothing here; doneEditingName handles the end of an edit.
                if (hasFocus) {
                    onNameEditStart();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneEditingName();
            }
        });
        // Runs last, after every view field is set, so subclasses can use them.
        onSetup();
    }

    // ---- hooks for FolderExtend

    /** Sets the grid up once the views are inflated. */
    protected void onSetup() {
        cellLayout.columns = columns;
    }

    protected abstract void onPreClose();

    /**
     * Follows a swipe of the open folder: y is minus the distance pulled down (0 at rest) out of
     * total, displacement the distance itself and target the distance that closes the folder.
     */
    protected void onSwipe(int x, int y, int displacement, int target, int total) {
        // Clamped at 0 so an upward move never lifts the grid above its resting place.
        scrollView.setTranslationY(Math.max(0, displacement));
    }

    /** Called as the folder starts to open: it takes the focus, its title shows plain. */
    void onOpenStart() {
        requestFocus();
        onLayoutChanged(isPortrait());
    }

    /** Called as the folder starts to close: editing and dragging in it end. */
    void onCloseStart() {
        // The subclass hook runs before the name is saved and the drag mode ends, so it sees the
        // folder as it was.
        onPreClose();
        if (isEditingName()) {
            doneEditingName();
        }
        exitDragMode();
        reorderTimer.cancel();
        // Removes a pending exit close so it cannot close the folder a second time.
        removeCallbacks(exitClose);
    }

    protected abstract void attachToLayer(DragLayer parent);

    /** Takes the folder out of the drag layer. */
    protected void detachFromLayer() {
        // Does nothing without a ViewGroup parent, as on a repeated call.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public abstract void openAnimated();

    public abstract void open(boolean animate);

    public abstract void close(boolean animate);

    /** Sets the default background when there is no picture: the plain scrim. */
    protected void drawBackground() {
        backgroundDrawable = null;
        backgroundContainer.setBackgroundColor(plainBackgroundColor);
    }

    /** Shows folderInfo: its title and items; the folder follows its changes from now on. */
    void bind(BaseFolderInfo folderInfo) {
        // The cast throws if folderInfo is not a FolderInfo.
        info = (FolderInfo) folderInfo;
        // From here, title and item changes arrive through onTitleChanged, onItemAdded,
        // onItemRemoved and onFolderChanged.
        info.addListener(this);
        nameEditText.setText(info.getTitle());
        refreshContents();
    }

    public abstract View getHeaderView();

    /** Called when the title edit starts (the title got the focus): the whole name is selected. */
    public void onNameEditStart() {
        nameEditText.selectAll();
        okButton.setVisibility(View.VISIBLE);
    }

    /** Called when the title shows as a plain title again: at open and when its edit ends. */
    public void onLayoutChanged(boolean isPortrait) {
        okButton.setVisibility(View.GONE);
        // Portrait keeps 4 rows and landscape 2; refreshCount turns this into the grid's minimum
        // height.
        maxRows = isPortrait ? 4 : 2;
        refreshCount();
    }

    protected abstract void onMenuKey();

    public abstract void onAddApp();

    public abstract void onRenameFolder();

    protected abstract void showAddApps();

    /** Called once setFolderItems changed the items to items. */
    protected void onFolderBound(BaseFolderInfo folderInfo, ArrayList<AppInfo> items) {
        refreshCount();
    }

    private boolean isPortrait() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    // ---- touch and keys

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Menu is consumed on both down and up so the default handling never sees it; the hook
        // runs once, on up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onMenuKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture, on the down event, and false while tapBlocked is set.
            // Example: a down below the last row lies outside the content, so the tap detector
            // sees the whole gesture.
            outsideTouch = !tapBlocked && !isOverContent((int) ev.getX(), (int) ev.getY());
        }
        if (outsideTouch) {
            tapDetector.onTouchEvent(ev);
        }
        // Claims a gesture that began outside the content even when no child took it, so its later
        // events keep arriving here.
        return super.dispatchTouchEvent(ev) || outsideTouch;
    }

    /** True when (x, y), in this view's coordinates, is over an item row or the title bar. */
    private boolean isOverContent(int x, int y) {
        Rect r = new Rect();
        View header = getHeaderView();
        // getGlobalVisibleRect gives window-level coordinates, so the touch point is shifted by
        // the folder's window position; a header that is not visible is skipped.
        if (header != null && header.getGlobalVisibleRect(r)) {
            int[] loc = new int[2];
            getLocationInWindow(loc);
            if (r.contains(x + loc[0], y + loc[1])) {
                return true;
            }
        }
        return getGridRect(r) && r.contains(x, y);
    }

    /** Fills r with the item rows' rectangle in this view's coordinates (at least one row). */
    private boolean getGridRect(Rect r) {
        int[] grid = new int[2];
        int[] self = new int[2];
        cellLayout.getLocationInWindow(grid);
        getLocationInWindow(self);
        int left = grid[0] - self[0];
        int top = grid[1] - self[1];
        // The height is at least one row, so an empty or short grid still has a content band.
        // Example: no items and rowHeight 120 give a 120-pixel band.
        r.set(left, top, left + cellLayout.getWidth(), top + Math.max(cellLayout.getHeight(), cellLayout.rowHeight));
        // A grid not laid out yet (width 0) reports false, so nothing counts as content.
        return cellLayout.getWidth() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masked so the pointer-index bits of multi-touch actions do not hide the action.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                swipeStartY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward pull while the grid is at its top moves the whole folder.
                if (!dragController.isDragging() && scrollView.getScrollY() == 0
                        && ev.getY() - swipeStartY > touchSlop) {
                    swiping = true;
                }
                break;
            default:
                break;
        }
        // Once swiping is set, the rest of the gesture goes to onTouchEvent instead of the
        // children.
        return swiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        // At least 1, so a folder not laid out yet still gives a threshold.
        int height = Math.max(1, getHeight());
        // Movement upward counts as a distance of 0.
        int distance = (int) Math.max(0, ev.getY() - swipeStartY);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // Example: height 1600 and a 300-pixel pull give onSwipe(x, -300, 300, 400, 1600).
                onSwipe((int) ev.getX(), -distance, distance, height / 4, height);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Closing needs more than a quarter of the height; in the example 300 does not
                // exceed 400, so the folder stays open.
                if (distance > height / 4) {
                    launcher.closeFolder(this);
                }
                // Always reports a displacement of 0 on release, so the grid returns to its place
                // even when the folder closes.
                onSwipe((int) ev.getX(), -1, 0, height / 4, height);
                break;
            default:
                break;
        }
        return true;
    }

    // ---- open and close

    /** Opens the folder with its animation, as Launcher does on a tap. */
    public final void animateOpen() {
        openAnimated();
    }

    /** Lets the items pop in from the cell at position. */
    final void animateOpen(int position, boolean animate) {
        targetPosition = position;
        // Cancels running item animations and sets isAnimating before animateContents resets each
        // child's scale and alpha.
        prepareAnimation(this);
        animateContents(this, position, animate);
    }

    /**
     * Called as the open animation starts: the items are laid out, the grid goes to the top, and
     * the scroll view follows drags from now on; then the items pop in under an animator whose
     * listener (FolderOpenAnimatorListener) also hides the drawer's content meanwhile.
     */
    final void prepareOpen() {
        // opening makes onLongClick refuse drags until finishOpenSetup clears it.
        opening = true;
        onOpenStart();
        refreshContents();
        savedScrollY = 0;
        scrollView.scrollEnabled = false;
        // Posted so the scroll runs after the rebuilt grid is laid out; scrolling stays disabled
        // until finishScrollToTop.
        post(new ScrollToTopRunnable(this));
        // Paired with removeDropTargetListener(scrollView) in onCloseComplete.
        dragController.addDropTarget(scrollView);
        ValueAnimator popIn = ValueAnimator.ofFloat(0f, 1f);
        popIn.setDuration(POP_IN_DURATION);
        popIn.addListener(new FolderOpenAnimatorListener(this, true));
        popIn.start();
    }

    /** Ends the open: the folder may be closed and its title edited. */
    final void finishOpenSetup() {
        opening = false;
        requestFocus();
    }

    /** Puts every item at full size at once, cutting the pop-in short; the open is over. */
    final void finishOpenAnimation() {
        ViewGroup content = cellLayout.getContentLayout();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Cancelling first keeps an unfinished animation from overwriting the full values set
            // next.
            child.animate().cancel();
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setAlpha(1f);
        }
        onOpenEnd(this);
    }

    /** True while the items pop in or a reorder waits. */
    final boolean hasPendingAnimation() {
        return isAnimating || reorderTimer.isPending();
    }

    /** The drag rested over a cell (FolderAnimationCallback): the dragged item moves there. */
    final void onReady() {
        // Skipped when none of the folder's own items is dragged, no cell is hovered, or the item
        // already sits there. Example: with 4 columns, index 6 maps to cell (2, 1).
        if (dragMode && reorderIndex >= 0 && reorderIndex != emptyIndex) {
            placeCell(this, reorderIndex % columns, reorderIndex / columns);
        }
    }

    /** Called when the folder has closed: it leaves the drag layer and forgets its drag state. */
    final void onCloseComplete() {
        detachFromLayer();
        dragController.removeDropTargetListener(scrollView);
        dragController.setDragScroller(null);
        scrollView.setTranslationY(0f);
        resetState();
        if (folderIcon != null) {
            folderIcon.invalidate();
        }
    }

    /** True once the folder's icon was taken off the desktop. */
    final boolean wasRemoved() {
        // A folder with no icon, or whose icon has no parent, counts as removed.
        return folderIcon == null || folderIcon.getParent() == null;
    }

    // ---- editing

    /** True while the app picker opened from this folder covers it (edit mode). */
    final boolean isEditingApps() {
        // Checks only that the launcher has an app picker, not which folder opened it.
        return launcher.getAppPicker() != null;
    }

    /** Ends the edit mode if it is on; true if it did. */
    final boolean dismissEditing() {
        if (isEditingApps()) {
            exitEditMode();
            return true;
        }
        return false;
    }

    final boolean isEditingName() {
        return nameEditText != null && nameEditText.hasFocus();
    }

    /** Saves the edited name (an empty one is dropped) and shows the title plain again. */
    final void doneEditingName() {
        // Trimmed, so a blank name counts as empty and puts the old title back.
        CharSequence name = nameEditText.getText().toString().trim();
        // Comparing strings avoids a database write when the name did not change; String.valueOf
        // keeps a null title from throwing.
        if (!TextUtils.isEmpty(name) && !name.toString().equals(String.valueOf(info.getTitle()))) {
            info.setTitle(name);
            LauncherModel.updateItemInDatabase(launcher, info);
        } else {
            nameEditText.setText(info.getTitle());
        }
        InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
        // The folder takes the focus first, so the field no longer has it and isEditingName turns
        // false.
        requestFocus();
        nameEditText.clearFocus();
        onLayoutChanged(isPortrait());
    }

    /** In drag mode the dragged item's view is hidden, leaving its cell empty. */
    final void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
        if (dragItemView != null) {
            // INVISIBLE keeps the view's space, so its cell shows as an empty gap.
            dragItemView.setVisibility(dragMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    final void exitDragMode() {
        if (dragMode) {
            setDragMode(false);
        }
    }

    final void exitEditMode() {
        launcher.hideAppPicker(true);
    }

    // ---- contents

    final int getItemCount() {
        // Counts grid views, not info items; updateContents compares the two to spot a stale grid.
        return info == null ? 0 : cellLayout.getContentLayout().getChildCount();
    }

    /** The folder's items in their order. */
    final ArrayList<ShortcutInfo> getItems() {
        ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
        // Any other FolderInfo kind yields an empty list.
        if (info instanceof WorkspaceFolderInfo) {
            items.addAll(((WorkspaceFolderInfo) info).items);
        } else if (info instanceof DrawerFolderInfo) {
            items.addAll(((DrawerFolderInfo) info).items);
        }
        // Only this copy is sorted; the info's own lists keep their order.
        Collections.sort(items, LauncherModel.FOLDER_ITEM_COMPARATOR);
        return items;
    }

    /** Builds the grid again from the items: one icon each, tap to launch, long press to drag. */
    final void refreshContents() {
        ViewGroup content = cellLayout.getContentLayout();
        // Every view is recreated, so old references such as dragItemView are replaced in the
        // loop.
        content.removeAllViews();
        cellLayout.columns = columns;
        for (ShortcutInfo item : getItems()) {
            View view = launcher.createShortcut(content, item);
            view.setOnLongClickListener(this);
            content.addView(view);
            // Matching by identity keeps a drag alive through a rebuild: the new view for the
            // dragged item becomes dragItemView and stays hidden.
            if (dragMode && item == dragItem) {
                dragItemView = view;
                view.setVisibility(View.INVISIBLE);
            }
        }
        cellLayout.refresh();
        refreshCount();
    }

    /** The grid keeps at least maxRows rows, so the folder keeps its height as items come and go. */
    final void refreshCount() {
        cellLayout.setMinimumHeight(cellLayout.getRowsHeight(maxRows));
        if (appPicker != null) {
            // The picker title shows the number of views in the grid.
            appPicker.setTitle(String.valueOf(getItemCount()));
        }
    }

    /** Drops the drag and tap state, e.g. after a drag ended. */
    final void resetState() {
        dragItem = null;
        dragItemView = null;
        dragMode = false;
        emptyIndex = -1;
        reorderIndex = -1;
        reorderTimer.cancel();
        swiping = false;
    }

    /**
     * Makes the folder hold exactly the given apps: the ones it lacks are added as shortcuts, the
     * ones not given are removed. While the folder animates the change waits for its end.
     */
    final void setFolderItems(BaseFolderInfo folderInfo, ArrayList<AppInfo> items) {
        // The shared lists are emptied first, so a newer call replaces any change still waiting.
        pendingAdded.clear();
        pendingRemoved.clear();
        ArrayList<ShortcutInfo> current = getItems();
        for (AppInfo app : items) {
            // Items match by component only. An app without an intent or component never matches,
            // so it is always added, and a shortcut without one is always removed.
            if (indexOfComponent(current, app) < 0) {
                pendingAdded.add(app.makeShortcut());
            }
        }
        for (ShortcutInfo item : current) {
            if (indexOfComponent(items, item) < 0) {
                pendingRemoved.add(item);
            }
        }
        // During an animation the change waits EXIT_CLOSE_DELAY (400 ms) for FolderCloseCallback;
        // applyWaitingItems can apply it sooner.
        if (animating) {
            pendingTimer.setListener(new FolderCloseCallback(this));
            pendingTimer.start(EXIT_CLOSE_DELAY);
        } else {
            applyPending(this, pendingAdded, pendingRemoved);
        }
        // Runs even while the change is still waiting, so the count it refreshes can lag behind.
        onFolderBound(folderInfo, items);
    }

    /** Applies item changes still waiting; true if there were some. */
    final boolean applyWaitingItems() {
        // Nothing waits once the timer has fired or been cancelled, so a change is not applied
        // twice here.
        if (!pendingTimer.isPending()) {
            return false;
        }
        pendingTimer.cancel();
        applyPending(this, pendingAdded, pendingRemoved);
        return true;
    }

    private static int indexOfComponent(ArrayList<? extends ShortcutInfo> items, ShortcutInfo item) {
        for (int i = 0; i < items.size(); i++) {
            ShortcutInfo other = items.get(i);
            // Null intents or components never match; equals compares package and class name.
            if (other.intent != null && item.intent != null && other.intent.getComponent() != null
                    && other.intent.getComponent().equals(item.intent.getComponent())) {
                return i;
            }
        }
        return -1;
    }

    /** The scroll back to the top after an open (ScrollToTopRunnable) is done: scrolling is free. */
    static void finishScrollToTop(Folder folder) {
        folder.scrollView.scrollEnabled = true;
    }

    /** The items popped in: the open is over. */
    static void onOpenEnd(Folder folder) {
        folder.isAnimating = false;
        folder.finishOpenSetup();
    }

    /** Stops whatever moves the items, before they animate. */
    static void prepareAnimation(Folder folder) {
        ViewGroup content = folder.cellLayout.getContentLayout();
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).animate().cancel();
        }
        folder.isAnimating = true;
    }

    /** The folder's title and size after its info changed (FolderUpdateRunnable). */
    static void updateContents(Folder folder) {
        // A folder outside the view tree ignores the update.
        if (folder.getParent() == null) {
            return;
        }
        // Leaves the field alone while a new name is being typed.
        if (!folder.isEditingName()) {
            folder.nameEditText.setText(folder.info.getTitle());
        }
        // Rebuilds only when the counts differ, and never during a drag of the folder's own item.
        if (!folder.dragMode && folder.getItemCount() != folder.getItems().size()) {
            folder.refreshContents();
        }
        folder.refreshCount();
    }

    /** Moves the dragged item's view to the cell (cellX, cellY); the others close up. */
    static void placeCell(Folder folder, int cellX, int cellY) {
        ViewGroup content = folder.cellLayout.getContentLayout();
        View view = folder.dragItemView;
        // Ignored when no item of the folder is dragged or its view has left the grid.
        if (view == null || view.getParent() != content) {
            return;
        }
        // Clamped to the last child index, since the moved view is still counted. Example: 5
        // items, 4 columns and cell (3, 1) give 7, clamped to 4.
        int index = Math.min(content.getChildCount() - 1, cellY * folder.columns + cellX);
        content.removeView(view);
        content.addView(view, index);
        folder.emptyIndex = index;
        folder.cellLayout.refresh();
    }

    /** Adds and removes the given items (Launcher.updateFolderItems), then forgets them. */
    static void applyPending(Folder folder, ArrayList<ShortcutInfo> added, ArrayList<ShortcutInfo> removed) {
        // The launcher gets copies, since both lists are emptied right after and setFolderItems
        // reuses them.
        Launcher.updateFolderItems(folder, new ArrayList<ShortcutInfo>(added), new ArrayList<ShortcutInfo>(removed));
        added.clear();
        removed.clear();
    }

    /**
     * Lets the items pop in, each a little after the one before, counted from the cell at
     * position; without animation they just show. onOpenEnd runs when the last is in.
     */
    static void animateContents(final Folder folder, int position, boolean animate) {
        ViewGroup content = folder.cellLayout.getContentLayout();
        int count = content.getChildCount();
        if (!animate || count == 0) {
            folder.finishOpenAnimation();
            onOpenEnd(folder);
            return;
        }
        int last = 0;
        for (int i = 0; i < count; i++) {
            // last ends as the largest distance from position, the step whose item starts last.
            last = Math.max(last, Math.abs(i - position));
        }
        for (int i = 0; i < count; i++) {
            View child = content.getChildAt(i);
            child.setScaleX(0.6f);
            child.setScaleY(0.6f);
            child.setAlpha(0f);
            // Example: position 2 and 5 items give steps 2, 1, 0, 1, 2, so the delays are 40, 20,
            // 0, 20, 40 ms and the first item at step 2 gets the end action.
            int step = Math.abs(i - position);
            android.view.ViewPropertyAnimator anim = child.animate().scaleX(1f).scaleY(1f).alpha(1f)
                    .setStartDelay(step * 20L).setDuration(150L);
            if (step == last) {
                // Set to -1 so only the first item at the largest step gets the end action.
                last = -1;
                anim.withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onOpenEnd(folder);
                    }
                });
            }
        }
    }

    // ---- folder info changes

    @Override
    public void onTitleChanged(CharSequence title) {
        // Removing, then posting, merges a burst of changes into one update on a later turn of the
        // main loop.
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }

    @Override
    public void onItemAdded(ItemInfo item) {
        scheduleRefresh();
    }

    @Override
    public void onItemRemoved(ItemInfo item) {
        scheduleRefresh();
    }

    @Override
    public void onFolderChanged() {
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }

    private void scheduleRefresh() {
        // Skipped while the folder makes the change itself (suppressUpdate), while its own item is
        // dragged, or while detached.
        if (!suppressUpdate && !dragMode && getParent() != null) {
            removeCallbacks(refreshRunnable);
            post(refreshRunnable);
        }
    }

    // ---- drop target and drag source

    /** Starts a drag of the long-pressed item; its cell stays empty while it is dragged. */
    @Override
    public boolean onLongClick(View v) {
        // Refused for tags that are not shortcuts, during another drag, and while the folder
        // animates or is still opening.
        if (!(v.getTag() instanceof ShortcutInfo) || dragController.isDragging() || animating || opening) {
            return false;
        }
        dragItem = (ShortcutInfo) v.getTag();
        dragItemView = v;
        // The starting cell is recorded so onReady can ignore a hover over it.
        emptyIndex = cellLayout.getContentLayout().indexOfChild(v);
        dragController.startDrag(this, v, v);
        // Hidden after startDrag, leaving the item's cell empty.
        setDragMode(true);
        return true;
    }

    /** The item rows, where drops land, in the parent's coordinates as View.getHitRect gives. */
    @Override
    public void getHitRect(Rect outRect) {
        getGridRect(outRect);
        // getGridRect works in this view's coordinates; adding left and top turns them into the
        // parent's.
        outRect.offset(getLeft(), getTop());
    }

    /** Takes shortcuts and apps while the folder is open and not closing. */
    @Override
    public boolean canAcceptDrop(DragObject dragObject) {
        // AppInfo is a ShortcutInfo, so apps pass this check too.
        return dragObject.dragInfo instanceof ShortcutInfo && !closing;
    }

    /**
     * An item of this folder takes the cell it rests on; one from elsewhere joins the folder at the
     * end, an app as a new shortcut.
     */
    @Override
    public void onDrop(DragObject dragObject) {
        removeCallbacks(exitClose);
        reorderTimer.cancel();
        if (dragObject.dragSource == this) {
            // For its own item, the view already sits at its new index, so only the positions need
            // storing.
            saveOrder();
        } else {
            ShortcutInfo item = (ShortcutInfo) dragObject.dragInfo;
            if (item instanceof AppInfo) {
                // An app becomes a new shortcut; a shortcut joins as it is.
                item = ((AppInfo) item).makeShortcut();
            }
            folderIcon.addItem(item);
            // Reset so the pulse runnable counts its toggles from zero.
            pulseCount = 0;
            post(new FolderPulseRunnable(this));
        }
    }

    /** Writes the grid order of the items as their positions. */
    private void saveOrder() {
        ViewGroup content = cellLayout.getContentLayout();
        for (int i = 0; i < content.getChildCount(); i++) {
            Object tag = content.getChildAt(i).getTag();
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo item = (ShortcutInfo) tag;
                // Stored only when position or cellX differs from the grid index, so rows that did
                // not move are not written.
                if (item.position != i || item.cellX != i) {
                    FolderIcon.storePosition(launcher, item, info.id, i);
                }
            }
        }
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        // Coming back in removes a pending exit close.
        removeCallbacks(exitClose);
    }

    /** While one of its items rests over a cell, the item moves there after a moment. */
    @Override
    public void onDragOver(DragObject dragObject) {
        // Only the folder's own items reorder; other drags just pass over.
        if (dragObject.dragSource != this || !dragMode) {
            return;
        }
        int[] loc = new int[2];
        // The drag point is turned into grid coordinates before the index lookup.
        launcher.getDragLayer().getLocationInDragLayer(cellLayout, loc);
        int index = cellLayout.getIndexAt(dragObject.x - loc[0], dragObject.y - loc[1],
                cellLayout.getContentLayout().getChildCount() - 1);
        // The timer restarts only when the hovered index changes, so a drag resting on one cell
        // lets it fire after 150 ms.
        if (index != reorderIndex) {
            reorderIndex = index;
            reorderTimer.setListener(new FolderAnimationCallback(this));
            reorderTimer.start(REORDER_DELAY);
        }
    }

    /** One of its items dragged off the grid closes the folder after a moment. */
    @Override
    public void onDragExit(DragObject dragObject) {
        reorderTimer.cancel();
        reorderIndex = -1;
        // Only the folder's own item leaving arms the close.
        if (dragObject.dragSource == this) {
            removeCallbacks(exitClose);
            postDelayed(exitClose, EXIT_CLOSE_DELAY);
        }
    }

    @Override
    public boolean isTouchable() {
        // A closing folder takes no further drag events.
        return getVisibility() == View.VISIBLE && getParent() != null && !closing;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    /**
     * The drag of one of its items ended: dropped elsewhere the item leaves the folder (its new
     * place has its row) and the folder closes; refused or cancelled it shows again in its cell.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        removeCallbacks(exitClose);
        ShortcutInfo item = dragItem;
        // Success on another target moves the item out; a drop back here, a refused drop or a
        // cancel keeps it in the folder.
        if (success && target != this && item != null) {
            // suppressUpdate keeps onItemRemoved from posting a refresh for this removal.
            suppressUpdate = true;
            info.removeItem(item);
            suppressUpdate = false;
            // Removed by hand, since the refresh for it was suppressed.
            if (dragItemView != null && dragItemView.getParent() != null) {
                ((ViewGroup) dragItemView.getParent()).removeView(dragItemView);
            }
            // Closes only a folder that is still attached to a parent.
            if (getParent() != null) {
                launcher.closeFolder(this);
            }
        } else {
            exitDragMode();
        }
        // Runs after every outcome, once the item state is settled.
        new FolderTouchCallback(this).onComplete();
    }
}
