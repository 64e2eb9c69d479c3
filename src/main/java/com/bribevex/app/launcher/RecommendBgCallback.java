package com.bribevex.app.launcher;

/**
 * Marker handed to onBgUpdate that keeps its menu listener; it declares no methods.
 */
final class RecommendBgCallback implements Marker {
    final FolderBackgroundMenuListener owner;

    RecommendBgCallback(FolderBackgroundMenuListener owner) {
        this.owner = owner;
    }
}
