/*
 * Callbacks a folder model sends on a title change, an item added, an item removed, and after any
 * change.
 */
package com.bribevex.app.launcher;

interface FolderInfoListener {

    void onTitleChanged(CharSequence title);

    void onItemAdded(ItemInfo item);

    void onItemRemoved(ItemInfo item);

    void onFolderChanged();
}
