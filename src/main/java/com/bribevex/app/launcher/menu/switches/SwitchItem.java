package com.bribevex.app.launcher.menu.switches;

/**
 * Marker interface with no members. Every tile implements it alongside extending SwitchGridItem.
 */
public interface SwitchItem {
}
