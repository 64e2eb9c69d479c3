/*
 * When the tip dialog is cancelled, calls Launcher.resetTipDialogShown and resets the tip's count
 * to zero, without changing whether the tip is enabled.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;

import com.bribevex.app.launcher.tip.DefaultLauncherTip;

final class DialogCancelListener implements DialogInterface.OnCancelListener{
	final Launcher launcher;
	private final DefaultLauncherTip choice;

	DialogCancelListener(Launcher launcher,DefaultLauncherTip choice){
		this.launcher = launcher;
		this.choice = choice;
	}

	public final void onCancel(DialogInterface dialog) {
		Launcher.resetTipDialogShown(this.launcher);
		this.choice.setCount(0);
	}
}
