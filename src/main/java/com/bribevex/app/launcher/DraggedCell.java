/*
 * Holds the dragged cell's view in a public, mutable field for drop targets.
 */
package com.bribevex.app.launcher;

import android.view.View;

/**
 * The cell view being dragged, as a drop target receives it.
 */
public class DraggedCell {

    public View view;

    public DraggedCell(View view) {
        this.view = view;
    }
}
