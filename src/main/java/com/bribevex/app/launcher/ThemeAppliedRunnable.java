package com.bribevex.app.launcher;

/**
 * Posted to the main handler so that applyThemeIfNeeded runs on the main thread after the theme
 * has loaded.
 */
final class ThemeAppliedRunnable implements Runnable{
	final ThemeCheckThread owner;

	ThemeAppliedRunnable(ThemeCheckThread paramThemeApplyThread){
		owner = paramThemeApplyThread;
	}

	public final void run(){
		owner.launcher.applyThemeIfNeeded();
	}
}
