/*
 * Single callback that GridItem.onLongClick forwards a tile's long press to.
 */
package com.bribevex.app;

/**
 * Long press on a grid tile: opens the system settings screen behind it.
 */
public interface LongClickListener {
    void openSettings();
}
