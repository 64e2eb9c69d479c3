package com.bribevex.app.launcher;

final class FolderIconRunnable
  implements Runnable
{
  final Launcher launcher;
  private final FolderIcon folderIcon;
  
  FolderIconRunnable(Launcher launcher, FolderIcon folderIcon)
  {
    this.launcher = launcher;
    this.folderIcon = folderIcon;
  }
  
  @Override
  public final void run()
  {
    // The folder opens when this runs, not when it is created.
    Launcher.handleFolderClick(launcher, folderIcon);
  }
}
