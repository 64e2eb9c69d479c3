/*
 * Hides the folder icon's own preview view while the enlarged preview opens; when bounce is
 * enabled, it runs the icon's after-open step at the end. The close listener makes the view
 * visible again.
 */
package com.bribevex.app.launcher;

import android.view.View;

final class PreviewOpenAnimatorListener extends com.bribevex.app.AnimationListenerAdapter {
    final FolderPreview preview;

    PreviewOpenAnimatorListener(FolderPreview folderPreview) {
        super();
        this.preview = folderPreview;
    }

    @Override
    public final void onAnimationStart(com.bribevex.app.Animator2 animation) {
        if (preview.folderIcon != null) {
        	preview.folderIcon.previewView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(com.bribevex.app.Animator2 animation) {
        if (preview.folderIcon != null
                && preview.folderIcon.bounceEnabled) {
        	FolderIcon.afterOpenAnimation(preview.folderIcon);
        }
    }
}
