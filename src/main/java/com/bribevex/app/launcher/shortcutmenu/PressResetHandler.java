/*
 * Clears the pressed state of the pager's last tapped item when any message arrives; the pager
 * sends one 200 ms after a tap.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.os.Handler;
import android.os.Message;

final class PressResetHandler extends Handler {

	final ShortcutViewPager pager;

	PressResetHandler(ShortcutViewPager shortcutViewPager) {
		pager = shortcutViewPager;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (pager.pressedItem != null) {
			pager.pressedItem.setPressed(false);
		}
	}
}
