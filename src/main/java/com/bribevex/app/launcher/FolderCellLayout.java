package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The grid inside an open folder: its content layout holds one icon per item, columns to a row.
 */
public class FolderCellLayout extends FrameLayout {

    public FolderCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layout whose children are the item icons. */
    final ViewGroup getContentLayout() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Height of the given number of rows. */
    final int getRowsHeight(int rows) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Lays the icons out again after the items changed. */
    final void refresh() {
        throw new UnsupportedOperationException("not written yet");
    }
}
