package com.bribevex.app.launcher;

import android.content.DialogInterface;

import com.bribevex.app.launcher.config.HomeChoice;

final class DialogNegativeListener implements DialogInterface.OnClickListener{
	final Launcher launcher;
	private final HomeChoice choice;

	DialogNegativeListener(Launcher paramLauncher,HomeChoice paramHomeChoice){
		launcher = paramLauncher;
		choice = paramHomeChoice;
	}

	/**
	 * Disables the choice but leaves the selected value as it is; cancelling instead resets the
	 * value to 0.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt){
		choice.setEnabled(false);
		launcher.dismissHomeChoiceDialog();
	}
}
