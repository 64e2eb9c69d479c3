/*
 * Pairs a holder with one Host; the Host's defaultIcon is not final, so it can be replaced after
 * the holder is built.
 */
package com.bribevex.app.launcher;

import android.graphics.drawable.Drawable;

/**
 * What a DrawableSetter sets icons for: the icon host, whose default icon stands in when an item
 * has none.
 */
final class IconDrawableHolder {
    final Host host;

    IconDrawableHolder(Host host) {
        this.host = host;
    }

    /** Holds the default icon. */
    static final class Host {
        Drawable defaultIcon;

        Host(Drawable defaultIcon) {
            this.defaultIcon = defaultIcon;
        }
    }
}
