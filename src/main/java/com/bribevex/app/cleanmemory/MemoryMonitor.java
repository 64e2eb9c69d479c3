/*
 * Lazily created process singleton that asks the ActivityManager for total and available memory
 * and reports the used share as a percent.
 */
package com.bribevex.app.cleanmemory;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Reads the system memory state for the clean-memory tile.
 */
final class MemoryMonitor {

	private static MemoryMonitor instance;

	private final ActivityManager activityManager;
	/** Bytes in use at the last getUsedPercent call. */
	long usedMemory;

	private MemoryMonitor(Context context) {
		// Uses the application context, so the singleton does not keep the first caller's activity
		// alive.
		activityManager = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	static synchronized MemoryMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new MemoryMonitor(context);
		}
		return instance;
	}

	/**
	 * Re-reads the memory state; 0 to 100.
	 */
	int getUsedPercent() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		usedMemory = info.totalMem - info.availMem;
		// usedMemory is already updated before this check. A total of 0 gives 0 instead of a
		// division by zero.
		if (info.totalMem <= 0L) {
			return 0;
		}
		// Multiplies before dividing, and the result rounds down: 3 GB used of 4 GB gives 75.
		return (int) (usedMemory * 100L / info.totalMem);
	}
}
