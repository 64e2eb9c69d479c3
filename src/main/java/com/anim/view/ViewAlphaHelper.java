/*
 * Static pass-through that sets a view's alpha through nineoldandroids ViewHelper and keeps no
 * state.
 */
package com.anim.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Sets a view's alpha through nineoldandroids {@link ViewHelper}.
 */
public final class ViewAlphaHelper {

    private ViewAlphaHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
