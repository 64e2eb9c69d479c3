/*
 * Background thread that stores a chosen set of apps as the memory-clean white list. It adds each
 * package name to AdvancedActivity.whiteList and joins the names with commas into the
 * "clean_white_list" preference, the format loadWhiteList splits. Running off the UI thread keeps
 * the synchronous commit from blocking it.
 */
package com.bribevex.app.launcher.settings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.bribevex.app.launcher.AppInfo;

import java.util.ArrayList;

final class WhiteListSaver extends Thread {
    final AdvancedActivity activity;
    private final ArrayList<AppInfo> apps;

    WhiteListSaver(AdvancedActivity advancedActivity, String name, ArrayList<AppInfo> apps) {
        super(name);
        this.activity = advancedActivity;
        this.apps = apps;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public final void run() {
        super.run();
        String whiteListString = "";
        for (int i = 0; i < this.apps.size(); i++) {
            String packageName = this.apps.get(i).getPackageName();
            this.activity.whiteList.add(packageName);
            whiteListString = whiteListString + packageName + ",";
        }
        if (whiteListString != null && whiteListString.length() > 0) {
            // Drops the trailing comma, so "a,b," becomes "a,b". With no apps, the empty string is
            // stored.
            whiteListString = whiteListString.substring(0, whiteListString.lastIndexOf(","));
        }
        SharedPreferences.Editor edit = this.activity.preferences.edit();
        edit.putString("clean_white_list", whiteListString);
        edit.commit();
    }
}
