/*
 * Holds constants only; the private constructor prevents instances.
 */
package com.bribevex.app;

/**
 * Fixed names of the app.
 */
public final class AppConstants {
    /** The launcher's own package: never offered for uninstall from the desktop. */
    public static final String PROTECTED_PACKAGE = "com.bribevex.app.launcher";

    private AppConstants() {
    }
}
