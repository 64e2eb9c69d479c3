/*
 * Defers a call to Launcher.removeStalePackageShortcuts with the launcher and shortcut captured at
 * construction. Nothing is removed until run() is called.
 */
package com.bribevex.app.launcher;

/**
 * Removes the views and rows of the recommended shortcut's package from its page.
 */
final class RemoveRecommendShortcutRunnable implements Runnable {
    final Launcher launcher;
    private final ShortcutInfo item;

    RemoveRecommendShortcutRunnable(Launcher launcher, ShortcutInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    @Override
    public final void run() {
        Launcher.removeStalePackageShortcuts(launcher, item);
    }
}
