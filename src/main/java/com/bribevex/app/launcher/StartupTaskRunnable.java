/*
 * After a pending theme change or a restart request, falls back to the default launcher when the
 * current theme id is -1, then clears the pending flag. A pending theme change also updates the
 * sleep state.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AppSettings;
import com.bribevex.app.theme.ThemeManager;

final class StartupTaskRunnable implements Runnable{
	final Launcher launcher;

	StartupTaskRunnable(Launcher launcher){
		this.launcher = launcher;
	}

	public final void run(){
		boolean themeChangePending=AppSettings.getInstance().isThemeChangePending();
		if ((themeChangePending) || (DeviceCapabilities.shouldRestart())){
			if (ThemeManager.getInstance().getCurrent().getThemeId() == -1)
				launcher.resetToDefaultLauncher();
			AppSettings.getInstance().setThemeChangePending(false);
		}
		if (themeChangePending)
			Launcher.updateSleepState();
	}
}
