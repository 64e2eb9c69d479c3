/*
 * Adds no behaviour: the constructor passes the bitmap straight to BubbleDrawable.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;

/**
 * A bitmap drawn to its bounds, with an optional shared shadow: the {@link BubbleDrawable} under
 * the name most callers use.
 */
public class FastBitmapDrawable extends BubbleDrawable {

    public FastBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
