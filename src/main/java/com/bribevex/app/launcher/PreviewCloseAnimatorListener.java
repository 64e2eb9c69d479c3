/*
 * When a preview's closing animation ends, removes the preview from its container and shows the
 * folder icon's own preview view again; with bounce enabled, it also runs the icon's after-close
 * step and refreshes its preview.
 */
package com.bribevex.app.launcher;

import android.view.View;

final class PreviewCloseAnimatorListener extends com.bribevex.app.AnimationListenerAdapter {
    final FolderPreview preview;

    PreviewCloseAnimatorListener(FolderPreview folderPreview) {
        super();
        preview = folderPreview;
    }

    @Override
    public final void onAnimationEnd(com.bribevex.app.Animator2 animation) {
        FolderPreview.hideFromContainer(preview);
        
        if (preview.folderIcon != null) {
        	preview.folderIcon.previewView.setVisibility(View.VISIBLE);
        }
        if (preview.folderIcon != null && preview.folderIcon.bounceEnabled) {
        	FolderIcon.afterCloseAnimation(preview.folderIcon);
        	FolderIcon.refreshPreview(preview.folderIcon);
        }
    }
}
