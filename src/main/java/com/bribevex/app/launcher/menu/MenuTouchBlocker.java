/*
 * Returns true for every touch on the menu view, consuming it so that none passes through to the
 * workspace behind.
 */
package com.bribevex.app.launcher.menu;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchBlocker implements View.OnTouchListener {

    final LauncherMenu menu;

    MenuTouchBlocker(LauncherMenu menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
