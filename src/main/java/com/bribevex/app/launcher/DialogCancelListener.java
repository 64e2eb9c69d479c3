package com.bribevex.app.launcher;

import android.content.DialogInterface;

import com.bribevex.app.launcher.config.HomeChoice;

final class DialogCancelListener implements DialogInterface.OnCancelListener{
	final Launcher launcher;
	private final HomeChoice choice;

	DialogCancelListener(Launcher paramLauncher,HomeChoice paramHomeChoice){
		launcher = paramLauncher;
		choice = paramHomeChoice;
	}

	/**
	 * Back or outside-touch resets the choice to 0 but leaves its enabled flag unchanged.
	 */
	public final void onCancel(DialogInterface paramDialogInterface) {
		this.launcher.dismissHomeChoiceDialog();
		this.choice.setChoice(0);
	}
}
