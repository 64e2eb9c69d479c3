package com.bribevex.app.launcher;

/**
 * Base of the items that show a widget: system app widgets, sail widgets and custom (cma) items.
 * A drop on the hotseat ignores them.
 */
public abstract class WidgetItemInfo extends ItemInfo {
}
