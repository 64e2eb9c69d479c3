package com.bribevex.app.launcher;

import android.app.Dialog;

/**
 * The rename dialog for Launcher.renamingFolder: an EditText (R.id.folder_name) and OK, which
 * saves the new title.
 */
final class FolderRenameDialog {

    final Launcher launcher;

    FolderRenameDialog(Launcher launcher, byte ignored) {
        this.launcher = launcher;
    }

    final Dialog createDialog() {
        throw new UnsupportedOperationException("not written yet");
    }
}
