package com.bribevex.app.launcher;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal row of pages, each as wide as this view less its padding, of which one is shown at
 * a time. Page i starts at {@link #getChildOffset(int)}; scrolling moves between pages and snaps
 * to one. nextPage is the page a running scroll heads for, or -1 while the pages stand still.
 */
public class PagedView extends ViewGroup {
    /** Gap between two pages, in pixels. */
    protected int pageSpacing;
    protected int currentPage;
    protected int nextPage = -1;
    /** Pages beside the current one fade while scrolling. */
    protected boolean fadeAdjacentPages;
    protected boolean contentRefreshable;
    protected int pageCount;
    protected ScreenNumView pageIndicator;
    protected Launcher launcher;
    protected int[] targetCell = new int[2];
    protected float[] dragPoint = new float[2];

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Puts the page state back to its start: first page, not moving. */
    protected void init() {
        this.currentPage = 0;
        this.nextPage = -1;
        this.fadeAdjacentPages = true;
        this.contentRefreshable = true;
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
        return getPaddingLeft() + index * (getPageWidth() + this.pageSpacing);
    }

    /**
     * How far the page is from the shown position, in pages: 0 when shown, negative when it lies
     * to the right. Beyond -1..1 the page is off screen.
     */
    public final float getScrollProgress(int screen) {
        int pageStep = getPageWidth() + this.pageSpacing;
        if (pageStep == 0) {
            return 0f;
        }
        return (float) (getScrollX() - (getChildOffset(screen) - getPaddingLeft())) / pageStep;
    }

    public final boolean keepsPagesInPlace() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Shows the page at once, without animation. */
    public void setCurrentPage(int page) {
        if (getChildCount() == 0) {
            return;
        }
        this.currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        this.nextPage = -1;
        scrollTo(getChildOffset(this.currentPage) - getPaddingLeft(), 0);
        invalidate();
    }

    /** Scrolls to the page with an animation. */
    public void snapToPage(int page) {
        throw new UnsupportedOperationException("not written yet");
    }

    void setPageIndicator(ScreenNumView indicator) {
        this.pageIndicator = indicator;
    }

    void setDragMode(int dragMode) {
        throw new UnsupportedOperationException("not written yet");
    }

    Folder getOpenFolder() {
        throw new UnsupportedOperationException("not written yet");
    }

    void syncPages() {
        throw new UnsupportedOperationException("not written yet");
    }

    void syncPageItems() {
        throw new UnsupportedOperationException("not written yet");
    }

    void loadPagesAround(int page) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Every page takes the size inside the padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int pageWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int pageHeight = Math.max(height - getPaddingTop() - getPaddingBottom(), 0);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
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
        if (this.nextPage == -1 && count > 0) {
            this.currentPage = Math.max(0, Math.min(this.currentPage, count - 1));
            scrollTo(getChildOffset(this.currentPage) - getPaddingLeft(), 0);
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

        /** The byte is not used. */
        SavedState(Parcel in, byte unused) {
            super(in);
            this.currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.currentPage);
        }
    }
}
