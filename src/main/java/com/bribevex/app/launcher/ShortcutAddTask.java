package com.bribevex.app.launcher;

final class ShortcutAddTask implements Runnable {
	final AppsCustomizePagedView view;
	
	private final ShortcutInfo item;

    ShortcutAddTask(AppsCustomizePagedView pagedView, ShortcutInfo shortcut) {
        super();
        this.view = pagedView;
        this.item = shortcut;
    }

    @Override
    public final void run() {
        // Launches the shortcut first, then clears the lock mark of its package's icons.
        view.launcher.startShortcut(this.item.intent, this.item);
        if(view.launcher != null && this.item != null) {
            view.launcher.updateLockState(this.item.getPackageName(), false);
        }
    }
}
