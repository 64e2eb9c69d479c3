/*
 * A single tap closes the folder through the launcher and is always consumed. For a folder
 * labelled "tool" an analytics event is logged first; null info skips only the event.
 */
package com.bribevex.app.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;

final class FolderTapListener extends GestureDetector.SimpleOnGestureListener {

	final Folder folder;
	
	FolderTapListener(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		if ((folder.info != null) && ("tool".equals(folder.info.label))) {
			MobclickAgent.onEvent(folder.mContext,
					"icon_click_tool_folder_manager_cancel");
		}
		folder.launcher.closeFolder(folder);
		return true;
	}

}
