package com.bribevex.app.launcher;

/**
 * Posted to the main handler so that applyThemeIfNeeded runs on the main thread after the theme
 * has loaded; a theme that loaded also redraws the icons, which were bound before it, while this
 * launcher is the one that shows (not one destroyed or replaced during the load).
 */
final class ThemeAppliedRunnable implements Runnable{
	final ThemeCheckThread owner;

	ThemeAppliedRunnable(ThemeCheckThread paramThemeApplyThread){
		owner = paramThemeApplyThread;
	}

	public final void run(){
		if (owner.loaded && owner.launcher == Launcher.getInstance()) {
			ThemeRefreshRunnable.refreshIcons(owner.launcher);
		}
		owner.launcher.applyThemeIfNeeded();
	}
}
