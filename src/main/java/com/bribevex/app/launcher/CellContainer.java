/*
 * Adds no behaviour of its own: it is a ShortcutsContainer built only from a Context.
 */
package com.bribevex.app.launcher;

import android.content.Context;

/**
 * The item container of a {@link CellLayout}; see {@link ShortcutsContainer}.
 */
public class CellContainer extends ShortcutsContainer {

    public CellContainer(Context context) {
        super(context);
    }
}
