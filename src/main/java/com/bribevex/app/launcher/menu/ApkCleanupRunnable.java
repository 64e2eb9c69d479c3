/*
 * Deletes every archive in the theme APK folder on external storage whose package name matches the
 * given one. Each file is parsed with PackageManager.getPackageArchiveInfo, and its package name
 * is compared with the target.
 */
package com.bribevex.app.launcher.menu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bribevex.app.cache.ThemePaths;

import java.io.File;

final class ApkCleanupRunnable implements Runnable {

    private final Context context;
    private final String packageName;

    ApkCleanupRunnable(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        String dirPath = Environment.getExternalStorageDirectory() +
                File.separator + ThemePaths.apkDir;
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the folder cannot be read, and nothing is deleted in
            // that case.
            if (files == null) {
                return;
            }
            for (File f : files) {
                String pkgName = getPackageNameForFile(context, f.getAbsolutePath());
                if (pkgName.equals(packageName)) {
                    f.delete();
                }
            }
        }
    }

    private String getPackageNameForFile(Context context, String absolutePath) {
        PackageManager pkgMgr = context.getPackageManager();
        PackageInfo info = pkgMgr.getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES);
        // A file that cannot be parsed as a package archive yields this empty name, so it is not
        // matched to a real package.
        String packageName = "";
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            packageName = appInfo.packageName;
        }
        return packageName;
    }
}
