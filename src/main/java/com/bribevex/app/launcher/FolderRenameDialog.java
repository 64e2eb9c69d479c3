/*
 * Builds the folder rename dialog, whose OK handler reads the field, trims it and, for a non-blank
 * name, gives Launcher.renamingFolder the new title and writes the folder's row before clearing
 * that field.
 */
package com.bribevex.app.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * The rename dialog for Launcher.renamingFolder: an EditText (R.id.folder_name) and OK, which
 * saves the new title.
 */
final class FolderRenameDialog {

    final Launcher launcher;

    FolderRenameDialog(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The dialog; onPrepareDialog puts the folder's name into the field. An empty name is dropped. */
    final Dialog createDialog() {
        // Inflated without a parent; the builder's setView attaches it to the dialog.
        final View body = launcher.getLayoutInflater().inflate(R.layout.folder_rename, null);
        return new AlertDialog.Builder(launcher)
                .setTitle(R.string.rename_folder_title)
                .setView(body)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming first means a name of only spaces counts as empty, e.g. "  "
                        // becomes "" and the folder keeps its old title.
                        CharSequence name = ((EditText) body.findViewById(R.id.folder_name)).getText().toString().trim();
                        FolderInfo folder = launcher.renamingFolder;
                        if (folder != null && !TextUtils.isEmpty(name)) {
                            folder.setTitle(name);
                            LauncherModel.updateItemInDatabase(launcher, folder);
                        }
                        // Cleared whether or not the title changed, so a later OK with no new
                        // renamingFolder set changes nothing.
                        launcher.renamingFolder = null;
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create();
    }
}
