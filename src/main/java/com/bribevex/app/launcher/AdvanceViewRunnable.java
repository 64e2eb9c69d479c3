/*
 * Calls advance() on one widget view when run. LauncherHandler posts one per widget, each with its
 * own delay, when it handles code 1, and the view must implement Advanceable.
 */
package com.bribevex.app.launcher;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Advanceable;

final class AdvanceViewRunnable implements Runnable {
    final LauncherHandler owner;
    private final View view;

    AdvanceViewRunnable(LauncherHandler owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @SuppressLint("NewApi")
    public final void run() {
        ((Advanceable) view).advance();
    }
}
