/*
 * Keeps a row of round dots in step with a set of pages. update grows or shrinks the list of dots
 * to the page count, then repaints every dot with the colour for the current page or for the
 * others. Each new dot gets a ScreenNumClickListener built with this view and its index, and a
 * ScreenNumLongClickListener built with this view. A tap defaults to snapping the bound PagedView
 * when bindPagedView finds no listener set. onScreenLongClick acts only when the bound pages are a
 * Workspace and the context is a Launcher.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The page indicator: one dot a page, the current one marked. A tap on a dot goes to that page;
 * a long press reaches {@link #onScreenLongClick(int)}.
 */
public class ScreenNumView extends LinearLayout {
    /** Colour of the current page's dot and of the others. */
    private static final int COLOR_CURRENT = 0xffffffff;
    private static final int COLOR_OTHER = 0x66ffffff;

    /** The dots, in page order. */
    List<View> screenViews = new ArrayList<View>();
    /**
     * Null until it is set or until bindPagedView supplies a PageSnapper. A listener set later
     * replaces the snapper.
     */
    OnScreenClickListener onScreenClickListener;
    private PagedView pagedView;
    /**
     * Stays -1 until the first update, so getCurrent reports no page before then.
     */
    private int current = -1;
    private final int dotSize;
    private final int dotMargin;

    /** Told which page dot was tapped. */
    public interface OnScreenClickListener {
        void onScreenClick(int screen);
    }

    public ScreenNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // The dots are 8 dp with 4 dp on each side, converted to pixels and truncated. At density
        // 2.0 that gives 16 px dots with 8 px margins, so each dot takes 32 px of width.
        this.dotSize = (int) (8 * density);
        this.dotMargin = (int) (4 * density);
    }

    public final void setOnScreenClickListener(OnScreenClickListener listener) {
        this.onScreenClickListener = listener;
    }

    /** The pages this indicator shows; without another click listener a tap snaps them. */
    public final void bindPagedView(PagedView pagedView) {
        this.pagedView = pagedView;
        // The snapper is made only when no listener exists yet. A listener set before binding is
        // kept, and binding a second PagedView leaves the first snapper in place.
        if (this.onScreenClickListener == null) {
            this.onScreenClickListener = new PageSnapper(pagedView);
        }
    }

    /** Same as {@link #bindPagedView(PagedView)}. */
    public final void setWorkspace(Workspace workspace) {
        bindPagedView(workspace);
    }

    /** Shows count dots with current marked. */
    public final void update(int count, int current) {
        // Surplus dots are removed from the end, so the rest keep their indices and listeners. A
        // count of 0 removes every dot.
        while (this.screenViews.size() > count) {
            View dot = this.screenViews.remove(this.screenViews.size() - 1);
            removeView(dot);
        }
        while (this.screenViews.size() < count) {
            // A new dot takes the next index, and its click listener is built with that index.
            // Dots already present are reused, not rebuilt.
            int index = this.screenViews.size();
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(this.dotSize, this.dotSize);
            lp.setMargins(this.dotMargin, 0, this.dotMargin, 0);
            dot.setOnClickListener(new ScreenNumClickListener(this, index));
            dot.setOnLongClickListener(new ScreenNumLongClickListener(this));
            this.screenViews.add(dot);
            addView(dot, lp);
        }
        this.current = current;
        // Every dot gets a new oval drawable on each update, not just the dots whose state
        // changed. A current outside 0 to count-1, such as -1, leaves every dot in the other
        // colour and none selected.
        for (int i = 0; i < this.screenViews.size(); i++) {
            ShapeDrawable shape = new ShapeDrawable(new OvalShape());
            shape.getPaint().setColor(i == current ? COLOR_CURRENT : COLOR_OTHER);
            View dot = this.screenViews.get(i);
            dot.setBackgroundDrawable(shape);
            dot.setSelected(i == current);
        }
    }

    /** Same as {@link #update(int, int)}. */
    public final void setScreen(int count, int current) {
        update(count, current);
    }

    public final int getCurrent() {
        return this.current;
    }

    /** Whether the pages this indicator shows are moving. */
    public final boolean isScrolling() {
        // False while no PagedView is bound.
        return this.pagedView != null && this.pagedView.isPageMoving();
    }

    /** Whether the indicator is shown while its pages move. */
    public final boolean isActive() {
        return getVisibility() == VISIBLE && isScrolling();
    }

    /** A long press on a dot opens the screen manager at that page, for the home screen's pages. */
    final void onScreenLongClick(int screen) {
        // The long press does nothing for a negative page, for pages that are not the Workspace,
        // or for a context that is not the Launcher. An index past the last page is not checked
        // here.
        if (screen < 0 || !(this.pagedView instanceof Workspace) || !(getContext() instanceof Launcher)) {
            return;
        }
        Launcher launcher = (Launcher) getContext();
        // The page is set before the screen manager opens, so the manager shows the pressed page.
        // Without a controller, even the current page stays as it was.
        if (launcher.screenManagerController != null) {
            this.pagedView.setCurrentPage(screen);
            launcher.screenManagerController.showScreenPages();
        }
    }

    /** The default tap action: snaps the bound pages to the tapped page. */
    private static final class PageSnapper implements OnScreenClickListener {
        private final PagedView pagedView;

        PageSnapper(PagedView pagedView) {
            this.pagedView = pagedView;
        }

        @Override
        public void onScreenClick(int screen) {
            this.pagedView.snapToPage(screen);
        }
    }
}
