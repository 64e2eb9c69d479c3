package com.bribevex.app.launcher;

/**
 * The drop-target bar state a folder shows while a drag enters or leaves it. The feature is off.
 */
final class BadgeAnimatorFactory {

    private BadgeAnimatorFactory() {
    }

    static boolean isEnabled() {
        return false;
    }

    /** The bar state to show. */
    static int create() {
        throw new UnsupportedOperationException("not written yet");
    }
}
