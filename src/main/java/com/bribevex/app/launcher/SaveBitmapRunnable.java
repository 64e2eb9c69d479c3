/*
 * Wraps one bitmap save as a Runnable: run passes the file's absolute path, the stored name and
 * the bitmap to DesktopUtils.saveBitmap.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;

import com.bribevex.app.DesktopUtils;

import java.io.File;

final class SaveBitmapRunnable implements Runnable {
    final FolderExtend folder;
    private final File file;
    private final String name;
    private final Bitmap bitmap;

    SaveBitmapRunnable(FolderExtend folder, File file, String name, Bitmap bitmap) {
        this.folder = folder;
        this.file = file;
        this.name = name;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        DesktopUtils.saveBitmap(file.getAbsolutePath(), this.name, this.bitmap);
    }
}
