/*
 * Holds the fields every stored item shares and turns them into a favorites row. The copy
 * constructor copies the shared fields but not needsRefresh or dropPos, and shares the intent
 * object rather than copying it. A subclass overrides one link of the write chain and calls super
 * to pass on, as LauncherAppWidgetInfo does with fillContentValues. The static writeToValues, an
 * overload of the chain's second link, stores an icon as PNG bytes.
 */
package com.bribevex.app.launcher;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of every item on the desktop, in the hotseat, in a folder or in the drawer: its row id,
 * item type, container and cell. Also the target of an add in progress (Launcher.addInfo).
 * <p>
 * The write hook that fills a row has five names, one per subclass family; they form one chain,
 * each calling the next: onAddToDatabase, writeToValues, writeValues, addToContentValues,
 * fillContentValues. The model calls the head, and the last one writes the base columns. The
 * unbind hook is likewise unbind, then clearHostView.
 */
public class ItemInfo {


    /** Row id in the favorites table; -1 while not stored. */
    public long id = -1;
    /** 0 app, 1 shortcut, 2 folder, 4 app widget, 5 custom item, 7 sail widget. */
    public int itemType;
    /** -100 desktop, -101 hotseat, -200 all apps, else the id of the folder holding the item. */
    public long container = -1;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    /**
     * Spans start at one cell each way.
     */
    public int spanX = 1;
    public int spanY = 1;
    /** The intent of an app or shortcut; null for other items. */
    public Intent intent;
    /** Folder category key. */
    public String key;
    /** 1 for a drawer folder. */
    public int type;
    public int mode;
    /** 1 for a drawer app, 2 for its copy on the desktop. */
    public int kind;
    /** Set when the item's view must be redrawn after a theme change. */
    public boolean needsRefresh;
    /** Touch position of a drop that started an add, or null. */
    public int[] dropPos;

    public ItemInfo() {
    }

    public ItemInfo(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screen = info.screen;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        intent = info.intent;
        key = info.key;
        type = info.type;
        mode = info.mode;
        kind = info.kind;
    }

    /** Head of the write chain: fills the values of this item's favorites row. */
    void onAddToDatabase(ContentValues values) {
        // Each override must call super so the call still ends at fillContentValues; a link that
        // skips super leaves out the base columns.
        writeToValues(values);
    }

    void writeToValues(ContentValues values) {
        writeValues(values);
    }

    void writeValues(ContentValues values) {
        addToContentValues(values);
    }

    void addToContentValues(ContentValues values) {
        fillContentValues(values);
    }

    /** End of the write chain: the base columns. */
    void fillContentValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        // folder_type is written only for a keyed item; an item without a key leaves the column
        // out of these values.
        if (key != null) {
            values.put("folder_type", key);
        }
    }

    /** Writes the bitmap as PNG into the icon column; a null bitmap writes nothing. */
    static void writeToValues(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            // Buffer presized to the raw ARGB size at 4 bytes per pixel, e.g. 96x96 gives 36864
            // bytes.
            ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
            try {
                // Quality 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                values.put("icon", out.toByteArray());
            } catch (IOException e) {
                Log.w("Favorite", "Could not write icon");
            }
        }
    }

    /** Head of the unbind chain: drops what the item holds of its views. */
    void unbind() {
        clearHostView();
    }

    /** End of the unbind chain; a plain item holds no view. */
    void clearHostView() {
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screen
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + ")";
    }
}
