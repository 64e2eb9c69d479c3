package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The privacy (hidden apps) space: shown over all apps by a pinch (Launcher.showPrivacyView) and
 * inside the settings' privacy dialog. Mode 2004 opens it on the app list, mode 2005 on changing
 * the password.
 */
public class PrivacyView extends FrameLayout {
    /**
     * The apps it offers; set by the launcher before it opens the view.
     */
    static ArrayList<AppInfo> apps;

    private PrivacyCallback callback;

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setApps(ArrayList<AppInfo> appList) {
        apps = appList;
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }

    /**
     * Switches the view to mode 2004 (app list) or 2005 (password change).
     */
    public void performAction(int mode) {
        throw new UnsupportedOperationException("not written yet");
    }
}
