/*
 * Folder record for the app drawer that holds only AppInfo items, mirrored in the items list as
 * they are added or removed. type and mode are both set to 1. It has no database form:
 * addToContentValues always throws.
 */
package com.bribevex.app.launcher;

import android.content.ContentValues;

import java.util.ArrayList;

public final class DrawerFolderInfo extends FolderInfo {

	public ArrayList<AppInfo> items;

	public DrawerFolderInfo() {
		items = new ArrayList<AppInfo>();
		type = 1;
		mode = 1;
	}

	@Override
	protected final void prepareFor(final ItemInfo itemInfo) {
		// Anything other than AppInfo is rejected with IllegalArgumentException.
		if (!(itemInfo instanceof AppInfo)) {
			throw new IllegalArgumentException(
					"DrawerFolderInfo's item type must be ApplicationInfo");
		}
	}

	@Override
	protected final void onAdded(final ItemInfo itemInfo) {
		items.add((AppInfo) itemInfo);
	}

	@Override
	protected final void onRemoved(final ItemInfo itemInfo) {
		items.remove((AppInfo) itemInfo);
	}

	@Override
	final void addToContentValues(final ContentValues values) {
		throw new RuntimeException(
				"DrawerFolderInfo doesn't support the method");
	}

	@Override
	protected final int getType() {
		// The type fixed at 1 in the constructor, however many apps the folder holds.
		return type;
	}
}
