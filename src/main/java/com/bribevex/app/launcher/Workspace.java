/*
 * Manages the home screen pages. The constructor builds Launcher.screenCount CellLayouts, and the
 * page methods add, remove and reorder them while rewriting item rows through LauncherModel and
 * the count through ScreenSettings. Item views are placed by addInScreen into a page's inner
 * container or the hotseat, then set up by attachView; the update methods walk those same
 * containers. A drag on the pages runs startDrag, onDragEnter, repeated onDragOver, canAcceptDrop,
 * onDrop on the target side, onDropCompleted on the source side and onDragEnd. These share
 * currentLayout, the last target cell, dragMode, overHotseat and dragSourceView, which
 * leaveCurrentLayout resets when the drag leaves a page.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AppSettings;
import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.folder.category.FolderCategory;
import com.bribevex.app.launcher.badge.ShortcutLabels;
import com.bribevex.app.launcher.screenmanager.ScreenManagerController;
import com.bribevex.app.recommend.RecommendDownloadActivity;
import com.bribevex.app.sailwidget.SailWidgetHostView;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The home screen pages (R.id.workspace): a {@link SmoothPagedView} whose pages are CellLayouts.
 * It is where drags on the home screen start and land, and it follows every drag to switch pages,
 * open folder rings and reorder icons. Items of the hotseat (container -101) go to the hotseat.
 */
public class Workspace extends SmoothPagedView implements DragSource, DropTarget, DragListener {
    private static final String LOG_TAG = "Launcher.Workspace";
    /** Hover time on an icon before the folder ring shows, and on a cell before icons make way. */
    private static final int FOLDER_CREATION_DELAY = 250;
    private static final int REORDER_DELAY = 250;
    /**
     * Milliseconds of the animateDrop glide that settles a dropped or returned view in its cell.
     */
    private static final int DROP_ANIMATION_DURATION = 300;
    /**
     * Milliseconds shared by changeState's scale and dim animations, the shortcut-menu scale and
     * the indicator fades.
     */
    private static final int STATE_DURATION = 300;
    /** The workspace shrinks to this scale while the all-apps pane shows. */
    private static final float SMALL_SCALE = 0.9f;
    /** And to this one while the shortcut menu is open. */
    private static final float EDIT_SCALE = 0.8f;
    /** Milliseconds after a change before the screen manager's pictures are refreshed. */
    private static final int IDLE_CHECK_DELAY = 1000;
    /** The most pages there may be. */
    static final int MAX_SCREENS = 45;

    /** Whether a tap above the launcher menu may close it; on until a gesture turns it off. */
    public static boolean menuGestureEnabled = true;

    /** The page under the current drag. */
    CellLayout currentLayout;
    /**
     * Snapshot of the dragged view taken in startDrag and passed to visualizeDropLocation as the
     * drop outline; null when the view had no size, and cleared in onDropCompleted.
     */
    Bitmap dragBitmap;
    /**
     * Cell targeted by the previous onDragOver; -1 here and in lastDragTargetY means none yet, so
     * the next onDragOver counts as a move and cancels both timers.
     */
    int lastDragTargetX = -1;
    int lastDragTargetY = -1;
    /**
     * setDragMode only animates it out, and only when it is not null, on leaving the create-folder
     * mode.
     */
    FolderPreview folderPreviewHelper;
    /**
     * Holds the state changeState could not animate yet because getWidth() was 0; it is stored
     * here when the WorkspaceRelayoutTask is posted.
     */
    WorkspaceMode pendingState;
    /**
     * TOP while the shortcut menu edits the pages, which is what isEditing tests; exitShortcutMode
     * sets it back to null.
     */
    ScreenLayer screenLayer;
    /**
     * Icons on the pages take the small top offset (R.dimen.app_icon_small_top_offset): on a grid
     * of five rows.
     */
    boolean useSmallIconOffset;
    /**
     * Set by setDragController; until then both startDrag overloads return without starting a
     * drag.
     */
    private DragController dragController;
    /**
     * Home page index, kept within 0 to childCount - 1 by the constructor and setDefaultScreen,
     * and mirrored in Launcher.defaultScreen.
     */
    private int defaultScreen;
    /**
     * Strength from 0 to 1 of the dim drawn in dispatchDraw; changeState moves it to 1 for SMALL
     * and to 0 for any other state.
     */
    private float backgroundAlpha;
    /**
     * True while changeState's animation runs; allowLongPress refuses long presses meanwhile.
     */
    private boolean switchingState;
    /**
     * The running scale animation, cancelled when a new state change begins so two animations
     * never set the scale at once.
     */
    private ValueAnimator stateAnimator;
    /**
     * Given the neighbouring page under the drag point in onDragOver; its timer is cancelled when
     * the drag is back over the current page or leaves the layout.
     */
    private final PageSwitcher pageSwitcher;
    /**
     * Tracks the SailWidgetHostViews on the pages and the current page, so widgets learn when
     * their page shows.
     */
    private final PageVisibilityController pageVisibilityController;
    /** Shows the folder ring (CellLayoutUpdateTask) after a hover on an icon. */
    private final DelayTimer folderTimer = new DelayTimer();
    /** Makes way for the drop (DragAnimationTask) after a hover on a cell. */
    private final DelayTimer reorderTimer = new DelayTimer();
    /** The item view dragged from a page or the dock, or null for a drag from elsewhere. */
    private View dragSourceView;
    /** Whether the current drag is over the hotseat. */
    private boolean overHotseat;
    /** The label colour of the icons; -1, white, is the default. */
    private int iconTextColor = -1;
    /**
     * Pixel size of an app icon; half of it is the farthest the drag point may be from a cell
     * centre to merge into a folder or start the folder ring.
     */
    private final int iconSize;
    /**
     * Posted by scheduleIdleCheck after binds and drops; removed before each post so a burst of
     * changes runs it once.
     */
    private final IdleCheckRunnable idleCheck;
    /** Undoes what a drag that left the pages showed; see onDragExit. */
    private final Runnable dragExitCleanup = new Runnable() {
        @Override
        public void run() {
            // Clears the timers, the drag mode, the temporary moves and the outlines of the page
            // the drag was over.
            leaveCurrentLayout();
            if (overHotseat) {
                // The hotseat's drag feedback is reset only when the drag was last over it.
                overHotseat = false;
                launcher.getHotseat().resetDrag();
            }
        }
    };

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        // The context must be the Launcher activity; the cast throws a ClassCastException
        // otherwise.
        super(context, attrs, defStyle);
        this.launcher = (Launcher) context;
        this.iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        this.pageSwitcher = new PageSwitcher(this.launcher);
        this.pageVisibilityController = new PageVisibilityController(this);
        this.idleCheck = new IdleCheckRunnable(this.launcher);
        // The lower cells of a five-row grid leave the icons less room above them.
        this.useSmallIconOffset = WorkspaceGridPrefs.isFiveRows(context);
        // The pages the user keeps (ScreenSettings), shown at the home page Launcher read.
        int pages = Math.max(1, Launcher.screenCount);
        // The Math.max above makes sure at least one page is built even when the stored count is 0
        // or below.
        for (int i = 0; i < pages; i++) {
            addPage(new CellLayout(context), getChildCount());
        }
        // The stored home page is clamped into range: a stored 7 with 5 pages becomes 4, and -1
        // becomes 0.
        this.defaultScreen = Math.max(0, Math.min(Launcher.defaultScreen, pages - 1));
        this.currentPage = this.defaultScreen;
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

    /**
     * On the top layer (the shortcut menu) the pages shrink toward the top so the menu below
     * shows; resetScale lets them grow back.
     */
    public final void setScreenLayer(ScreenLayer screenLayer) {
        // Stored before the layer check, so isEditing follows any layer; only TOP starts the
        // shrink, other layers leave the scale for resetScale.
        this.screenLayer = screenLayer;
        if (screenLayer == ScreenLayer.TOP) {
            // Pivot at the top centre, so the pages shrink up and inward and leave the bottom
            // free.
            setPivotX(getWidth() / 2f);
            setPivotY(0f);
            animate().scaleX(EDIT_SCALE).scaleY(EDIT_SCALE).setDuration(STATE_DURATION).start();
        }
        invalidate();
    }

    public final void setBackgroundAlpha(float alpha) {
        // The invalidate is skipped when the alpha is unchanged.
        if (this.backgroundAlpha != alpha) {
            this.backgroundAlpha = alpha;
            invalidate();
        }
    }

    /** A dim layer behind the pages, as strong as the background alpha. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.backgroundAlpha > 0f) {
            // alpha times 128 becomes the top (alpha) byte of a colour with RGB 0: alpha 1 gives
            // 0x80000000, black at about half opacity, and 0.5 gives 64 << 24.
            canvas.drawColor(((int) (this.backgroundAlpha * 0x80)) << 24);
        }
        // The dim lies under the pages because it is drawn before the children.
        super.dispatchDraw(canvas);
    }

    public final CellLayout getCurrentCellLayout() {
        // An AddCellLayout page can be returned too, since it is a CellLayout.
        return (CellLayout) getChildAt(getCurrentScreen());
    }

    public final CellLayout getLastPage() {
        // With no pages getChildAt(-1) yields null, so this returns null.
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
        // One page step is the page width plus the gap between pages.
        int pageStep = getPageWidth() + this.pageSpacing;
        // Before layout the step can be 0; the division is avoided by falling back to the current
        // screen.
        if (pageStep <= 0 || getChildCount() == 0) {
            return getCurrentScreen();
        }
        // Rounds to the nearest step: with a step of 1000, scrollX 1499 gives page 1 and 1500
        // gives page 2.
        int page = Math.round((float) getScrollX() / pageStep);
        // Clamped so overscroll past either end still names a real page.
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    public final int getDefaultScreen() {
        return this.defaultScreen;
    }

    /** Makes the page the home page, kept in the "screen_setting" preferences. */
    public final void setDefaultScreen(int screen) {
        // With no pages the range is empty: min gives -1 and max lifts it to 0.
        this.defaultScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        // Launcher.defaultScreen is kept in step so a workspace built later starts on the same
        // page.
        Launcher.defaultScreen = this.defaultScreen;
        // commit writes synchronously on the calling thread.
        getContext().getSharedPreferences("screen_setting", Context.MODE_PRIVATE).edit()
                .putInt("default_screen", this.defaultScreen).commit();
    }

    /** The item view with this database id, on a page or in the hotseat, or null. */
    public final View getViewForItemId(long id) {
        // Pages are searched in order, then the hotseat; the first match wins, so a duplicated id
        // returns the view on the earliest page.
        for (ViewGroup container : getItemContainers()) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                Object tag = child.getTag();
                // Only each container's own children are checked, not the items inside folders.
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
                // Items whose intent has no component are skipped, so package-only intents never
                // match here, unlike in packageOf.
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
            // Each page's item views live in its inner container, not directly in the CellLayout.
            containers.add(((CellLayout) getChildAt(i)).getContainer());
        }
        CellLayout hotseatLayout = getHotseatLayout();
        // The hotseat's container comes last, and is left out when the launcher has no hotseat or
        // hotseat layout.
        if (hotseatLayout != null) {
            containers.add(hotseatLayout.getContainer());
        }
        return containers;
    }

    private CustomHotseat getHotseatLayout() {
        Hotseat hotseat = this.launcher.getHotseat();
        return hotseat != null ? hotseat.hotseatLayout : null;
    }

    /**
     * Puts an item view into its cell: into the dock by its cellX as rank for container -101,
     * otherwise into the cell (x, y) of page screen. insert puts it first among the page's views.
     */
    public final void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY,
            boolean insert) {
        // The view leaves any page or dock and then any other parent, since a view has only one
        // parent and addView throws otherwise.
        removeFromItsLayout(child);
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // For the dock y is ignored, and x fills both position arguments of createLayoutParams.
        if (container == CellLayout.CONTAINER_HOTSEAT) {
            CustomHotseat layout = getHotseatLayout();
            // Without a hotseat layout the view stays detached and no listeners are set on it.
            if (layout == null) {
                return;
            }
            HotseatLayoutParams lp = layout.createLayoutParams(spanX, spanY, x, x);
            layout.adjustLayoutParams(lp);
            layout.addCellView(child, lp);
            layout.setupListeners();
        } else {
            // An out-of-range screen is logged and the view stays detached with no listeners set.
            if (screen < 0 || screen >= getChildCount()) {
                Log.e(LOG_TAG, "The screen must be >= 0 and < " + getChildCount() + " (was " + screen
                        + "); skipping child");
                return;
            }
            CellLayout layout = (CellLayout) getChildAt(screen);
            CellLayout.LayoutParams lp;
            // Params are reused only when their class is exactly CellLayout.LayoutParams; a
            // subclass or another type is replaced by new params.
            if (child.getLayoutParams() != null && child.getLayoutParams().getClass() == CellLayout.LayoutParams.class) {
                lp = (CellLayout.LayoutParams) child.getLayoutParams();
                lp.cellX = x;
                lp.cellY = y;
                lp.spanX = spanX;
                lp.spanY = spanY;
                lp.useTempCell = false;
            } else {
                lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
            }
            // Index 0 puts the view first and -1 appends it; on a failed add only a warning is
            // logged and the method still goes on to attachView.
            if (!layout.addToLayout(child, insert ? 0 : -1, View.NO_ID, lp, !(child instanceof Folder))) {
                Log.w(LOG_TAG, "Failed to add to item at (" + x + "," + y + ") to CellLayout");
            }
        }
        // Reached after both dock and page adds, so both get the same long-press, colour and
        // widget setup.
        attachView(child);
    }

    /**
     * Puts a recommended shortcut's view into its cell (the recommend runnables): its page and
     * container come from the item in its tag, and it pops in. minSpanX and minSpanY are not used.
     */
    public final void addInCell(View child, int x, int y, int spanX, int spanY, int minSpanX, int minSpanY,
            boolean insert) {
        // The tag must be an ItemInfo whose container and screen are already set, since they pick
        // the target.
        ItemInfo info = (ItemInfo) child.getTag();
        addInScreen(child, info.container, info.screen, x, y, spanX, spanY, insert);
        if (child instanceof BubbleTextView) {
            ((BubbleTextView) child).animateWithDelay(0);
        }
    }

    /**
     * Adds the app shortcut to the page at (cellX, cellY), or at the page's first free cell when
     * no cell is given or that one is taken; stores it and returns its view, or null when the page
     * is full.
     */
    public final View addShortcutInScreen(ShortcutInfo info, CellLayout layout, long container, int screen,
            boolean locked, int cellX, int cellY) {
        // cell starts as the requested position and is overwritten by findCellForSpan when that
        // position is unusable.
        int[] cell = new int[] {cellX, cellY};
        // A negative coordinate means no cell was chosen; an occupied cell is given up rather than
        // displacing its item.
        if (cellX < 0 || cellY < 0 || layout.isOccupied(cellX, cellY)) {
            // findCellForSpan writes the chosen cell into cell; on false the user is told and
            // nothing is stored or added.
            if (!layout.findCellForSpan(cell, 1, 1)) {
                this.launcher.showOutOfSpaceMessage();
                return null;
            }
        }
        View view = this.launcher.createShortcut(layout, info);
        // The row is written with the same cell the view gets next, so the model and the page
        // agree.
        LauncherModel.addOrMoveItemInDatabase(this.launcher, info, container, screen, cell[0], cell[1]);
        // locked is passed as insert, so a locked shortcut's view goes first among the page's
        // views.
        addInScreen(view, container, screen, cell[0], cell[1], 1, 1, locked);
        return view;
    }

    /**
     * Sets up an item view that has just been put into a cell: the launcher hears its long
     * presses, icons take the label colour and their badge, widgets hear when their page shows.
     */
    public final void attachView(View child) {
        // The Launcher is the long-click listener of every item view placed on a page or in the
        // dock.
        child.setOnLongClickListener(this.launcher);
        child.setHapticFeedbackEnabled(false);
        applyTextColor(child);
        // Only icons get a label badge; folders and widgets are left as they are.
        if (child instanceof BubbleTextView) {
            ShortcutLabels.applyLabel(child, (ItemInfo) child.getTag());
        }
        // Widgets are registered so they learn when their page becomes current; beginBind and
        // removeScreenAt unregister them.
        if (child instanceof SailWidgetHostView) {
            this.pageVisibilityController.addHostView((SailWidgetHostView) child);
        }
    }

    /** A bind starts: any drag state is dropped and widgets are forgotten until bound again. */
    public final void beginBind() {
        // Drag state is cleared first so no timer or outline keeps pointing at views that may
        // change during the bind.
        clearDragState();
        for (ViewGroup container : getItemContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                // Widgets in the dock are unregistered too, since getItemContainers includes it.
                if (container.getChildAt(i) instanceof SailWidgetHostView) {
                    this.pageVisibilityController.removeHostView((SailWidgetHostView) container.getChildAt(i));
                }
            }
        }
    }

    /** The bind is done: the indicator, the visible page's widgets and the pages are brought up to date. */
    public final void onBindFinished() {
        updateIndicator();
        // The current page is announced again so freshly registered widgets learn which page
        // shows.
        this.pageVisibilityController.setCurrentPage(getCurrentScreen());
        requestLayout();
        invalidate();
        scheduleIdleCheck();
    }

    /** Once the launcher is idle, the screen manager's page pictures are brought up to date. */
    private void scheduleIdleCheck() {
        // Removing first means only the last call within IDLE_CHECK_DELAY ms takes effect: calls
        // at 0 ms and 600 ms run it once, at 1600 ms.
        removeCallbacks(this.idleCheck);
        postDelayed(this.idleCheck, IDLE_CHECK_DELAY);
    }

    /**
     * The apps were added to the private list: their icons leave the pages and the dock, as
     * for removed apps.
     */
    public final void addApps(ArrayList<AppInfo> apps) {
        removeApps(apps);
    }

    /** Apps came (back): icons that already start them show their current icon and title. */
    public final void onAppsAdded(ArrayList<AppInfo> apps) {
        updateShortcuts(apps);
    }

    /** The icons of the changed apps take their new icon and title. */
    public final void updateShortcuts(ArrayList<AppInfo> apps) {
        IconCache iconCache = this.launcher.getIconCache();
        for (ViewGroup container : getItemContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                // Only single icons whose tag is a ShortcutInfo are refreshed; folder icons,
                // widgets and shortcuts inside folders are not visited.
                if (!(child instanceof BubbleTextView) || !(child.getTag() instanceof ShortcutInfo)) {
                    continue;
                }
                ShortcutInfo info = (ShortcutInfo) child.getTag();
                AppInfo app = findApp(apps, info);
                // Only items of itemType 0 are refreshed; other types keep their icon and title.
                if (app != null && info.itemType == 0) {
                    info.setIcon(iconCache.getIcon(info.intent));
                    // An empty new title keeps the old one rather than blanking the label.
                    if (!TextUtils.isEmpty(app.title)) {
                        info.title = app.title;
                    }
                    ((BubbleTextView) child).applyFromShortcutInfo(info, iconCache);
                    // For a dock icon the new title is handed to the HotseatCellLayout, and the
                    // view's own text is set to null afterwards.
                    if (container.getParent() instanceof HotseatCellLayout) {
                        ((HotseatCellLayout) container.getParent()).updateSavedText((TextView) child, info.title);
                        ((TextView) child).setText(null);
                    }
                }
            }
        }
    }

    /** The app among apps whose activity the item starts, or null. */
    private static AppInfo findApp(ArrayList<AppInfo> apps, ItemInfo info) {
        // Matching is by full component, package and class, so another activity of the same
        // package does not match.
        ComponentName component = info.intent != null ? info.intent.getComponent() : null;
        if (component == null) {
            return null;
        }
        for (AppInfo app : apps) {
            // An app's componentName is used first and its intent's component second; an app with
            // neither never matches.
            ComponentName appComponent = app.componentName != null ? app.componentName
                    : app.intent != null ? app.intent.getComponent() : null;
            // equals is called on the item's non-null component, so a null appComponent simply
            // fails to match.
            if (component.equals(appComponent)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Icons of the removed apps' packages leave the pages, the dock and the folders, and their
     * rows are deleted.
     */
    public final void removeApps(ArrayList<AppInfo> apps) {
        // Packages are gathered into a set, so every item check is one lookup; null package names
        // are left out.
        HashSet<String> packages = new HashSet<String>();
        for (AppInfo app : apps) {
            if (app.getPackageName() != null) {
                packages.add(app.getPackageName());
            }
        }
        for (ViewGroup container : getItemContainers()) {
            // Each container's parent is the CellLayout that owns it, page or dock.
            CellLayout layout = (CellLayout) container.getParent();
            // Walks backwards so a removal does not shift the indexes still to visit.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                Object tag = child.getTag();
                if (child instanceof FolderIcon && ((FolderIcon) child).folder != null) {
                    // A copy is iterated so removals cannot disturb the loop over the folder's
                    // items.
                    for (ShortcutInfo item : new ArrayList<ShortcutInfo>(((FolderIcon) child).folder.getItems())) {
                        if (packages.contains(packageOf(item))) {
                            ((FolderIcon) child).removeItem(item);
                        }
                    }
                } else if (tag instanceof ShortcutInfo && packages.contains(packageOf((ItemInfo) tag))) {
                    // The view goes and its row is deleted; shortcuts in folders go through
                    // removeItem instead.
                    layout.removeView(child);
                    LauncherModel.deleteItemFromDatabase(this.launcher, (ItemInfo) tag);
                }
            }
        }
        Hotseat hotseat = this.launcher.getHotseat();
        if (hotseat != null && hotseat.hotseatLayout != null) {
            // The dock is asked to reposition its remaining children whether or not any dock icon
            // was removed.
            hotseat.repositionChildren();
        }
    }

    private static String packageOf(ItemInfo info) {
        // Returns the component's package, else the intent's package, else null; null never
        // matches in removeApps because null names are never added to the set.
        if (info.intent == null) {
            return null;
        }
        ComponentName component = info.intent.getComponent();
        return component != null ? component.getPackageName() : info.intent.getPackage();
    }

    /** Drops the drawing caches of the pages' items, so they are drawn anew. */
    public final void clearChildCaches() {
        for (ViewGroup container : getItemContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).destroyDrawingCache();
            }
            // A ReflectionLayout container also drops its stored bitmap for each child.
            if (container instanceof ReflectionLayout) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    ((ReflectionLayout) container).removeBitmap(container.getChildAt(i));
                }
            }
            container.invalidate();
        }
    }

    /**
     * A shortcut put onto another shortcut (in the cell targetCell of target) makes a folder of
     * both there, named after their category. False, and nothing done, when the cell holds no
     * shortcut, holds newView itself, or distance is more than half an icon. external says newView
     * is in no layout yet.
     */
    public final boolean createUserFolderIfNecessary(View newView, long container, CellLayout target,
            int[] targetCell, float distance, boolean external, DragView dragView, Runnable postAnimationRunnable) {
        // Half an icon is the limit: with a 96 px icon, a drop 48 px from the cell centre still
        // merges and one 49 px away does not.
        if (distance > this.iconSize / 2f || target == null) {
            return false;
        }
        View v = target.getChildAtCell(targetCell[0], targetCell[1]);
        // Both tags must be shortcuts, and only the target's tag is checked with
        // AdaptConfigRegistry.isRestricted.
        if (v == null || v == newView || !(v.getTag() instanceof ShortcutInfo)
                || !(newView.getTag() instanceof ShortcutInfo) || AdaptConfigRegistry.isRestricted(v.getTag())) {
            return false;
        }
        ShortcutInfo destInfo = (ShortcutInfo) v.getTag();
        ShortcutInfo sourceInfo = (ShortcutInfo) newView.getTag();
        // An AppInfo is turned into a shortcut for the folder; the dragged view's tag stays the
        // AppInfo.
        if (sourceInfo instanceof AppInfo) {
            sourceInfo = ((AppInfo) sourceInfo).makeShortcut();
        }
        // A view already on a page or in the dock leaves it now; an external view was never added
        // anywhere.
        if (!external && newView.getParent() != null) {
            ((CellLayout) newView.getParent().getParent()).removeView(newView);
        }
        // The target icon's bounds and scale are read before it is removed and handed to
        // animateMerge.
        Rect bounds = new Rect();
        float scale = getDragLayer().getScaleAndBounds(v, bounds);
        target.removeView(v);
        // For a target that is not a child of the workspace, such as the dock, indexOfChild gives
        // -1.
        int screen = indexOfChild(target);
        CharSequence title = null;
        // Without a category the title stays null.
        String key = "";
        // The category is taken from the dragged item, not from the one it lands on.
        FolderCategory category = findCategory(sourceInfo);
        if (category != null) {
            title = category.displayName;
            key = category.key;
        }
        FolderIcon folderIcon = this.launcher.addFolder(target, container, screen, targetCell[0], targetCell[1],
                title, key);
        // Both cell positions are reset to -1 before the items go into the folder.
        destInfo.cellX = -1;
        destInfo.cellY = -1;
        sourceInfo.cellX = -1;
        sourceInfo.cellY = -1;
        // With a drag view the merge is animated and postAnimationRunnable is handed to
        // animateMerge; without one both items are added at once and the runnable runs right away.
        if (dragView != null) {
            folderIcon.animateMerge(destInfo, v, sourceInfo, dragView, bounds, scale, postAnimationRunnable);
        } else {
            folderIcon.addItem(destInfo);
            folderIcon.addItem(sourceInfo);
            if (postAnimationRunnable != null) {
                postAnimationRunnable.run();
            }
        }
        return true;
    }

    /** The category of the app the shortcut starts, or null (also for recommended downloads). */
    private static FolderCategory findCategory(ShortcutInfo info) {
        // A shortcut whose intent has no component, or that opens RecommendDownloadActivity, never
        // gets a category.
        if (info.intent == null || info.intent.getComponent() == null
                || RecommendDownloadActivity.class.getName().equals(info.intent.getComponent().getClassName())) {
            return null;
        }
        return AppFolderClassifier.findCategory(info.getPackageName());
    }

    /**
     * An item put onto a folder (in the cell targetCell of target) goes into it when the folder
     * takes it; false otherwise, or when distance is more than half an icon.
     */
    public final boolean addToExistingFolderIfNecessary(CellLayout target, int[] targetCell, float distance,
            DragObject dragObject, boolean external) {
        if (distance > this.iconSize / 2f || target == null) {
            return false;
        }
        View v = target.getChildAtCell(targetCell[0], targetCell[1]);
        // The folder decides through acceptsItem, the same check that decides the hover ring in
        // onDragOver.
        if (!(v instanceof FolderIcon) || !((FolderIcon) v).acceptsItem(dragObject.dragInfo)) {
            return false;
        }
        // The dragged view leaves its page or dock only for an internal drag whose view is still
        // attached.
        if (!external && this.dragSourceView != null && this.dragSourceView.getParent() != null) {
            removeFromItsLayout(this.dragSourceView);
        }
        ((FolderIcon) v).setDragEvent(dragObject);
        // The folder was handed the item through setDragEvent just above; no row is written here.
        return true;
    }

    /** Takes the item view out of the page or dock it is in. */
    private void removeFromItsLayout(View child) {
        // Item views sit in a container whose parent is the CellLayout, hence the two getParent
        // calls; a view elsewhere is left alone.
        if (child.getParent() != null && child.getParent().getParent() instanceof CellLayout) {
            ((CellLayout) child.getParent().getParent()).removeView(child);
        }
    }

    public final Folder getFolderForTag(FolderInfo tag) {
        ViewGroup dragLayer = getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            View child = dragLayer.getChildAt(i);
            // Only an open folder matches, and by identity of its info, not equality.
            if (child instanceof Folder && ((Folder) child).info == tag && tag.opened) {
                return (Folder) child;
            }
        }
        return null;
    }

    /** The page holding the folder's icon, or -1 (also for a folder in the dock). */
    public final int getPageIndexForFolder(Folder folder) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup container = ((CellLayout) getChildAt(i)).getContainer();
            for (int j = 0; j < container.getChildCount(); j++) {
                // Matched by identity between the icon's tag and folder.info.
                if (container.getChildAt(j).getTag() == folder.info) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The page a new folder goes to; same as {@link #getDropScreen()}. */
    public final int getFolderTargetScreen() {
        return getDropScreen();
    }

    /** Adds a page for items, kept in the page count. */
    public final void addScreen() {
        // Unlike appendPage, the new count is not stored here; updatePages does that.
        addPageForItems();
    }

    /** Adds an AddCellLayout page for the shortcut menu; it is not counted among the pages. */
    public final void addEmptyScreen() {
        // A second call does nothing while the last page is already an AddCellLayout.
        if (getLastPage() instanceof AddCellLayout) {
            return;
        }
        // It goes after all pages; addPageForItems and countItemPages look for it only in last
        // place.
        CellLayout page = new AddCellLayout(getContext(), null);
        addPage(page, getChildCount());
        updateIndicator();
    }

    /** Adds a page at the end and counts it. */
    public final void appendPage() {
        addPageForItems();
        updatePages(false);
    }

    /** Adds a page at the end (the screen manager's add button) and counts it. */
    public final void addScreenAtEnd() {
        // The AddCellLayout page does not count toward the limit, so at 45 item pages the add
        // button does nothing.
        if (countItemPages() >= MAX_SCREENS) {
            return;
        }
        appendPage();
    }

    /** A new items page at the end, before an AddCellLayout page if there is one. */
    private CellLayout addPageForItems() {
        CellLayout page = new CellLayout(getContext());
        // With 3 item pages plus an AddCellLayout (4 children), the new page goes to index 3 and
        // the AddCellLayout moves to 4.
        int index = getLastPage() instanceof AddCellLayout ? getChildCount() - 1 : getChildCount();
        addPage(page, index);
        return page;
    }

    private void addPage(CellLayout page, int index) {
        // Every page gets its listeners and loses haptic feedback before it is added, whatever its
        // type.
        page.setupListeners();
        page.setHapticFeedbackEnabled(false);
        // Pages fill the workspace in both directions.
        addView(page, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int countItemPages() {
        int count = getChildCount();
        // Only a trailing AddCellLayout is left out of the count.
        return getLastPage() instanceof AddCellLayout ? count - 1 : count;
    }

    /**
     * Deletes the page and what is on it; the pages after it move up one, and their items'
     * rows with them.
     */
    public final void removeScreen(int index) {
        // An index out of range is ignored, and the last item page can never be removed.
        if (index < 0 || index >= getChildCount() || countItemPages() <= 1) {
            return;
        }
        CellLayout page = (CellLayout) getChildAt(index);
        ViewGroup container = page.getContainer();
        // Rows are deleted first, while the views can still be read from the page.
        for (int i = 0; i < container.getChildCount(); i++) {
            Object tag = container.getChildAt(i).getTag();
            if (tag instanceof ItemInfo) {
                LauncherModel.deleteItemFromDatabase(this.launcher, (ItemInfo) tag);
            }
        }
        removeScreenAt(index);
        // Every later page moved down one index, so the item rows there get their new screen
        // number.
        for (int i = index; i < getChildCount(); i++) {
            storeItemScreens(i);
        }
        // Home 3 with page 1 removed becomes 2; a home equal to the removed index stays unless it
        // now lies past the end.
        if (this.defaultScreen > index || this.defaultScreen >= getChildCount()) {
            setDefaultScreen(this.defaultScreen - 1);
        }
        updatePages(false);
    }

    /** Takes the page at index away; the current page stays where it can. */
    public final void removeScreenAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        // Widgets on the page are unregistered before it goes, so page changes are no longer
        // reported to them.
        View page = getChildAt(index);
        if (page instanceof CellLayout) {
            ViewGroup container = ((CellLayout) page).getContainer();
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof SailWidgetHostView) {
                    this.pageVisibilityController.removeHostView((SailWidgetHostView) container.getChildAt(i));
                }
            }
        }
        removeViewAt(index);
        // The current page moves down with its page when an earlier page goes, or onto the new
        // last page when it fell off the end: current 4 with page 2 removed becomes 3.
        if (this.currentPage >= getChildCount() || this.currentPage > index) {
            setCurrentPage(Math.max(0, this.currentPage - 1));
        } else {
            // The index stays but the count changed, so the indicator is refreshed.
            updateIndicator();
        }
        requestLayout();
    }

    /** Writes the page index into the rows of the items on page index. */
    private void storeItemScreens(int index) {
        // Every item on the page is written as a desktop item of this page, at the cell in its
        // CellLayout.LayoutParams.
        ViewGroup container = ((CellLayout) getChildAt(index)).getContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag() instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) child.getTag();
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                LauncherModel.moveItem(this.launcher, info, CellLayout.CONTAINER_DESKTOP, index, lp.cellX, lp.cellY);
            }
        }
    }

    /**
     * Puts the pages in a new order: the page at from[i] goes to to[i]. Items and the home page
     * move with their pages.
     */
    public final void reorderScreens(int[] from, int[] to) {
        int count = getChildCount();
        // Pages are copied into an array first, since removeAllViews empties the children below.
        View[] pages = new View[count];
        for (int i = 0; i < count; i++) {
            pages[i] = getChildAt(i);
        }
        // Starts as the current order, so a page named by no pair stays put.
        View[] ordered = Arrays.copyOf(pages, count);
        int newDefault = this.defaultScreen;
        // Extra entries in the longer array are ignored, and a pair with an out-of-range index is
        // skipped.
        for (int i = 0; i < from.length && i < to.length; i++) {
            if (from[i] >= 0 && from[i] < count && to[i] >= 0 && to[i] < count) {
                ordered[to[i]] = pages[from[i]];
                // The home page follows its page to its new index.
                if (from[i] == this.defaultScreen) {
                    newDefault = to[i];
                }
            }
        }
        // The current page is remembered by view, not index, so it stays current after the
        // shuffle.
        View current = getChildAt(this.currentPage);
        removeAllViews();
        for (View page : ordered) {
            addView(page);
        }
        // Only indexes whose page changed get their item rows rewritten.
        for (int i = 0; i < count; i++) {
            if (pages[i] != ordered[i]) {
                storeItemScreens(i);
            }
        }
        if (newDefault != this.defaultScreen) {
            setDefaultScreen(newDefault);
        }
        // indexOfChild gives -1 if the old current page is no longer a child, and max sends that
        // to page 0.
        setCurrentPage(Math.max(0, indexOfChild(current)));
        requestLayout();
    }

    /** The pages changed: the count is kept, the indicator and the layout follow. */
    public final void updatePages(boolean animate) {
        // The count leaves out a trailing AddCellLayout and goes to Launcher.screenCount for the
        // next constructor and to ScreenSettings.
        int count = countItemPages();
        Launcher.screenCount = count;
        ScreenSettings.setScreenCount(getContext(), count);
        updateIndicator();
        requestLayout();
        // The indicator fades in only when animate is set and there is an indicator.
        if (animate && this.pageIndicator != null) {
            showIndicator();
        }
    }

    /** Same as {@link #setDefaultScreen(int)}: the screen manager's home page. */
    public final void setHomeScreen(int screen) {
        setDefaultScreen(screen);
    }

    /** The screen manager's chosen page becomes the current one. */
    public final void setFocusScreen(int screen) {
        setCurrentPage(screen);
    }

    /** Shows the page at once, as when the screen manager zooms into it. */
    public final void moveToScreen(int screen) {
        setCurrentPage(screen);
    }

    /** Home: back to the home page, scrolling there when animate is set. */
    public final void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToPage(this.defaultScreen);
        } else {
            setCurrentPage(this.defaultScreen);
        }
    }

    /** The page new items go to: the current one, or the one before an AddCellLayout page. */
    public final int getDropScreen() {
        int screen = getCurrentScreen();
        // Current page 3 being the AddCellLayout gives 2; page 0 is kept whatever it is.
        if (getChildAt(screen) instanceof AddCellLayout && screen > 0) {
            screen--;
        }
        return screen;
    }

    /** The first page recommended apps are placed from: the home page. */
    public final int getRecommendStartScreen() {
        return this.defaultScreen;
    }

    /**
     * Lifts the long-pressed item off its page or dock and starts dragging it; its cells are free
     * while it is away.
     */
    public final void startDrag(CellInfo cellInfo) {
        View child = cellInfo.cell;
        // Only views whose parent's parent is a CellLayout, a page or dock item, can start here;
        // anything else, or no drag controller, is ignored.
        if (child == null || this.dragController == null || !(child.getParent() != null
                && child.getParent().getParent() instanceof CellLayout)) {
            return;
        }
        CellLayout layout = (CellLayout) child.getParent().getParent();
        child.clearFocus();
        child.setPressed(false);
        // Remembered so onDragOver ignores the item's own cell and onDrop and onDropCompleted know
        // the drag is internal.
        this.dragSourceView = child;
        // The outline is taken before prepareChildForDrag and before the view is hidden, so it
        // shows the item as it looked.
        this.dragBitmap = createDragOutline(child);
        layout.prepareChildForDrag(child);
        // A dock item also tells the hotseat which child left it.
        if (layout instanceof CustomHotseat) {
            this.launcher.getHotseat().beginDragFrom(child);
        }
        // The workspace is the drag source, so onDropCompleted hears how the drag ended.
        this.dragController.startDrag(this, child, child);
        // Hidden once the drag started; onDrop shows it again, by animation or directly.
        child.setVisibility(INVISIBLE);
    }

    /** A faint copy of the view, drawn where the drop would land. */
    private static Bitmap createDragOutline(View child) {
        // A view not yet laid out has no size and gets no outline, so the drop outline has no
        // bitmap.
        if (child.getWidth() <= 0 || child.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Starts a drag of a view that is no item of the pages (a screen manager tile); source hears
     * how it ended.
     */
    public final void startDrag(View child, DragSourceListener source, boolean fromMenu) {
        if (this.dragController == null) {
            return;
        }
        // A listener that is not a DragSource is wrapped as one by a method reference to its
        // onDropCompleted.
        DragSource dragSource = source instanceof DragSource ? (DragSource) source : source::onDropCompleted;
        // A null source view marks the drag as external, so onDrop builds a new view and
        // onDropCompleted does nothing.
        this.dragSourceView = null;
        this.dragController.startDrag(dragSource, child, child);
    }

    /** The cell nearest the pixel point for the span, on the given page. */
    static int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, CellLayout layout, int[] recycle) {
        return layout.findNearestArea(pixelX, pixelY, spanX, spanY, recycle);
    }

    /** Long presses count only on pages that stand still, outside the screen manager. */
    public final boolean allowLongPress() {
        return !isPageMoving() && !this.switchingState && !ScreenManagerController.zoomed;
    }

    public final boolean isSwitchingState() {
        return this.switchingState;
    }

    /** Lays the dock and the current page out again after their items moved. */
    public final void relayout() {
        CustomHotseat hotseatLayout = getHotseatLayout();
        if (hotseatLayout != null) {
            hotseatLayout.getContainer().requestLayout();
            hotseatLayout.invalidate();
        }
        CellLayout page = getCurrentCellLayout();
        if (page != null) {
            page.getContainer().requestLayout();
        }
    }

    public final void changeState(WorkspaceMode state, boolean animated) {
        changeState(state, animated, 0);
    }

    /**
     * SMALL (behind the all-apps pane) shrinks the pages and dims the background; NORMAL brings
     * them back. With animation it starts after stagger ms; before the first layout the state is
     * applied once the workspace is laid out.
     */
    public final void changeState(WorkspaceMode state, boolean animated, int stagger) {
        // A null state is ignored.
        if (state == null) {
            return;
        }
        // Before the first layout the pivot would be at the corner, so an animated change waits; a
        // change without animation is applied at once.
        if (getWidth() == 0 && animated) {
            this.pendingState = state;
            post(new WorkspaceRelayoutTask(this));
            return;
        }
        if (this.stateAnimator != null) {
            this.stateAnimator.cancel();
            this.stateAnimator = null;
        }
        // SMALL gives scale 0.9 and the full dim; any other state gives scale 1 and no dim.
        final float toScale = state == WorkspaceMode.SMALL ? SMALL_SCALE : 1f;
        final float toAlpha = state == WorkspaceMode.SMALL ? 1f : 0f;
        // Scaling around the centre shrinks the pages evenly toward the middle.
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        if (!animated) {
            setScaleX(toScale);
            setScaleY(toScale);
            setBackgroundAlpha(toAlpha);
            // A jump also ends any switching state an earlier animation left behind.
            this.switchingState = false;
            return;
        }
        // Animates from the present scale, so a change that interrupts another carries on from
        // where it stopped.
        final float fromScale = getScaleX();
        this.switchingState = true;
        // The dim starts at once; only the scale waits for stagger.
        AnimatedValueSource alpha = AnimatedValueSource.ofFloat(this.backgroundAlpha, toAlpha);
        alpha.setDuration(STATE_DURATION);
        alpha.addUpdateListener(new BackgroundAlphaListener(this));
        alpha.start();
        this.stateAnimator = animateProgress(STATE_DURATION, stagger, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear blend of the scale: from 1 to 0.9 at an animated fraction of 0.5 gives
                // 0.95.
                float scale = fromScale + (toScale - fromScale) * animation.getAnimatedFraction();
                setScaleX(scale);
                setScaleY(scale);
            }
        }, new Runnable() {
            @Override
            public void run() {
                switchingState = false;
            }
        });
    }

    /** The pages grow back to full size, as after the shortcut menu. */
    public final void resetScale() {
        animate().scaleX(1f).scaleY(1f).setDuration(STATE_DURATION).start();
    }

    /** The shortcut menu closed: the pages leave the top layer and their backgrounds fade. */
    public final void exitShortcutMode() {
        this.screenLayer = null;
        // Each page's background alpha is cleared; the workspace's scale is left to resetScale.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setBackgroundAlpha(0f);
        }
        invalidate();
    }

    /** Whether the pages are being edited from the shortcut menu (the top layer). */
    public final boolean isEditing() {
        return this.screenLayer == ScreenLayer.TOP;
    }

    /** Ends the long-press state of every widget on the pages. */
    public final void exitWidgetResizeMode() {
        for (ViewGroup container : getItemContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                // Both the flag and the pending long press are cleared, so no widget stays in its
                // long-pressed state.
                if (child instanceof SailWidgetHostView) {
                    ((SailWidgetHostView) child).hasPerformedLongPress = false;
                    child.cancelLongPress();
                }
            }
        }
    }

    /**
     * The launcher hears when the home screen's window shows or hides: widgets advance only while
     * it shows.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.launcher.updateWindowVisibility(visibility);
    }

    /**
     * The launcher came to the front: the transition effect chosen in the settings applies, and
     * the current page's widgets hear that they show.
     */
    public final void resume() {
        // The effect is read on every resume, so a changed setting applies at the next resume and
        // random picks anew each time.
        setTransformType(readEffect());
        this.pageVisibilityController.setCurrentPage(getCurrentScreen());
    }

    /**
     * The effect stored in the settings as its PageTransformer type: its place in
     * R.array.effects_settings_value; the first entry, random, picks one of the others.
     */
    private int readEffect() {
        String[] values = getResources().getStringArray(R.array.effects_settings_value);
        String effect = AppSettings.getInstance().getEffect(PageTransformer.getSecondString(values));
        // A stored value missing from the array gives -1, and that -1 is returned as the type.
        int type = Arrays.asList(values).indexOf(effect);
        if (type == 0) {
            // The random pick is made among values.length entries.
            this.pageTransformer.pageCount = values.length;
            type = this.pageTransformer.getRandomCellIndex();
        }
        return type;
    }

    /** Label colour of the icons on the pages; -1 means the default colour. */
    public final void setIconTextColor(final int color) {
        // Calls from other threads are posted to the UI thread, since views may only be changed
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setIconTextColor(color);
                }
            });
            return;
        }
        // Stored first, so views that attachView sets up later get the same colour.
        this.iconTextColor = color;
        // Only the pages are walked here; dock items keep their current colour.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup container = ((CellLayout) getChildAt(i)).getContainer();
            for (int j = 0; j < container.getChildCount(); j++) {
                applyTextColor(container.getChildAt(j));
            }
        }
    }

    /** Gives the label of an icon, a folder or a built-in tile the icon text colour. */
    private void applyTextColor(View child) {
        TextView label = null;
        if (child instanceof BubbleTextView) {
            label = (TextView) child;
        } else if (child instanceof FolderIcon) {
            // A folder's colour goes to its name label.
            label = ((FolderIcon) child).folderName;
        } else if (child instanceof SailWidgetHostView && ((SailWidgetHostView) child).getChildAt(0) instanceof LabelledItem) {
            // A widget host takes the colour only when its first child is a LabelledItem.
            label = ((LabelledItem) ((SailWidgetHostView) child).getChildAt(0)).getLabel();
        }
        if (label != null) {
            label.setTextColor(this.iconTextColor);
        }
    }

    public final void showIndicator() {
        // Fades in only from a hidden state, so repeated calls do not restart the fade.
        if (this.pageIndicator != null && this.pageIndicator.getVisibility() != VISIBLE) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(STATE_DURATION);
            this.pageIndicator.setVisibility(VISIBLE);
            this.pageIndicator.startAnimation(fade);
        }
    }

    public final void hideIndicator() {
        if (this.pageIndicator != null && this.pageIndicator.getVisibility() == VISIBLE) {
            Animation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(STATE_DURATION);
            this.pageIndicator.startAnimation(fade);
            this.pageIndicator.setVisibility(INVISIBLE);
        }
    }

    /** Unread messages, shown on the "mms" icon. */
    public final void setMessageCount(int count) {
        setBadgeFor("mms", count);
    }

    /** Missed calls, shown on the "dial" icon. */
    public final void setCallCount(int count) {
        setBadgeFor("dial", count);
    }

    /** Shows count on the badge of every icon whose app has the adapted code. */
    private void setBadgeFor(String code, int count) {
        for (ViewGroup container : getItemContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) child.getTag();
                    // An item's own systemKey wins; otherwise the code is looked up from the
                    // component's package and class.
                    String key = info.systemKey;
                    if (TextUtils.isEmpty(key) && info.intent != null && info.intent.getComponent() != null) {
                        key = AdaptConfigRegistry.INSTANCE.getCode(info.intent.getComponent().getPackageName(),
                                info.intent.getComponent().getClassName());
                    }
                    // Every matching icon gets the count, on pages and in the dock; icons inside
                    // folders are not reached.
                    if (code.equals(key)) {
                        ((BubbleTextView) child).setBadgeCount(count);
                    }
                }
            }
        }
    }

    /** The current page changed: its widgets are told, and the indicator follows. */
    @Override
    public void onPageChanged(int page) {
        super.onPageChanged(page);
        this.pageVisibilityController.setCurrentPage(page);
    }

    /** As a drop target the workspace covers the whole drag layer, the hotseat included. */
    @Override
    public void getHitRect(Rect outRect) {
        DragLayer dragLayer = getDragLayer();
        // Only when the workspace sits directly in the drag layer; otherwise the usual rectangle
        // applies.
        if (dragLayer != null && getParent() == dragLayer) {
            outRect.set(0, 0, dragLayer.getWidth(), dragLayer.getHeight());
        } else {
            super.getHitRect(outRect);
        }
    }

    // ---- drag and drop ----

    /** Whether the drag point lies over the hotseat. */
    private boolean isOverHotseat(DragObject d) {
        Hotseat hotseat = this.launcher.getHotseat();
        // A missing or hidden hotseat never takes the drag.
        if (hotseat == null || hotseat.getVisibility() != VISIBLE) {
            return false;
        }
        int[] loc = new int[2];
        getDragLayer().getLocationInDragLayer(hotseat, loc);
        // Compares in drag-layer coordinates, with the left and top edges inside and the right and
        // bottom edges outside.
        return d.x >= loc[0] && d.x < loc[0] + hotseat.getWidth() && d.y >= loc[1]
                && d.y < loc[1] + hotseat.getHeight();
    }

    /**
     * Writes the centre of the dragged view into dragPoint, in the coordinates of the current
     * page.
     */
    private void computeDragPoint(DragObject d) {
        int[] loc = new int[2];
        getDragLayer().getLocationInDragLayer(this, loc);
        float centreX = d.x;
        float centreY = d.y;
        // The point moves from the finger to the middle of the dragged image: x 300, xOffset 20
        // and a region 80 wide give 320; a negative xOffset keeps the raw point.
        if (d.dragView != null && d.dragView.getDragRegion() != null && d.xOffset >= 0) {
            centreX = d.x - d.xOffset + d.dragView.getDragRegion().width() / 2f;
            centreY = d.y - d.yOffset + d.dragView.getDragRegion().height() / 2f;
        }
        // Made relative to the workspace's padded area; scroll is not added.
        this.dragPoint[0] = centreX - loc[0] - getPaddingLeft();
        this.dragPoint[1] = centreY - loc[1] - getPaddingTop();
    }

    private static int[] spanOf(Object dragInfo) {
        if (dragInfo instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) dragInfo;
            // Spans under 1 are raised to 1, and anything that is no item counts as 1x1.
            return new int[] {Math.max(1, info.spanX), Math.max(1, info.spanY)};
        }
        return new int[] {1, 1};
    }

    /** Distance from the drag point to the centre of the cell. */
    private float distanceToCell(CellLayout layout, int[] cell) {
        int[] centre = new int[2];
        // A 1x1 cell at that position is used even for wider items.
        layout.computeCellPosition(cell[0], cell[1], 1, 1, centre);
        // Drag point (130, 210) and cell centre (100, 170) give 50 px.
        return (float) Math.hypot(this.dragPoint[0] - centre[0], this.dragPoint[1] - centre[1]);
    }

    @Override
    public final boolean isTouchable() {
        return getVisibility() == VISIBLE && !ScreenManagerController.zoomed;
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
        // When removeCallbacks returns true, the exit cleanup runs now instead of later, before
        // the new drag state is set.
        if (removeCallbacks(this.dragExitCleanup)) {
            this.dragExitCleanup.run();
        }
        this.currentLayout = null;
        this.lastDragTargetX = -1;
        this.lastDragTargetY = -1;
        this.overHotseat = false;
        setDragMode(AppsCustomizePagedView.DRAG_MODE_NONE);
    }

    /**
     * Follows the drag: over the hotseat the hotseat makes room; over a page, a rest on an icon
     * shows the folder ring, on a folder its hover ring, and on a cell the icons there make way;
     * the drop outline shows where the item would land.
     */
    @Override
    public final void onDragOver(DragObject d) {
        // Drags of anything but items get no feedback.
        if (!(d.dragInfo instanceof ItemInfo)) {
            return;
        }
        if (isOverHotseat(d)) {
            // Entering the hotseat clears the page's feedback once; the hotseat then handles every
            // move.
            if (!this.overHotseat) {
                this.overHotseat = true;
                leaveCurrentLayout();
            }
            this.launcher.getHotseat().onDragOver(d);
            return;
        }
        // Leaving the hotseat resets its feedback before the page takes over.
        if (this.overHotseat) {
            this.overHotseat = false;
            this.launcher.getHotseat().resetDrag();
        }
        computeDragPoint(d);
        CellLayout layout = getCurrentCellLayout();
        if (layout == null) {
            return;
        }
        // A rest over a neighbouring page brings it in.
        int[] loc = new int[2];
        getDragLayer().getLocationInDragLayer(this, loc);
        // The page under the finger is found in scroll coordinates; another page arms the page
        // switcher, the current one disarms it.
        int pageUnder = indexOfPageAt(d.x - loc[0] + getScrollX());
        if (pageUnder >= 0 && pageUnder != getCurrentScreen()) {
            this.pageSwitcher.setTargetLayout((CellLayout) getChildAt(pageUnder));
        } else {
            this.pageSwitcher.timer.cancel();
        }
        // A page change drops the old page's feedback before the new page is tracked.
        if (layout != this.currentLayout) {
            leaveCurrentLayout();
            this.currentLayout = layout;
        }
        ItemInfo info = (ItemInfo) d.dragInfo;
        int[] span = spanOf(info);
        this.targetCell = findNearestArea((int) this.dragPoint[0], (int) this.dragPoint[1], span[0], span[1],
                layout, this.targetCell);
        // moved is also true on the first call, since the last target starts at -1.
        boolean moved = this.targetCell[0] != this.lastDragTargetX || this.targetCell[1] != this.lastDragTargetY;
        if (moved) {
            // Moving to another cell restarts both hover delays.
            this.folderTimer.cancel();
            this.reorderTimer.cancel();
        }
        View over = layout.getChildAtCell(this.targetCell[0], this.targetCell[1]);
        float distance = distanceToCell(layout, this.targetCell);
        // nearIcon means within half an icon of the cell centre, over an item that is not the
        // dragged one.
        boolean nearIcon = distance <= this.iconSize / 2f && over != null && over != this.dragSourceView;
        // Folder creation needs a 1x1 shortcut over a shortcut, with the dragged item of itemType
        // 0 or 1.
        if (nearIcon && span[0] == 1 && span[1] == 1 && over.getTag() instanceof ShortcutInfo
                && info instanceof ShortcutInfo && (info.itemType == 0 || info.itemType == 1)) {
            // The ring timer is armed only in DRAG_MODE_NONE and only while no ring timer is
            // pending.
            if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_NONE && !this.folderTimer.isPending()) {
                this.folderTimer.setListener(new CellLayoutUpdateTask(this, layout, this.targetCell[0],
                        this.targetCell[1]));
                this.folderTimer.start(FOLDER_CREATION_DELAY);
            }
        } else if (nearIcon && over instanceof FolderIcon && ((FolderIcon) over).acceptsItem(info)) {
            // The hover item is set once, on entering the mode, not on every move.
            if (this.dragMode != AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER) {
                setDragMode(AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER);
                ((FolderIcon) over).setHoverItem(info);
            }
        } else {
            // Away from folders any folder mode ends.
            if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER
                    || this.dragMode == AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER) {
                setDragMode(AppsCustomizePagedView.DRAG_MODE_NONE);
            }
            if (over != null && over != this.dragSourceView) {
                // Re-armed after a move, or when icons have not yet made way, while no reorder
                // timer waits.
                if ((moved || this.dragMode != AppsCustomizePagedView.DRAG_MODE_REORDER)
                        && !this.reorderTimer.isPending()) {
                    this.reorderTimer.setListener(new DragAnimationTask(this, this.dragPoint, span[0], span[1],
                            span[0], span[1], d.dragView, this.dragSourceView));
                    this.reorderTimer.start(REORDER_DELAY);
                }
            } else if (this.dragMode != AppsCustomizePagedView.DRAG_MODE_REORDER) {
                // Over a free cell or the item's own cell the temporary moves are undone and the
                // outline drawn, unless icons have already made way, in which case they stay.
                layout.revertTempState();
                layout.visualizeDropLocation(this.dragSourceView, this.dragBitmap, (int) this.dragPoint[0],
                        (int) this.dragPoint[1], this.targetCell[0], this.targetCell[1], span[0], span[1], null, null);
            }
        }
        // Kept to detect the next move and for setDragMode's folder lookup.
        this.lastDragTargetX = this.targetCell[0];
        this.lastDragTargetY = this.targetCell[1];
    }

    /** The page whose area holds x in scroll coordinates, or -1. */
    private int indexOfPageAt(int x) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Left edge inside and right edge outside, so a point on a boundary belongs to the
            // page on the right.
            if (x >= page.getLeft() && x < page.getRight()) {
                return i;
            }
        }
        return -1;
    }

    /** Undoes what the drag showed on the page it leaves. */
    private void leaveCurrentLayout() {
        this.folderTimer.cancel();
        this.reorderTimer.cancel();
        this.pageSwitcher.timer.cancel();
        // NONE goes through setDragMode, which undoes the ring, hover or reorder being left;
        // currentLayout is still set here so that undo can find the page.
        setDragMode(AppsCustomizePagedView.DRAG_MODE_NONE);
        if (this.currentLayout != null) {
            this.currentLayout.revertTempState();
            this.currentLayout.clearDragOutlines();
            this.currentLayout = null;
        }
        this.lastDragTargetX = -1;
        this.lastDragTargetY = -1;
    }

    /**
     * DragController tells of the exit just before a drop too, so what the drag showed is undone
     * a moment later, once a drop that follows has used it.
     */
    @Override
    public final void onDragExit(DragObject dragObject) {
        // Removed first so at most one cleanup is queued; onDrop and onDragEnd remove it, and
        // onDragEnter may run it early.
        removeCallbacks(this.dragExitCleanup);
        post(this.dragExitCleanup);
    }

    /**
     * 0 none, 1 folder ring, 2 over a folder, 3 icons made way. Leaving a mode undoes what it
     * showed.
     */
    @Override
    final void setDragMode(int dragMode) {
        if (dragMode == this.dragMode) {
            return;
        }
        // Each branch undoes only the mode being left; an unchanged mode undoes nothing.
        if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER && this.folderPreviewHelper != null) {
            this.folderPreviewHelper.animateOut();
        }
        // The folder hover is cleared at the cell last targeted, since targetCell may already
        // point elsewhere.
        if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER && this.currentLayout != null
                && this.lastDragTargetX >= 0) {
            View over = this.currentLayout.getChildAtCell(this.lastDragTargetX, this.lastDragTargetY);
            if (over instanceof FolderIcon) {
                ((FolderIcon) over).setHoverItem(null);
            }
        }
        // Leaving reorder mode puts the icons that made way back.
        if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_REORDER
                && dragMode != AppsCustomizePagedView.DRAG_MODE_REORDER && this.currentLayout != null) {
            this.currentLayout.revertTempState();
        }
        super.setDragMode(dragMode);
    }

    /**
     * Over the hotseat the hotseat decides; over a page there must be a cell for the item (its
     * own, a folder to merge into, or a free one), else the out-of-space message shows.
     */
    @Override
    public final boolean canAcceptDrop(DragObject d) {
        if (!(d.dragInfo instanceof ItemInfo)) {
            return false;
        }
        if (isOverHotseat(d)) {
            return this.launcher.getHotseat().canAcceptDrop(d);
        }
        // The page last dragged over is preferred to the current page.
        CellLayout layout = this.currentLayout != null ? this.currentLayout : getCurrentCellLayout();
        // The AddCellLayout page never takes drops.
        if (layout == null || layout instanceof AddCellLayout) {
            return false;
        }
        // In folder modes the item goes into a folder, not a cell, so the drop is always accepted.
        if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER
                || this.dragMode == AppsCustomizePagedView.DRAG_MODE_ADD_TO_FOLDER) {
            return true;
        }
        computeDragPoint(d);
        int[] span = spanOf(d.dragInfo);
        // With no vacant area for the item's span the user is told and the drop is refused.
        if (layout.findNearestVacantArea((int) this.dragPoint[0], (int) this.dragPoint[1], span[0], span[1],
                new int[2]) == null) {
            this.launcher.showOutOfSpaceMessage();
            return false;
        }
        return true;
    }

    /**
     * Puts the dropped item down: into the hotseat, into a new or existing folder, or into the
     * cell under it (the nearest free one when that is taken). Moves are stored.
     */
    @Override
    public final void onDrop(DragObject d) {
        Hotseat hotseat = this.launcher.getHotseat();
        // The queued exit cleanup is cancelled so the drop still sees the drag's state; the
        // cleanup is done by finishDragOnPage instead.
        removeCallbacks(this.dragExitCleanup);
        if (isOverHotseat(d)) {
            this.overHotseat = false;
            View view = this.dragSourceView;
            if (view != null) {
                // A view already in the dock is a move within it; anything else is an add.
                boolean fromHotseat = view.getParent() != null && view.getParent().getParent() == hotseat.hotseatLayout;
                hotseat.onDrop(d, !fromHotseat, new DraggedCell(view));
            } else {
                // For a drag from outside the pages the hotseat gets the item itself.
                hotseat.addItem(d.dragInfo, d);
            }
            return;
        }
        CellLayout layout = this.currentLayout != null ? this.currentLayout : getCurrentCellLayout();
        int screen = indexOfChild(layout);
        computeDragPoint(d);
        int[] span = spanOf(d.dragInfo);
        int[] cell = findNearestArea((int) this.dragPoint[0], (int) this.dragPoint[1], span[0], span[1], layout,
                new int[2]);
        float distance = distanceToCell(layout, cell);
        View view = this.dragSourceView;
        // No source view means the drag did not start on a page or the dock, so a new view is
        // built.
        boolean external = view == null;
        if (external) {
            ItemInfo info = (ItemInfo) d.dragInfo;
            // External items that are not shortcuts return here without being placed.
            if (!(info instanceof ShortcutInfo)) {
                return;
            }
            // An AppInfo becomes a new ShortcutInfo with id -1, and the drag info is swapped so
            // what follows sees the shortcut.
            ShortcutInfo shortcut = info instanceof AppInfo ? new ShortcutInfo((AppInfo) info) : (ShortcutInfo) info;
            if (info instanceof AppInfo) {
                shortcut.id = -1;
                d.dragInfo = shortcut;
            }
            view = this.launcher.createShortcut(layout, shortcut);
        }
        // A new folder is made only while the ring shows and the distance test passes.
        if (this.dragMode == AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER && createUserFolderIfNecessary(view,
                CellLayout.CONTAINER_DESKTOP, layout, cell, distance, external, d.dragView, null)) {
            finishDragOnPage(layout);
            return;
        }
        // Merging into an existing folder is tried in any mode.
        if (addToExistingFolderIfNecessary(layout, cell, distance, d, external)) {
            finishDragOnPage(layout);
            return;
        }
        ItemInfo info = (ItemInfo) view.getTag();
        // The reorder's temporary moves become real here; the views that moved are stored below.
        ArrayList<View> pushed = layout.commitTempState();
        // If the target cell is still taken the nearest free area is used instead; null means
        // there is none.
        if (!layout.isAreaFreeFor(cell[0], cell[1], span[0], span[1], view)) {
            cell = layout.findNearestVacantArea((int) this.dragPoint[0], (int) this.dragPoint[1], span[0], span[1],
                    cell);
        }
        // Without room the drop just ends.
        if (cell == null) {
            finishDragOnPage(layout);
            return;
        }
        // Icons that made way get their new cells stored under this page.
        for (View moved : pushed) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) moved.getLayoutParams();
            LauncherModel.moveItem(this.launcher, (ItemInfo) moved.getTag(), CellLayout.CONTAINER_DESKTOP, screen, lp.cellX,
                    lp.cellY);
        }
        // A dock item moving to a page tells the hotseat first, while the dock is still its
        // parent.
        if (!external && view.getParent() != null && hotseat != null
                && view.getParent().getParent() == hotseat.hotseatLayout) {
            hotseat.onChildDragged(view);
        }
        removeFromItsLayout(view);
        addInScreen(view, CellLayout.CONTAINER_DESKTOP, screen, cell[0], cell[1], span[0], span[1], false);
        // The row follows the view: desktop container, same page and cell.
        LauncherModel.addOrMoveItemInDatabase(this.launcher, info, CellLayout.CONTAINER_DESKTOP, screen, cell[0], cell[1]);
        if (!external && hotseat != null) {
            // After any internal drop the dock reorders its icons, even when the item came from a
            // page.
            hotseat.reorderIcons();
        }
        // The drag view glides into the cell when it has been drawn; otherwise the hidden view
        // simply shows.
        if (d.dragView != null && d.dragView.isDrawn()) {
            getDragLayer().animateDrop(d.dragView, view, DROP_ANIMATION_DURATION, null);
        } else {
            view.setVisibility(VISIBLE);
        }
        finishDragOnPage(layout);
        scheduleIdleCheck();
    }

    private void finishDragOnPage(CellLayout layout) {
        layout.clearDragOutlines();
        leaveCurrentLayout();
    }

    /**
     * The source side of a drag from the pages: an item dropped elsewhere (a folder, the delete
     * bar) leaves its page or dock; a cancelled or refused drop puts it back.
     */
    @Override
    public final void onDropCompleted(View target, DragObject dragObject, boolean success) {
        // Source state is cleared first, so a later drag never sees this drag's view or outline.
        View view = this.dragSourceView;
        this.dragSourceView = null;
        this.dragBitmap = null;
        // Drags with no source view end here with nothing to undo.
        if (view == null) {
            return;
        }
        Hotseat hotseat = this.launcher.getHotseat();
        boolean inHotseat = hotseat != null && view.getParent() != null
                && view.getParent().getParent() == hotseat.hotseatLayout;
        if (success) {
            // On a drop elsewhere the view, if still in a layout, leaves it; a drop on the
            // workspace has already placed it.
            if (target != this && view.getParent() != null) {
                if (inHotseat) {
                    hotseat.onChildDragged(view);
                }
                removeFromItsLayout(view);
                // The dock reorders only when the item left it.
                if (inHotseat) {
                    hotseat.reorderIcons();
                }
            }
        } else if (view.getParent() != null && view.getParent().getParent() instanceof CellLayout) {
            CellLayout layout = (CellLayout) view.getParent().getParent();
            // A refused or cancelled drop undoes the temporary moves, animates the view back to
            // its cell when the drag view was drawn, and marks it added.
            layout.revertTempState();
            if (dragObject.dragView != null && dragObject.dragView.isDrawn()) {
                getDragLayer().animateDrop(dragObject.dragView, view, DROP_ANIMATION_DURATION, null);
            }
            layout.markAdded(view);
        }
    }

    @Override
    public final void getLocationInDragLayer(int[] loc) {
        getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public final void onDragStart(Object dragInfo) {
        this.lastDragTargetX = -1;
        this.lastDragTargetY = -1;
    }

    /** The drag is over: timers stop, outlines go and the hotseat settles. */
    @Override
    public final void onDragEnd() {
        // Any queued exit cleanup is dropped; clearDragState does that work now.
        removeCallbacks(this.dragExitCleanup);
        clearDragState();
        Hotseat hotseat = this.launcher.getHotseat();
        if (hotseat != null) {
            hotseat.onDragEnd();
        }
    }

    private void clearDragState() {
        leaveCurrentLayout();
        this.overHotseat = false;
        // Outlines are cleared on every page, not only the one last dragged over.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).clearDragOutlines();
        }
    }
}
