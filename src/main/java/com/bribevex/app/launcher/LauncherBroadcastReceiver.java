/*
 * Routes each broadcast the launcher receives at runtime by its action. The four theme actions
 * apply a theme. A connectivity change may request the workspace recommendations. Every other
 * action, including a null one, goes unchanged to a ScreenReceiver built once for the same
 * launcher.
 */
package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The launcher's runtime receiver, registered while its window is attached. Screen on/off, user
 * present and wallpaper changes go to ScreenReceiver; the theme actions and connectivity changes
 * are handled here. Launcher.handleThemeIntent also calls onReceive directly.
 */
final class LauncherBroadcastReceiver extends BroadcastReceiver {
    final Launcher launcher;
    private final ScreenReceiver screenReceiver;

    LauncherBroadcastReceiver(Launcher launcher) {
        this.launcher = launcher;
        // Built once per receiver, so all screen and wallpaper actions reach the same
        // ScreenReceiver for the receiver's lifetime.
        this.screenReceiver = new ScreenReceiver(launcher);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only these four exact strings count as theme actions; the connectivity check comes next,
        // and anything else falls to the screen receiver.
        if ("com.bribevex.theme.applytheme".equals(action) || "com.bribevex.theme.defaulttheme".equals(action)
                || "com.bribevex.theme.applyiconmat".equals(action) || "sail.theme.apply.active".equals(action)) {
            onThemeAction(context, intent);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            onConnectivityChanged(context);
        } else {
            screenReceiver.onReceive(context, intent);
        }
    }

    /**
     * Applies the theme, the default theme or the icon mat the intent names (dialogs 3 and 5 show
     * while it runs).
     */
    private void onThemeAction(Context context, Intent intent) {
        // The active-theme action is handled by the launcher directly, with no task; the other
        // three start a ThemeApplyTask that reads the intent itself.
        if ("sail.theme.apply.active".equals(intent.getAction())) {
            launcher.applyThemeIfNeeded();
        } else {
            new ThemeApplyTask(launcher, intent).start();
        }
    }

    /**
     * The desktop recommendations need the network: once it is up again, they are requested if
     * none arrived since the workspace was bound.
     */
    private void onConnectivityChanged(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active. A null recommendApps is
        // what marks "none arrived", so a reconnect after recommendations loaded does nothing.
        if (info != null && info.isConnected() && launcher.isWorkspaceLoaded() && launcher.recommendApps == null) {
            launcher.loadRecommendApps();
        }
    }
}
