/*
 * Positive button of the tip dialog: re-enables the tip with a zero count, starts a HOME intent so
 * the system offers the home activities, marks a restart through DeviceCapabilities and finally
 * calls Launcher.resetTipDialogShown.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.bribevex.app.launcher.tip.DefaultLauncherTip;

final class HomeChoiceOnClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    private final DefaultLauncherTip choice;

    HomeChoiceOnClickListener(Launcher launcher, DefaultLauncherTip choice) {
        this.launcher = launcher;
        this.choice = choice;
    }

    public final void onClick(DialogInterface dialog, int which) {
        choice.setEnabled(true);
        choice.setCount(0);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // On one device brand the intent is aimed explicitly at the platform's resolver activity.
        // Elsewhere the system resolves the HOME intent itself.
        if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {
            intent.setClassName("android", "com.android.internal.app.ResolverActivity");
        }
        launcher.startActivity(intent);
        DeviceCapabilities.markRestart(launcher.getApplicationContext());
        Launcher.resetTipDialogShown(launcher);
    }
}
