/*
 * Receives the clean thread's messages on the main looper and turns them into calls on the layer,
 * whose views may be touched only on that thread.
 */
package com.bribevex.app.cleanmemory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the tile's updates on the main thread, for the clean thread and the refresh task.
 */
final class UpdateHandler extends Handler {
	/** The gauge shows arg1 percent during a clean. */
	static final int MSG_PROGRESS = 1;
	/** The clean is over: the freed memory is shown and the gauge reads the new state. */
	static final int MSG_DONE = 2;

	final CleanMemoryLayer layer;

	UpdateHandler(CleanMemoryLayer layer) {
		// Bound to the main looper explicitly, so messages run there whichever thread creates the
		// handler.
		super(Looper.getMainLooper());
		this.layer = layer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_PROGRESS:
				CleanMemoryLayer.showProgress(layer, msg.arg1);
				break;
			case MSG_DONE:
				// Reads the memory now; the baseline is still the one from before the clean.
				layer.memoryMonitor.getUsedPercent();
				// The result and the clean count are shown first; refreshMemoryState then redraws
				// the gauge.
				CleanMemoryLayer.showCleanResult(layer);
				CleanMemoryLayer.updateCleanCount(layer);
				layer.refreshMemoryState();
				break;
		}
	}
}
