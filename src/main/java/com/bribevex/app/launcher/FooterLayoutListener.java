package com.bribevex.app.launcher;

import android.view.ViewTreeObserver;

/**
 * Keeps the folder's footer and container sizes once the footer is laid out.
 */
final class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FolderExtend folder;

    FooterLayoutListener(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    public final void onGlobalLayout() {
        throw new UnsupportedOperationException("not written yet");
    }
}
