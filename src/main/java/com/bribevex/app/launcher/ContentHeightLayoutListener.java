package com.bribevex.app.launcher;

import android.view.ViewTreeObserver;

/**
 * Records the container height once layout is done.
 */
final class ContentHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FolderExtend folder;

    ContentHeightLayoutListener(FolderExtend folderExtend) {
        super();
        this.folder = folderExtend;
    }

    @Override
    public final void onGlobalLayout() {
        // Runs once. The listener removes itself after storing the height, so later layouts leave
        // contentHeight unchanged.
        folder.contentHeight = folder.contentContainer
                .getHeight();
        folder.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
    }
}
