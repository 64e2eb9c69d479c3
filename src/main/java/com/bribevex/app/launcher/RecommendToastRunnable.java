/*
 * Shows a short toast for a recommendation load result: error code 2 gives the load-exception
 * message, and any other code gives the network-connection message.
 */
package com.bribevex.app.launcher;

import android.widget.Toast;

final class RecommendToastRunnable implements Runnable {

	private final int errorCode;
	final FolderRecommendCallback callback;
	
	RecommendToastRunnable(FolderRecommendCallback listener, int code) {
		callback = listener;
		errorCode = code;
	}

	@Override
	public final void run() {
		if (errorCode == 2){
			Toast.makeText(callback.folder.mContext,
					R.string.load_recommend_exception_txt,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(callback.folder.mContext,
					R.string.connected_net, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
