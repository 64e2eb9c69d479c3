/*
 * Clears the menu's animating flag when run, so LauncherMenu again accepts show, hide and click
 * calls.
 */
package com.bribevex.app.launcher.menu;

final class AnimatingResetRunnable implements Runnable {

    final MenuAnimationListener listener;

    AnimatingResetRunnable(MenuAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.menu.animating = false;
    }
}
