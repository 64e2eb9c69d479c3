package com.bribevex.app.launcher;

/**
 * An item of the all-apps drawer: an app or a drawer folder. TitledItemInfo, the base of both,
 * implements it.
 */
public interface AllAppsItem {
}
