/*
 * Lays pages out side by side and moves between them by changing the scroll position. A touch
 * first reaches onInterceptTouchEvent, which claims a mainly horizontal drag once it passes the
 * touch slop. onTouchEvent then scrolls with the finger, kept within clampScroll's bounds, and on
 * release snapToNearest picks a page from the velocity tracker's reading. snapToPage hands the
 * distance to a Scroller; computeScroll and the posted scrollStep advance it, and the first step
 * after it ends sets currentPage and resets nextPage to -1. setCurrentPage jumps at once instead,
 * and onLayout puts the current page back in view while nothing moves; a changed page is reported
 * through onPageChanged.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * A horizontal row of pages, each as wide as this view less its padding, of which one is shown at
 * a time. Page i starts at {@link #getChildOffset(int)}; scrolling moves between pages and snaps
 * to one. nextPage is the page a running scroll heads for, or -1 while the pages stand still.
 * A horizontal drag moves the pages with the finger; on release they snap to the nearest page,
 * or to the next one when flung.
 */
public class PagedView extends ViewGroup {
    /** Milliseconds a snap to a neighbouring page takes. */
    static final int PAGE_SNAP_DURATION = 450;
    /**
     * Given in dp per second; snapToNearest multiplies it by density, so at density 2 a release
     * has to pass 800 px/s to count as a fling.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    /**
     * At rest no drag is claimed and children get the touches; while scrolling, the pages follow
     * the finger and the gesture is taken from the children.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /** Gap between two pages, in pixels. */
    protected int pageSpacing;
    /**
     * Every place in this class that sets it clamps it to 0..childCount-1.
     */
    protected int currentPage;
    /**
     * In this class only snapToPage sets it to a page; setCurrentPage clears it, and so does
     * computeScroll once the scroller has finished.
     */
    protected int nextPage = -1;
    /** Pages beside the current one fade while scrolling. */
    protected boolean fadeAdjacentPages;
    protected boolean contentRefreshable;
    /**
     * Filled only by syncPages; the methods here read getChildCount() directly.
     */
    protected int pageCount;
    protected ScreenNumView pageIndicator;
    protected Launcher launcher;
    protected int[] targetCell = new int[2];
    protected float[] dragPoint = new float[2];
    /** The drag mode of the drag over these pages: 0 none, 1 folder ring, 2 over a folder, 3 reorder. */
    protected int dragMode;
    /** With it, transformed pages are drawn where they stand, the scroll offset taken out. */
    protected boolean pagesInPlace;
    /** True while a finger or a snap moves the pages. */
    boolean isScrolling;
    /** Draws the pages through its matrices while the transform type is 2 to 8. */
    PageTransformer pageTransformer;
    /**
     * Drives snap animations only; during a drag the scroll position is moved directly with
     * scrollBy.
     */
    private Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    /**
     * X of the down event; snapToNearest compares against it to require finger travel beyond the
     * slop before it accepts a fling.
     */
    private float downMotionX;
    /**
     * X from which the next drag step is measured; the intercept path sets it on down and again
     * when a drag starts.
     */
    private float lastMotionX;
    private float lastMotionY;
    private int touchSlop;
    /**
     * Upper bound passed to computeCurrentVelocity, so a release velocity never exceeds the
     * system's fling maximum.
     */
    private int maximumVelocity;
    private float density;
    /**
     * Moves a snap on each animation frame, so it ends even while nothing draws the pages (when
     * they are hidden); computeScroll moves it too while they are drawn.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            computeScroll();
            // Reposting stops once computeScroll has settled the snap and set nextPage back to -1.
            if (nextPage != -1) {
                postOnAnimation(this);
            }
        }
    };

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs before the scroller is created, so an override of init that uses the scroller
        // would find it null.
        init();
        this.scroller = new Scroller(context, createSnapInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        this.density = getResources().getDisplayMetrics().density;
        this.pageTransformer = PageTransformer.create(this);
        // ViewGroup sets willNotDraw by default; clearing it lets this view's own onDraw run.
        setWillNotDraw(false);
    }

    /** Puts the page state back to its start: first page, not moving. */
    protected void init() {
        this.currentPage = 0;
        this.nextPage = -1;
        this.fadeAdjacentPages = true;
        this.contentRefreshable = true;
    }

    /** The interpolator of the snap scroll. */
    protected Interpolator createSnapInterpolator() {
        return new DecelerateInterpolator();
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    /** The current page as this view keeps it; subclasses may report getCurrentPage differently. */
    public final int getCurrentScreen() {
        return this.currentPage;
    }

    int getPageCount() {
        return getChildCount();
    }

    public final int getPageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Left edge of page index in this view's scroll coordinates. */
    public final int getChildOffset(int index) {
        // With padding 10, page width 300 and spacing 20, page 2 starts at 10 + 2 × 320 = 650.
        return getPaddingLeft() + index * (getPageWidth() + this.pageSpacing);
    }

    /** The scroll position at which the page is shown. */
    private int getScrollForPage(int index) {
        // Removing the left padding gives page 0 a scroll of 0; in the example above, page 2 is
        // shown at scroll 640.
        return getChildOffset(index) - getPaddingLeft();
    }

    /**
     * How far the page is from the shown position, in pages: 0 when shown, negative when it lies
     * to the right. Beyond -1..1 the page is off screen.
     */
    public final float getScrollProgress(int screen) {
        int pageStep = getPageWidth() + this.pageSpacing;
        // Before the first measure the step can be 0, and a float division would then give an
        // infinite or NaN progress; every page counts as shown instead.
        if (pageStep == 0) {
            return 0f;
        }
        // With a step of 320 and scrollX 480, page 1 (shown at 320) gives 0.5, half moved out to
        // the left, and page 2 (shown at 640) gives -0.5.
        return (float) (getScrollX() - (getChildOffset(screen) - getPaddingLeft())) / pageStep;
    }

    public final boolean keepsPagesInPlace() {
        return this.pagesInPlace;
    }

    /** The page transition effect: a PageTransformer type, 2 to 8; any other draws plain pages. */
    public final void setTransformType(int type) {
        this.pageTransformer.setTransformType(type);
        // dispatchDraw chooses between plain and transformed drawing by this type, so the pages
        // have to be drawn again.
        invalidate();
    }

    public final int getTransformType() {
        return this.pageTransformer.getTransformType();
    }

    /** Whether a snap scroll or a finger moves the pages. */
    public final boolean isPageMoving() {
        return this.nextPage != -1 || this.touchState == TOUCH_STATE_SCROLLING;
    }

    /** Shows the page at once, without animation. */
    public void setCurrentPage(int page) {
        // With no pages there is nothing to clamp to, and currentPage stays as it is.
        if (getChildCount() == 0) {
            return;
        }
        // Stops a running snap so that no further scroller step pulls the view away from the
        // chosen page.
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }
        int old = this.currentPage;
        // With 5 pages, a request for page 7 shows page 4 and a request for -2 shows page 0.
        this.currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        this.nextPage = -1;
        this.isScrolling = false;
        scrollTo(getScrollForPage(this.currentPage), 0);
        // onPageChanged runs only on a real change; otherwise only the indicator is refreshed,
        // since the page count may have changed.
        if (old != this.currentPage) {
            onPageChanged(this.currentPage);
        } else {
            updateIndicator();
        }
        invalidate();
    }

    /** Scrolls to the page with an animation. */
    public void snapToPage(int page) {
        snapToPage(page, PAGE_SNAP_DURATION);
    }

    /** Scrolls to the page over duration milliseconds; 0 jumps there. */
    protected final void snapToPage(int page, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // Measured from where the pages stand now, which may be partway through a drag or a snap,
        // so the animation starts from the current position.
        int delta = getScrollForPage(page) - getScrollX();
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }
        // Already in place, or no time to animate: setCurrentPage jumps there and also settles
        // currentPage and the indicator.
        if (delta == 0 || duration <= 0) {
            setCurrentPage(page);
            return;
        }
        this.nextPage = page;
        this.isScrolling = true;
        this.scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        // Removing before posting keeps only one scrollStep chain alive when snaps follow each
        // other.
        removeCallbacks(this.scrollStep);
        postOnAnimation(this.scrollStep);
        invalidate();
    }

    /** Ends a running snap at its target page. */
    final void finishScroll() {
        // Jumps to the target and drops the rest of the animation; with no snap running, nothing
        // happens.
        if (this.nextPage != -1) {
            setCurrentPage(this.nextPage);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, the view follows it and asks for another frame; its final step
        // lands exactly on the target position.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            invalidate();
        } else if (this.nextPage != -1) {
            int old = this.currentPage;
            // Clamped again because pages may have been removed while the animation ran.
            this.currentPage = Math.max(0, Math.min(this.nextPage, getChildCount() - 1));
            this.nextPage = -1;
            this.isScrolling = false;
            if (old != this.currentPage) {
                onPageChanged(this.currentPage);
            } else {
                updateIndicator();
            }
        }
    }

    /** Called when another page has become the current one. */
    public void onPageChanged(int page) {
        // An override that does not call this leaves the indicator showing the old page.
        updateIndicator();
    }

    /** Shows the page count and the current page on the indicator. */
    protected final void updateIndicator() {
        if (this.pageIndicator != null) {
            this.pageIndicator.update(getChildCount(), this.currentPage);
        }
    }

    void setPageIndicator(ScreenNumView indicator) {
        this.pageIndicator = indicator;
        // bindPagedView links the indicator back to this view, and the update right after shows
        // the present state without waiting for a page change.
        if (indicator != null) {
            indicator.bindPagedView(this);
            updateIndicator();
        }
    }

    void setDragMode(int dragMode) {
        this.dragMode = dragMode;
    }

    /** The folder open over these pages: an opened Folder in the launcher's drag layer, or null. */
    Folder getOpenFolder() {
        // Without a launcher or a drag layer, no folder can be open.
        if (this.launcher == null || this.launcher.getDragLayer() == null) {
            return null;
        }
        ViewGroup dragLayer = this.launcher.getDragLayer();
        int count = dragLayer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = dragLayer.getChildAt(i);
            // Only a Folder whose info is set and marked opened counts; the first such child in
            // drag-layer order is returned.
            if (child instanceof Folder && ((Folder) child).info != null && ((Folder) child).info.opened) {
                return (Folder) child;
            }
        }
        return null;
    }

    /** Takes the page count from the pages there are. */
    void syncPages() {
        this.pageCount = getChildCount();
    }

    /** Lays the items of every page out again. */
    void syncPageItems() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).requestLayout();
        }
    }

    /** Redraws the page and its neighbours. */
    void loadPagesAround(int page) {
        // Clipped to the pages that exist: for page 0 of 3 this redraws pages 0 and 1, and for
        // page 2 it redraws pages 1 and 2.
        for (int i = Math.max(0, page - 1); i <= page + 1 && i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    /**
     * Runs a value animation from 0 to 1 over duration after delay, calling update with each
     * value, and onEnd (if any) at its end through a RunnableCallbackAdapter.
     */
    protected final ValueAnimator animateProgress(int duration, int delay,
            ValueAnimator.AnimatorUpdateListener update, Runnable onEnd) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(update);
        if (onEnd != null) {
            animator.addListener(new RunnableCallbackAdapter(this, onEnd));
        }
        animator.start();
        // The animator has already started; callers get it back so they can cancel it or listen to
        // it.
        return animator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits, so secondary-pointer events compare by their kind
        // alone.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Returns before the tracker is fed, so this move reaches the tracker only through
        // onTouchEvent.
        if (action == MotionEvent.ACTION_MOVE && this.touchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        // Fed from the intercept path, so the release velocity also covers the moves made before
        // the drag was claimed.
        acquireVelocityTracker(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.downMotionX = ev.getX();
                this.lastMotionX = ev.getX();
                this.lastMotionY = ev.getY();
                // A touch during a snap stops the pages under the finger.
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    this.touchState = TOUCH_STATE_SCROLLING;
                } else {
                    this.touchState = TOUCH_STATE_REST;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are effectively measured from the down point, because lastMotion
                // values are not updated until a drag starts.
                float dx = Math.abs(ev.getX() - this.lastMotionX);
                float dy = Math.abs(ev.getY() - this.lastMotionY);
                // A drag is claimed only when horizontal travel beats both the slop and the
                // vertical travel: with slop 16, dx 20 and dy 5 claims the drag, while dx 20 and
                // dy 30 leaves it to the children.
                if (dx > this.touchSlop && dx > dy) {
                    startScrolling(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.touchState == TOUCH_STATE_SCROLLING) {
                    // Velocity 0 makes snapToNearest take the page nearest the scroll position.
                    snapToNearest(0);
                }
                this.touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Returning true here takes the rest of the gesture away from the child that got the down
        // event.
        return this.touchState == TOUCH_STATE_SCROLLING;
    }

    private void startScrolling(MotionEvent ev) {
        this.touchState = TOUCH_STATE_SCROLLING;
        this.isScrolling = true;
        this.lastMotionX = ev.getX();
        // Once the pages move, a child waiting for a long press must stop waiting.
        cancelLongPress();
        // Keeps ancestors from intercepting the rest of a gesture these pages now own.
        requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to scroll, so the plain view handling applies.
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.downMotionX = ev.getX();
                this.lastMotionX = ev.getX();
                this.lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchState == TOUCH_STATE_SCROLLING) {
                    // A positive delta means the finger moved left, which raises scrollX and
                    // brings later pages in.
                    float delta = this.lastMotionX - ev.getX();
                    this.lastMotionX = ev.getX();
                    scrollBy(clampScroll((int) delta), 0);
                    invalidate();
                } else if (Math.abs(ev.getX() - this.lastMotionX) > this.touchSlop) {
                    startScrolling(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.touchState == TOUCH_STATE_SCROLLING) {
                    // Units of 1000 make the velocity pixels per second, capped at
                    // maximumVelocity.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maximumVelocity);
                    snapToNearest((int) this.velocityTracker.getXVelocity());
                }
                this.touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.touchState == TOUCH_STATE_SCROLLING) {
                    snapToNearest(0);
                }
                this.touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Always claims the gesture so that the following moves and the up reach this view.
        return true;
    }

    /** Keeps the scroll within half a page beyond the first and the last page. */
    private int clampScroll(int delta) {
        // Example with page width 300, spacing 20 and 3 pages: the scroll stays within -150..790
        // (640 + 150), so at scrollX 780 a delta of 30 is cut to 10.
        int min = -getPageWidth() / 2;
        int max = getScrollForPage(getChildCount() - 1) + getPageWidth() / 2;
        int target = Math.max(min, Math.min(getScrollX() + delta, max));
        return target - getScrollX();
    }

    /**
     * Snaps after a drag: a fling to the left or right goes one page on from the current one,
     * otherwise the page nearest the scroll position is taken.
     */
    private void snapToNearest(int velocityX) {
        int pageStep = getPageWidth() + this.pageSpacing;
        // Before the first measure the step is 0; the pages are then left where the drag put them.
        if (pageStep <= 0) {
            return;
        }
        ScrollDirection direction = ScrollDirection.UNCHANGED;
        // A fling needs both speed above the threshold and finger travel beyond the slop from the
        // down point.
        if (Math.abs(velocityX) > MIN_FLING_VELOCITY * this.density
                && Math.abs(this.lastMotionX - this.downMotionX) > this.touchSlop) {
            // Positive velocity means the finger moved right, which brings in the previous page.
            direction = velocityX > 0 ? ScrollDirection.SCROLL_LEFT : ScrollDirection.SCROLL_RIGHT;
        }
        int page;
        switch (direction) {
            case SCROLL_LEFT:
                // A fling counts from currentPage, not from the scroll position, so it moves at
                // most one page.
                page = this.currentPage - 1;
                break;
            case SCROLL_RIGHT:
                page = this.currentPage + 1;
                break;
            default:
                // Step 320: scrollX 500 gives 1.56 and page 2, while scrollX 470 gives 1.47 and
                // page 1.
                page = Math.round((float) getScrollX() / pageStep);
                break;
        }
        // Clamped at the ends, so a fling towards the previous page while on page 0 snaps back to
        // page 0.
        snapToPage(Math.max(0, Math.min(page, getChildCount() - 1)));
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /** Every page takes the size inside the padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the padding exceeds the size, the page size becomes 0 rather than a negative value.
        int pageWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int pageHeight = Math.max(height - getPaddingTop() - getPaddingBottom(), 0);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // EXACTLY forces every page to fill the padded area, which getChildOffset assumes when
            // it places pages one page width apart.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    /** Pages side by side; while no scroll runs, the current page is shown. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getChildOffset(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // Only at rest, because re-aligning during a drag or a snap would make the pages jump;
        // after a size change this brings the current page back into view at the new width.
        if (this.nextPage == -1 && this.touchState == TOUCH_STATE_REST && count > 0) {
            this.currentPage = Math.max(0, Math.min(this.currentPage, count - 1));
            scrollTo(getScrollForPage(this.currentPage), 0);
        }
    }

    /**
     * With a transition effect (types 2 to 8) each page on screen is drawn through the matrix the
     * PageTransformer makes for it; a page it gives no matrix for is not drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int type = this.pageTransformer.getTransformType();
        // Types outside 2..8, or no pages at all, use ordinary child drawing.
        if (type < 2 || type > 8 || getChildCount() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        long drawingTime = getDrawingTime();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only visible CellLayout pages are drawn on this path; all other children are skipped
            // entirely.
            if (child.getVisibility() != VISIBLE || !(child instanceof CellLayout)) {
                continue;
            }
            Matrix matrix = this.pageTransformer.getTransformMatrix(type, i);
            if (matrix != null) {
                // Saving and restoring around each page keeps one page's matrix from adding to the
                // next page's.
                canvas.save();
                canvas.concat(matrix);
                drawChild(canvas, child, drawingTime);
                canvas.restore();
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only the page index is kept; the scroll position is rebuilt from it on restore.
        state.currentPage = this.currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // -1 is the field's default, so a state with no recorded page leaves the current page
        // unchanged.
        if (saved.currentPage != -1) {
            // If no pages exist yet, setCurrentPage ignores the restored index.
            setCurrentPage(saved.currentPage);
        }
    }

    /**
     * The current page, kept across a restart of the activity.
     */
    static class SavedState extends View.BaseSavedState {
        int currentPage = -1;

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR = new PagedViewSavedStateCreator();

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read after the superclass data, in the same order writeToParcel writes it; the two
            // methods must stay in step.
            this.currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.currentPage);
        }
    }
}
