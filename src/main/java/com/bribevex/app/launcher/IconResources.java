/*
 * Holds themed icon bitmaps in one static map for the whole process; clear empties it under the
 * map's own monitor, so it cannot interleave with other code synchronized on the map.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Cache of the themed icon bitmaps (icons drawn on the theme's icon background). The entries are
 * rebuilt on demand, so clear() after a theme change or when the launcher goes away.
 */
final class IconResources {

	private static final HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();

	private IconResources() {
	}

	static void clear() {
		synchronized (icons) {
			icons.clear();
		}
	}
}
