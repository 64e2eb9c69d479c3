package com.bribevex.app.launcher;

/**
 * Declares five layer constants; their order fixes each one's ordinal.
 */
enum ScreenLayer {
	TOP, SPRING_LOADED, MIDDLE, BOTTOM_HIDDEN, BOTTOM_VISIBLE
}
