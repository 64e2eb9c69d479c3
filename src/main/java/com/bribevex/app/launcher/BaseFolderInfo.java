package com.bribevex.app.launcher;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * Represents a folder containing items.
 */
public abstract class BaseFolderInfo extends TitledItemInfo {

    public boolean opened;
    public boolean closing;
    public boolean isNew2 = false;
    /** Set on folders made by the automatic classification on first run. */
    public boolean isAutoCreated;
    /** Recommendation loading state of the folder; 1 stops further loads. */
    public int status;
    ArrayList<FolderInfoListener> listeners = new ArrayList<FolderInfoListener>();

    /**
     * Fixed order: prepareFor, onAdded, each listener's onItemAdded, then onFolderChanged to all.
     * Removal uses the same order.
     */
    public final void addItem(ItemInfo item) {
        prepareFor(item);
        onAdded(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemAdded(item);
        }
        notifyListeners();
    }

    public final void removeItem(ItemInfo item) {
        prepareFor(item);
        onRemoved(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemRemoved(item);
        }
        notifyListeners();
    }

    /**
     * Sets the title and notifies the listeners.
     */
    public final void setTitle(CharSequence name) {
        // Listeners get onTitleChanged only; no onFolderChanged is sent for a title change.
        title = name;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTitleChanged(name);
        }
    }

    protected abstract int getType();

    @Override
    void writeValues(ContentValues values) {
        super.writeValues(values);
        // title must not be null here, or toString throws.
        values.put("title", title.toString());
    }

    protected abstract void prepareFor(ItemInfo item);

    protected abstract void onAdded(ItemInfo item);

    protected abstract void onRemoved(ItemInfo item);

    /**
     * Duplicates are not checked; a listener added twice is called twice.
     */
    final void addListener(FolderInfoListener folderInfoListener) {
        listeners.add(folderInfoListener);
    }

    // notify all the listeners the folder changed.
    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onFolderChanged();
        }
    }

    @Override
    final void unbind() {
        super.unbind();
        // After unbind no listener is called until one is added again.
        listeners.clear();
    }

}
