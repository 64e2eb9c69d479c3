package com.bribevex.app.launcher;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Advanceable;

/**
 * Only constructed after an instanceof Advanceable check, so the cast in run holds.
 */
final class AdvanceViewRunnable implements Runnable {
    final LauncherHandler owner;
    private final View view;

    AdvanceViewRunnable(LauncherHandler paramLauncherHandler, View paramView) {
        owner = paramLauncherHandler;
        view = paramView;
    }

    /**
     * The handler gates this on API 11 or later.
     */
    @SuppressLint("NewApi")
    public final void run() {
        ((Advanceable) view).advance();
    }
}
