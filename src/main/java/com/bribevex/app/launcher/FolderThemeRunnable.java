/*
 * Defers finishing a folder icon: when the posted runnable runs, it hands the stored FolderIcon to
 * Launcher.finishFolderIcon.
 */
package com.bribevex.app.launcher;

final class FolderThemeRunnable
  implements Runnable
{
  final Launcher launcher;
  private final FolderIcon folderIcon;
  
  FolderThemeRunnable(Launcher launcher, FolderIcon folderIcon)
  {
    this.launcher = launcher;
    this.folderIcon = folderIcon;
  }
  
  @Override
  public final void run()
  {
    // The folder icon is finished when this runs, not when it is created.
    Launcher.finishFolderIcon(folderIcon);
  }
}
