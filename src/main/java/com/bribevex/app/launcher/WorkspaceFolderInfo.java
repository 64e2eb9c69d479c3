/*
 * Folder info that keeps its contents as a list of shortcuts: adding any other item type is
 * rejected, and the onAdded and onRemoved hooks keep the list in step.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

public final class WorkspaceFolderInfo extends FolderInfo {

	public ArrayList<ShortcutInfo> items;

    public WorkspaceFolderInfo() {
    	items = new ArrayList<ShortcutInfo>();
        itemType = 2;
    }

    @Override
    protected final void prepareFor(final ItemInfo item) {
        if(!(item instanceof ShortcutInfo)) {
            throw new IllegalArgumentException("WorkspaceFolderInfo\'s item type must be ShortcutInfo");
        }
    }

    @Override
    protected final void onAdded(final ItemInfo item) {
    	items.add((ShortcutInfo) item);
    }

    @Override
    protected final void onRemoved(final ItemInfo item) {
    	items.remove((ShortcutInfo) item);
    }

    @Override
    protected final int getType() {
    	// Reports the number of held shortcuts, so the value changes as items are added and
    	// removed.
    	return items.size();
    }
}
