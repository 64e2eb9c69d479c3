package com.bribevex.app.launcher;

final class ItemAddRunnable implements Runnable {
    final Launcher launcher;
    private final ShortcutInfo item;

    ItemAddRunnable(Launcher paramLauncher, ShortcutInfo paramShortcutInfo) {
        launcher = paramLauncher;
        item = paramShortcutInfo;
    }

    /**
     * Adds the item captured at construction when this runs.
     */
    public final void run() {
        launcher.addRecommendAppInner(item);
    }
}
