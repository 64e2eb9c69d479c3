/*
 * Keeps the folder's app picker in step with the selection. Count changes become the picker title,
 * formatted with the new and maximum counts: "%d/%d" with 3 and 12 gives "3/12". A reset or a
 * changed app list refreshes the folder's count; a changed list is stored first.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

final class FolderTitleUpdater implements SelectAppListListener {

	final Folder folder;
	private final String titleFormat;

	FolderTitleUpdater(final Folder folder, final String titleFormat) {
		this.folder = folder;
		this.titleFormat = titleFormat;
	}

	@Override
	public final void onCountChanged(int newSize, int maxSize) {
		folder.appPicker.setTitle(String.format(titleFormat, newSize, maxSize));
	}

	@Override
	public final void onReset() {
		folder.refreshCount();
	}

	@Override
	public final void onAppsChanged(ArrayList<AppInfo> apps) {
		folder.setFolderItems(folder.info, apps);
		folder.refreshCount();
	}

}
