package com.bribevex.app.cleanmemory;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the tile's updates on the main thread, for the clean thread and the refresh task.
 */
final class UpdateHandler extends Handler {
	final CleanMemoryLayer layer;

	UpdateHandler(CleanMemoryLayer layer) {
		super(Looper.getMainLooper());
		this.layer = layer;
	}
}
