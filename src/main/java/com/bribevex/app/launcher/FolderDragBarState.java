/*
 * Answers whether a folder shows the drop-target bar during a drag, which is always off, and which
 * bar state it would use.
 */
package com.bribevex.app.launcher;

/**
 * The drop-target bar state a folder shows while a drag enters or leaves it. The feature is off.
 */
final class FolderDragBarState {

    private FolderDragBarState() {
    }

    static boolean isEnabled() {
        return false;
    }

    /** The bar state to show: the bar comes in. */
    static int getState() {
        return DropTargetBar.STATE_SHOWN;
    }
}
