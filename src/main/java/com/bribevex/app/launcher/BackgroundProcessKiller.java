package com.bribevex.app.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

final class BackgroundProcessKiller extends Thread {
    final Launcher launcher;
    private Context context;

    public BackgroundProcessKiller(Launcher paramLauncher, Context context) {
        this.launcher = paramLauncher;
        this.context = context;
    }

    public final void run() {
        super.run();
        // "activity" is Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService("activity");
        LauncherApplication app = (LauncherApplication) launcher.getApplication();
        SharedPreferences sp = app.getSharedPreferences(app.getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS);
        String str1 = sp.getString("clean_white_list", "");
        ArrayList<String> whiteList = new ArrayList<String>();
        // The whitelist is comma-separated and entries are not trimmed, so " pkg" and "pkg"
        // differ.
        if ((str1 != null) && (str1.length() > 0)) {
            String[] arrayOfString = str1.split(",");
            for (String str : arrayOfString) {
                whiteList.add(str);
            }
        }
        String str3 = null;
        // Only the top task is fetched; its package is spared.
        List<ActivityManager.RunningTaskInfo> localList1 = activityManager.getRunningTasks(1);
        if (localList1 != null && !localList1.isEmpty()) {
            ComponentName localComponentName = localList1.get(0).topActivity;
            localComponentName.getClassName();
            str3 = localComponentName.getPackageName();
        }

        for (ActivityManager.RunningAppProcessInfo rapi : activityManager.getRunningAppProcesses()) {
            for (String str : rapi.pkgList) {
                // Nothing is killed unless launcher.screenLocked is true. Packages containing
                // "com.bribevex" or "lock" are always kept. A package listed under several processes
                // is killed once per listing.
                if (launcher.screenLocked && (!str.contains("com.bribevex")) && (!whiteList.contains(str)) && (!str.equals(str3)) && (!str.contains("lock"))) {
                    activityManager.killBackgroundProcesses(str);
                }
            }
        }
    }

}
