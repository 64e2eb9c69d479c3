/*
 * Base for launcher items of item type 5. It saves the concrete class name into the intent column
 * and exposes the item's grid cell.
 */
package com.bribevex.app.launcher;

import android.content.ContentValues;
import android.view.View;

public abstract class ShortcutItemInfo extends CmaItemInfo {
    public static View createPlaceholderView() {
        return null;
    }

    /**
     * The base type is -1, and subclasses may override it.
     */
    public int getType() {
        return -1;
    }

    public ShortcutItemInfo() {
        itemType = 5;
    }

    public int getCellX() {
        return cellX;
    }

    public int getCellY() {
        return cellY;
    }

    @Override
    final void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // 以类名作为 intent 保存
        values.put("intent", getClass().getName());
    }
}
