package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * The app picker over the drag layer (root of select_app_layout): a grid of checkable apps under
 * a header that collapses as the grid scrolls, an editable title and a search filter. Checked
 * apps come first. OK hands the checked apps and the title to the callback; cancel resets.
 */
public class SelectAppLayout extends FrameLayout {

    /** Set while the show animation runs; Back does not close the layout then. */
    boolean opening;
    /** Set for 400 ms after OK (SelectAppLayoutCallback, ResetFlagTask). */
    boolean isBusy;
    boolean isAnimating;
    int checkedCount;
    int totalCount;
    /** Columns of the grid; its first row is that many header placeholders. */
    int numColumns;
    int headerHeight;
    final Context context;
    final LayoutInflater inflater;
    IconCache iconCache;
    /** Layout params of the header placeholders. */
    AbsListView.LayoutParams headerLayoutParams;
    GridView appGrid;
    SelectAppCallback callback;
    Launcher launcher;
    EditText titleEdit;
    View editIcon;

    public SelectAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
            iconCache = launcher.getIconCache();
        }
    }

    public void setRequest(SelectAppCallback request) {
        this.callback = request;
    }

    /** Editable title or not. */
    public void setMode(boolean editable) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * selected: the apps checked at the start; candidates: all the apps offered.
     */
    public void setData(ArrayList selected, ArrayList candidates) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void show() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void hide(boolean animate) {
        throw new UnsupportedOperationException("not written yet");
    }

    public boolean isSearching() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void exitSearch() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** 0 = header fully shown, 1 = header scrolled away. */
    void setScrollProgress(float progress) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** OK: the checked apps and the title go to the callback. */
    void handleComplete() {
        throw new UnsupportedOperationException("not written yet");
    }

    void reset() {
        throw new UnsupportedOperationException("not written yet");
    }
}
