/*
 * Runnable that sets a drawable on an image view.
 */
package com.bribevex.app.launcher;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class DrawableSetter implements Runnable {
    final IconDrawableHolder holder;
    private final Drawable drawable;
    private final ImageView imageView;

    DrawableSetter(final IconDrawableHolder holder, final Drawable drawable, final ImageView imageView) {
        this.holder = holder;
        this.drawable = drawable;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        if (this.drawable != null) {
            this.imageView.setImageDrawable(this.drawable);
        } else {
            // A null drawable falls back to the default icon from the holder's host instead of
            // clearing the view.
            this.imageView.setImageDrawable(this.holder.host.defaultIcon);
        }
    }
}
