/*
 * Passes each scroll progress value it receives, unchanged, to the layout's setScrollProgress.
 * This is the same method the grid scroll listener calls.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.ScrollProgressListener;

final class SelectAppScrollBridge implements ScrollProgressListener {
    final SelectAppLayout layout;

    SelectAppScrollBridge(final SelectAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onScrollProgress(float progress) {
        this.layout.setScrollProgress(progress);
    }
}
