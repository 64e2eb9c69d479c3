/*
 * Is filled in by CellLayout.cellInfoAt on each touch down; the -1 defaults mean a cell, page or
 * container not yet set, and the span defaults to one cell.
 */
package com.bribevex.app.launcher;

import android.view.View;

/**
 * What a long press on a page touched: the tag a CellLayout carries. cell is the item view under
 * the touch, or null for an empty cell; the cell, span, page and container say where.
 */
public final class CellInfo {
    public View cell;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int screen = -1;
    public long container = -1;
}
