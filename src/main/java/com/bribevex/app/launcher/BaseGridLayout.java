/*
 * A CellContainer that adds nothing of its own; its one constructor hands the context straight to
 * CellContainer.
 */
package com.bribevex.app.launcher;

import android.content.Context;

/**
 * The item container a {@link CellLayout} creates in createLayoutPanel; subclasses such as
 * ReflectionLayout change how children are drawn. See {@link ShortcutsContainer}.
 */
public class BaseGridLayout extends CellContainer {

    public BaseGridLayout(Context context) {
        super(context);
    }
}
