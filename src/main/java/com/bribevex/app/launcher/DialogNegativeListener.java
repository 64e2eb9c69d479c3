/*
 * Negative button of the tip dialog: disables the tip and calls Launcher.resetTipDialogShown.
 * Unlike cancelling, it leaves the tip's count unchanged.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;

import com.bribevex.app.launcher.tip.DefaultLauncherTip;

final class DialogNegativeListener implements DialogInterface.OnClickListener{
	final Launcher launcher;
	private final DefaultLauncherTip choice;

	DialogNegativeListener(Launcher launcher,DefaultLauncherTip choice){
		this.launcher = launcher;
		this.choice = choice;
	}

	public final void onClick(DialogInterface dialog, int which){
		choice.setEnabled(false);
		Launcher.resetTipDialogShown(launcher);
	}
}
