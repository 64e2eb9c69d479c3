/*
 * Runnable wrapper around the layer's refreshMemoryState call.
 */
package com.bribevex.app.cleanmemory;

/**
 * Refreshes the tile's memory gauge.
 */
final class RefreshTask implements Runnable {
	final CleanMemoryLayer layer;

	RefreshTask(CleanMemoryLayer layer) {
		this.layer = layer;
	}

	@Override
	public void run() {
		layer.refreshMemoryState();
	}
}
