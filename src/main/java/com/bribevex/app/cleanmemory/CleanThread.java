/*
 * Background thread for a one-key clean. It posts a falling gauge value to the layer's main-thread
 * handler, kills background processes, and then posts the done message. The thread shares the
 * layer's displayPercent and updateHandler with the UI, and all view work stays on that handler.
 */
package com.bribevex.app.cleanmemory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * One-key clean: kills the background processes, animates the gauge on the tile and shows the
 * result. The same packages are spared as by the launcher's clean after screen off: this app's,
 * those with "lock" in the name, the white list and the top task's.
 */
final class CleanThread extends Thread {
	/**
	 * Read for displayPercent, the starting gauge value, and for updateHandler, which receives
	 * every message this thread sends.
	 */
	final CleanMemoryLayer layer;
	private final Context context;

	CleanThread(CleanMemoryLayer layer, Context context) {
		this.layer = layer;
		this.context = context;
	}

	@Override
	public void run() {
		// The gauge sweeps down while the processes go; the result then shows the new value.
		for (int p = layer.displayPercent; p > 0; p -= 5) {
			layer.updateHandler.obtainMessage(UpdateHandler.MSG_PROGRESS, p, 0).sendToTarget();
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				// An interrupt only cuts the sweep short; the kill and MSG_DONE still follow.
				break;
			}
		}
		killBackgroundProcesses();
		layer.updateHandler.sendEmptyMessage(UpdateHandler.MSG_DONE);
	}

	private void killBackgroundProcesses() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the default preferences file by name. MODE_MULTI_PROCESS makes a white list
		// written by another process visible here.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_MULTI_PROCESS);
		// The setting is comma separated. An empty setting splits into one empty string, which
		// matches no package.
		List<String> whiteList = Arrays.asList(sp.getString("clean_white_list", "").split(","));
		String topPackage = null;
		// Only the front task is asked for, and its package is spared.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			topPackage = tasks.get(0).topActivity.getPackageName();
		}
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Each package in a process is checked on its own, since killBackgroundProcesses takes
			// a package name.
			for (String pkg : process.pkgList) {
				// Both "com.bribevex" and "lock" are substring tests, so any package name
				// containing either one is spared.
				if (!pkg.contains("com.bribevex") && !whiteList.contains(pkg) && !pkg.equals(topPackage)
						&& !pkg.contains("lock")) {
					activityManager.killBackgroundProcesses(pkg);
				}
			}
		}
	}
}
