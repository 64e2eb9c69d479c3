/*
 * A Runnable posted to the loader's handler that binds one widget item, but only while the
 * callbacks it captured are still the loader's current ones.
 */
package com.bribevex.app.launcher;

final class BindAddedWidgetTask implements Runnable {

	private final SailWidgetItem item;
	private final LauncherCallbacks callbacks;
	final SailWidgetLoader loader;

	BindAddedWidgetTask(SailWidgetLoader widgetLoader, LauncherCallbacks launcherCallbacks,
			SailWidgetItem sailWidgetItem) {
		this.loader = widgetLoader;
		this.callbacks = launcherCallbacks;
		this.item = sailWidgetItem;
	}

	@Override
	public final void run() {
		// Null when the loader is stopped or the launcher's callbacks changed after posting, so a
		// stale task does nothing.
		LauncherCallbacks launcherCallbacks = this.loader
				.getCallbacksIfCurrent(this.callbacks);
		if (launcherCallbacks != null) {
			launcherCallbacks.bindSailWidget(this.item);
		}
	}
}
