/*
 * Two display states, normal and edit, for the switch grid.
 */
package com.bribevex.app.launcher.menu.switches;

public enum EditMode {
    NORMAL,
    EDIT
}
