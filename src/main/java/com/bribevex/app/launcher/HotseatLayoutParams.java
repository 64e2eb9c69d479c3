/*
 * Cell layout params plus a public rank field, which stays 0 until the caller sets it.
 */
package com.bribevex.app.launcher;

/**
 * Layout params of a hotseat item: besides its cell, its rank, the slot it takes in the dock row.
 */
public class HotseatLayoutParams extends CellLayout.LayoutParams {
    public int rank;

    public HotseatLayoutParams(int cellX, int cellY, int spanX, int spanY) {
        super(cellX, cellY, spanX, spanY);
    }
}
