/*
 * Holds one shortcut so that Launcher.addRecommendAppInner adds it on whichever thread this
 * runnable is posted to.
 */
package com.bribevex.app.launcher;

final class ItemAddRunnable implements Runnable {
    final Launcher launcher;
    private final ShortcutInfo item;

    ItemAddRunnable(Launcher launcher, ShortcutInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    public final void run() {
        launcher.addRecommendAppInner(item);
    }
}
