/*
 * Picks a desktop cell for a new item by reading what the database already holds, with no layout
 * on screen. It reads every favorites row on the given page into a four-column occupancy grid,
 * returns true when the requested cell is free, and otherwise writes the first free cell in
 * reading order to out.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Finds a free cell on a desktop page from the rows stored in the favorites table, for items the
 * default workspace adds to an existing database.
 */
final class CellFinder {

    private static final int COLUMNS = 4;

    private CellFinder() {
    }

    /**
     * True when the cell (cellX, cellY) of the page is free. Otherwise writes the first free cell,
     * row by row, to out, or leaves out as it is when the page is full, and returns false.
     */
    static boolean findVacantCell(Context context, SQLiteDatabase db, int screen, int cellX, int cellY,
            int rows, int[] out) {
        // Indexed [x][y], so the first index is the column, as in CellLayout.CellMatrix.
        boolean[][] occupied = new boolean[COLUMNS][rows];
        // The "-100" container is the same value as CellLayout.CONTAINER_DESKTOP, so only desktop
        // rows on this page count.
        Cursor c = db.query("favorites", new String[] {"cellX", "cellY", "spanX", "spanY"},
                "container=? and screen=?", new String[] {"-100", String.valueOf(screen)}, null, null, null);
        try {
            while (c.moveToNext()) {
                int x = c.getInt(0);
                int y = c.getInt(1);
                // A stored span of zero or less still blocks the item's own cell.
                int spanX = Math.max(1, c.getInt(2));
                int spanY = Math.max(1, c.getInt(3));
                // Both loops stop at the grid edge, so a row stored partly outside marks only its
                // cells inside; x = -1 with spanX = 2 marks column 0 alone.
                for (int i = Math.max(0, x); i < x + spanX && i < COLUMNS; i++) {
                    for (int j = Math.max(0, y); j < y + spanY && j < rows; j++) {
                        occupied[i][j] = true;
                    }
                }
            }
        } finally {
            c.close();
        }
        if (cellX >= 0 && cellX < COLUMNS && cellY >= 0 && cellY < rows && !occupied[cellX][cellY]) {
            return true;
        }
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < COLUMNS; x++) {
                if (!occupied[x][y]) {
                    out[0] = x;
                    out[1] = y;
                    return false;
                }
            }
        }
        // The page is full; out keeps what it held, which is the only way a caller can tell this
        // from a move.
        return false;
    }
}
