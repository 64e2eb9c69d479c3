package com.bribevex.app.launcher;

import android.view.View;

/**
 * What a long press on a page touched: the tag a CellLayout carries. cell is the item view under
 * the touch, or null for an empty cell.
 */
public final class CellInfo {
    public View cell;
}
