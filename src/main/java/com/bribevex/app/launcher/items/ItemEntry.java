package com.bribevex.app.launcher.items;

import com.bribevex.app.launcher.ItemInfo;

/**
 * An item handed to Launcher.bindItemEntry by ItemBinderRunnable: a workspace item like any
 * other, bound by its item type.
 */
public class ItemEntry extends ItemInfo {
}
