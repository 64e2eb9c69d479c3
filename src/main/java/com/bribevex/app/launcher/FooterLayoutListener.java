/*
 * Runs after every layout pass and stores in FolderExtend.contentHeight the screen y of the scroll
 * view's bottom edge, e.g. top at 200 and height 900 give 1100.
 */
package com.bribevex.app.launcher;

import android.view.ViewTreeObserver;

/**
 * Keeps the folder's visible content height after each layout: the bottom of its scroll view on
 * the screen, which the footer's top (FooterView.getPositionY) is compared with.
 */
final class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FolderExtend folder;

    FooterLayoutListener(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    public final void onGlobalLayout() {
        // Skipped while the folder has no scroll view, which leaves the last stored height in
        // place.
        if (folder.scrollView != null) {
            int[] location = new int[2];
            folder.scrollView.getLocationOnScreen(location);
            folder.contentHeight = location[1] + folder.scrollView.getHeight();
        }
    }
}
