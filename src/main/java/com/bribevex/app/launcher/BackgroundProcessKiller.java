/*
 * Runs on its own thread to kill the background processes of running packages. It keeps the
 * launcher's own packages, a user whitelist, the top task's package and any package containing
 * "lock". LauncherHandler starts it at maximum priority for code 3 when the cleaning switch is on.
 * The launcher's screenLocked flag is read again for each package while the loop runs.
 */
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

    public BackgroundProcessKiller(Launcher launcher, Context context) {
        this.launcher = launcher;
        this.context = context;
    }

    public final void run() {
        super.run();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        LauncherApplication app = (LauncherApplication) launcher.getApplication();
        SharedPreferences sp = app.getSharedPreferences(app.getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS);
        // The whitelist is one comma-separated string. Entries are not trimmed, so "a, b" keeps "
        // b" with its space and will not match that package. An empty or missing value gives an
        // empty list.
        String whiteListValue = sp.getString("clean_white_list", "");
        ArrayList<String> whiteList = new ArrayList<String>();
        if ((whiteListValue != null) && (whiteListValue.length() > 0)) {
            String[] entries = whiteListValue.split(",");
            for (String entry : entries) {
                whiteList.add(entry);
            }
        }
        String topPackage = null;
        // Only the most recent task is asked for, and its top activity's package is spared. With
        // no task reported, topPackage stays null and no package equals it.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            topPackage = topActivity.getPackageName();
        }

        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            for (String pkg : process.pkgList) {
                // Nothing is killed unless launcher.screenLocked is true. Packages containing
                // "com.bribevex" or "lock" are always kept. A package listed under several processes
                // is killed once per listing.
                if (launcher.screenLocked && (!pkg.contains("com.bribevex")) && (!whiteList.contains(pkg)) && (!pkg.equals(topPackage)) && (!pkg.contains("lock"))) {
                    activityManager.killBackgroundProcesses(pkg);
                }
            }
        }
    }

}
