/*
 * The three display states the launcher moves between; the constants carry no data of their own.
 */
package com.bribevex.app.launcher;

/**
 * What the launcher shows. Its ordinal is saved in the instance-state bundle, so the order of the
 * constants must stay as it is.
 */
public enum LauncherState {
    WORKSPACE,
    APPS_CUSTOMIZE,
    APPS_CUSTOMIZE_SPRING_LOADED
}
