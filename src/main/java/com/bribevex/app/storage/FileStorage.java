/*
 * Static helpers that resolve the folder-background directory under the external storage root and
 * rename or delete files, each returning the platform call's result.
 */
package com.bribevex.app.storage;

import android.os.Environment;

import java.io.File;

/**
 * Files the launcher keeps on external storage.
 */
public final class FileStorage {
    /** Folder backgrounds, relative to the external storage root. */
    private static final String FOLDER_BG_DIR = "sail" + File.separator + "SAILFolderBg";

    private FileStorage() {
    }

    /**
     * The folder-background directory, created when missing.
     */
    public static File getFolderBgDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER_BG_DIR);
        // The result of mkdirs is not checked, so the directory is returned even when it could not
        // be created.
        dir.mkdirs();
        return dir;
    }

    /**
     * Renames the file within its directory, replacing a file of the new name.
     */
    public static boolean rename(File file, String newName) {
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    public static boolean delete(File file) {
        return file.delete();
    }
}
