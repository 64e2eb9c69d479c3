/*
 * Same check-then-bind Runnable as the added-widget task; the loader posts it for widgets not on
 * the current screen, after the current-screen ones.
 */
package com.bribevex.app.launcher;

final class BindOtherWidgetTask implements Runnable {
	final SailWidgetLoader loader;
	private final LauncherCallbacks callbacks;
	private final SailWidgetItem item;

	BindOtherWidgetTask(SailWidgetLoader widgetLoader, LauncherCallbacks callBacks, SailWidgetItem sailWidgetItem) {
		this.loader = widgetLoader;
		this.callbacks = callBacks;
		this.item = sailWidgetItem;
	}

	@Override
	public final void run() {
		LauncherCallbacks launcherCallbacks = this.loader.getCallbacksIfCurrent(this.callbacks);
		if (launcherCallbacks != null) {
			launcherCallbacks.bindSailWidget(this.item);
		}
	}
}
