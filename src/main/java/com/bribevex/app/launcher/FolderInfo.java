package com.bribevex.app.launcher;

/**
 * The name Launcher and its folder views use for {@link BaseFolderInfo}. Every folder info, on the
 * desktop ({@link WorkspaceFolderInfo}) or in the drawer ({@link DrawerFolderInfo}), is one.
 */
public abstract class FolderInfo extends BaseFolderInfo {
}
