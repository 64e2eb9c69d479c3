/*
 * Stateless static pass-throughs to nineoldandroids ViewHelper for alpha and vertical translation;
 * each call sets the property once, and no animation runs.
 */
package com.anim.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Sets a view's alpha and vertical translation through nineoldandroids {@link ViewHelper}.
 */
public final class ViewAnimCompat {

    private ViewAnimCompat() {
    }

    public static void setAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    public static void setTranslationY(View view, float translationY) {
        ViewHelper.setTranslationY(view, translationY);
    }
}
