package com.bribevex.app.launcher.items;

/**
 * An item handed to Launcher.bindItemEntry by ItemBinderRunnable.
 */
public class ItemEntry {
}
