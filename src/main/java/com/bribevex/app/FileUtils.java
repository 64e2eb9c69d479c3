/*
 * Deletes a directory tree depth-first: each file, then each emptied subdirectory, then the root
 * if asked.
 */
package com.bribevex.app;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes everything below dir, and dir itself when deleteDir is set.
     */
    public static void deleteFiles(File dir, boolean deleteDir) {
        // listFiles returns null when dir is not a directory or cannot be read, and then only the
        // deleteDir step runs.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFiles(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteDir) {
            dir.delete();
        }
    }
}
