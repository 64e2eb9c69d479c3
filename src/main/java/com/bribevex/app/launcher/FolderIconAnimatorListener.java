/*
 * Keeps a folder icon's animating flag in step with one animation: it is set true when the
 * animation starts and false when it ends.
 */
package com.bribevex.app.launcher;

/**
 * Animation listener.
 */
final class FolderIconAnimatorListener extends com.bribevex.app.AnimationListenerAdapter {
    final FolderIcon folderIcon;

    FolderIconAnimatorListener(FolderIcon folderIcon) {
        super();
        this.folderIcon = folderIcon;
    }

    @Override
    public final void onAnimationStart(com.bribevex.app.Animator2 animation) {
        folderIcon.animating = true;
    }

    @Override
    public final void onAnimationEnd(com.bribevex.app.Animator2 animation) {
        folderIcon.animating = false;
    }
}
