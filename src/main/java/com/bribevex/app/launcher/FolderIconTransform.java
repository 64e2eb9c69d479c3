/*
 * Holds the mutable drawing state of one folder icon: translation, scale, rotation, transform
 * center, drawable and alpha. FolderIconScaleListener rewrites its translation and scale on every
 * frame.
 */
package com.bribevex.app.launcher;

import android.graphics.drawable.Drawable;

final class FolderIconTransform {

    final FolderIcon owner;

    float transX;
    float transY;
    float scale;
    // rotate.
    int rotation;
    // the center of the transform.
    float centerX;
    float centerY;

    FolderIconTransform(FolderIcon owner, float transX, float transY, float scale) {
        super();
        this.owner = owner;
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
    }

    /**
     * Debug text such as scale=1.0 rotate=0 centerXY=0.0|0.0 transXY=0.0|0.0; icon and alpha are
     * not included.
     */
    @Override
    public final String toString() {
        return new StringBuilder(128)
                .append("scale=").append(scale)
                .append(" rotate=").append(rotation)
                .append(" centerXY=").append(centerX).append('|').append(centerY)
                .append(" transXY=").append(transX).append('|').append(transY)
                .toString();
    }

    Drawable icon;
    int alpha;
}
