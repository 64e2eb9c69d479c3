package com.bribevex.app.launcher;

/**
 * Handed to FolderExtend.loadBackground by the background menu; it keeps its menu listener.
 */
final class RecommendBgCallback implements BackgroundLoadCallback {
    final FolderBackgroundMenuListener owner;

    RecommendBgCallback(FolderBackgroundMenuListener owner) {
        this.owner = owner;
    }
}
