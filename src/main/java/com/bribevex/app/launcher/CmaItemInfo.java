/*
 * Abstract item type whose subclass supplies three numbers through getType, getCellX and getCellY;
 * the final getters pass them on unchanged, so getLayoutId returns getType's value and the spans
 * return the cell values. createLayer returns ShortcutItemInfo's placeholder view.
 */
package com.bribevex.app.launcher;

import android.view.View;

/**
 * A built-in tile (item type 5) as the launcher places it. ShortcutItemInfo is the one subclass:
 * the layer layout and the spans are its getType and getCellX/Y.
 */
public abstract class CmaItemInfo extends WidgetItemInfo {

    public abstract int getType();

    public abstract int getCellX();

    public abstract int getCellY();

    /**
     * Layout of the tile's layer, or -1 when the layer is created in code.
     */
    public final int getLayoutId() {
        return getType();
    }

    public final int getSpanX() {
        return getCellX();
    }

    public final int getSpanY() {
        return getCellY();
    }

    public static View createLayer() {
        return ShortcutItemInfo.createPlaceholderView();
    }
}
