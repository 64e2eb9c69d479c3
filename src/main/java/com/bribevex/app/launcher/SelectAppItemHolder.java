/*
 * View holder kept in an app cell's tag. It caches the chosen mark, the title text and the icon
 * image so a recycled cell can be rebound without new view lookups.
 */
package com.bribevex.app.launcher;

import android.widget.ImageView;
import android.widget.TextView;

final class SelectAppItemHolder {
    final SelectAppLayout layout;
    public ImageView chosenView;
    public TextView contentView;
    public ImageView itemImageView;

    public SelectAppItemHolder(final SelectAppLayout layout, final ImageView chosenView, final TextView contentView, final ImageView itemImageView) {
        this.layout = layout;
        this.chosenView = chosenView;
        this.contentView = contentView;
        this.itemImageView = itemImageView;
    }
}
