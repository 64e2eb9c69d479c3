package com.bribevex.app.cleanmemory;

import android.content.Context;

/**
 * One-key clean: kills the background processes, animates the gauge on the tile and shows the
 * result.
 */
final class CleanThread extends Thread {
	final CleanMemoryLayer layer;
	private final Context context;

	CleanThread(CleanMemoryLayer layer, Context context) {
		this.layer = layer;
		this.context = context;
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("not written yet");
	}
}
