/*
 * Shrinks the preview while it closes: scale falls from 1.15 to 1 times previewIconSize, so value
 * 0.5 gives 1.075 times, and then the container redraws.
 */
package com.bribevex.app.launcher;

final class PreviewCloseUpdateListener implements com.bribevex.app.AnimationUpdateListener {
    final FolderPreview preview;

    PreviewCloseUpdateListener(FolderPreview folderPreview) {
        super();
        preview = folderPreview;
    }

    @Override
    public final void onAnimationUpdate(com.bribevex.app.AnimatedValueSource animation) {
        float value = (Float) animation.getAnimatedValue();
        float scale = 1f + 0.15f * (1f - value);
        preview.scale = scale * FolderPreview.previewIconSize;
        FolderPreview.invalidateContainer(preview);
    }
}
