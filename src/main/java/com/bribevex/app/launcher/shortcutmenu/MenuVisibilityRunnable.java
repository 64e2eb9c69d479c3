/*
 * Runnable that calls show or hide on a ShortcutMenu, chosen by the flag given at construction, so
 * a delayed post acts on the value as it was when posted.
 */
package com.bribevex.app.launcher.shortcutmenu;

/**
 * Shows or hides the shortcut menu when a delayed setVisible comes due.
 */
final class MenuVisibilityRunnable implements Runnable {

	final ShortcutMenu owner;
	private final boolean visible;

	MenuVisibilityRunnable(ShortcutMenu shortcutMenu, boolean visible) {
		owner = shortcutMenu;
		this.visible = visible;
	}

	@Override
	public final void run() {
		if (visible) {
			owner.show();
		} else {
			owner.hide();
		}
	}
}
