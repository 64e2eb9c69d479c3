/*
 * Clears the menu's actionPending flag so clicks are handled again after the delay.
 */
package com.bribevex.app.launcher;

final class FolderMenuReset implements Runnable {

    final FolderMenu owner;

    FolderMenuReset(FolderMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        this.owner.actionPending = false;
    }
}
