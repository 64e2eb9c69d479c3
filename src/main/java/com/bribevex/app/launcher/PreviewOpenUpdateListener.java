/*
 * Grows the preview while it opens: scale goes from 1 to 1.15 times previewIconSize, so with
 * previewIconSize 100 and value 0.5 it is 107.5, and then the container redraws.
 */
package com.bribevex.app.launcher;

final class PreviewOpenUpdateListener implements com.bribevex.app.AnimationUpdateListener {
    final FolderPreview preview;

    PreviewOpenUpdateListener(FolderPreview folderPreview) {
        super();
        preview = folderPreview;
    }

    @Override
    public final void onAnimationUpdate(com.bribevex.app.AnimatedValueSource animation) {
        float value = (Float) animation.getAnimatedValue();
        float scale = 1f + 0.15f * value;
        preview.scale = scale * FolderPreview.previewIconSize;
        FolderPreview.invalidateContainer(preview);
    }
}
