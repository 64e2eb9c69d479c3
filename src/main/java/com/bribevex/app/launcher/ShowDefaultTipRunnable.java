/*
 * When run, hands the Launcher and the DefaultLauncherTip it was built with to
 * Launcher.showDefaultLauncherTip, and keeps no other state.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.launcher.tip.DefaultLauncherTip;

/**
 * Shows the "make this the default home app" dialog once the delay after a home press is over.
 */
final class ShowDefaultTipRunnable implements Runnable {
    final Launcher launcher;
    private final DefaultLauncherTip tip;

    ShowDefaultTipRunnable(Launcher launcher, DefaultLauncherTip tip) {
        this.launcher = launcher;
        this.tip = tip;
    }

    @Override
    public final void run() {
        Launcher.showDefaultLauncherTip(launcher, tip);
    }
}
