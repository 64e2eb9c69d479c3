package com.bribevex.app.launcher;

/**
 * Posted to the main handler so that applyThemeIfNeeded runs on the main thread after the theme
 * has loaded; a load that changed the unpacked theme also redraws the icons, which were bound
 * before it, while this launcher is the one that shows (not one destroyed or replaced meanwhile).
 */
final class ThemeAppliedRunnable implements Runnable{
	final ThemeCheckThread owner;

	ThemeAppliedRunnable(ThemeCheckThread owner){
		this.owner = owner;
	}

	public final void run(){
		if (owner.changed && owner.launcher == Launcher.getInstance()) {
			ThemeRefreshRunnable.refreshIcons(owner.launcher);
		}
		owner.launcher.applyThemeIfNeeded();
	}
}
