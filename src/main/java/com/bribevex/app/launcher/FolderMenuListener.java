/*
 * Callbacks FolderMenu invokes for its items, cancellation and dismissal.
 */
package com.bribevex.app.launcher;

public interface FolderMenuListener {
    public void dismissMenu();
    public void cancelMenu();
    public void changeBackground();
    public void renameFolder();
}
