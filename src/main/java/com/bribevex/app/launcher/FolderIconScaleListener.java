/*
 * Moves a folder icon's transform toward a target on each animation frame, interpolating
 * translation from the given start point and scale from 1, then redrawing the icon.
 */
package com.bribevex.app.launcher;

final class FolderIconScaleListener implements com.bribevex.app.AnimationUpdateListener {
    final FolderIcon folderIcon;

    private final float startX;
    private final float startY;
    private final FolderIconTransform target;

    FolderIconScaleListener(FolderIcon folderIcon, float startX,
            FolderIconTransform target, float startY) {
        super();
        this.folderIcon = folderIcon;
        this.startX = startX;
        this.target = target;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(com.bribevex.app.AnimatedValueSource animation) {
        float value = (Float) animation.getAnimatedValue();
        // At value 0.25, with startX 0 and target.transX 40, transX becomes 10.
        folderIcon.transform.transX = startX + value
                * (target.transX - startX);
        folderIcon.transform.transY = startY + value
                * (target.transY - startY);

        // Scale starts from 1, not from the icon's current scale.
        float scale = 1f + value
                * (target.scale - 1f);
        folderIcon.transform.scale = scale;
        folderIcon.invalidate();
    }
}
