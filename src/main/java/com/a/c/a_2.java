package com.a.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * View property helpers under the short names their callers use; each forwards to
 * nineoldandroids {@link ViewHelper}.
 */
public final class a_2 {

    private a_2() {
    }

    /** setAlpha. */
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    /** setPivotX. */
    public static void b(View view, float pivotX) {
        ViewHelper.setPivotX(view, pivotX);
    }

    /** setPivotY. */
    public static void c(View view, float pivotY) {
        ViewHelper.setPivotY(view, pivotY);
    }

    /** getScaleX. */
    public static float c(View view) {
        return ViewHelper.getScaleX(view);
    }

    /** getScaleY. */
    public static float d(View view) {
        return ViewHelper.getScaleY(view);
    }

    /** setScaleX. */
    public static void e(View view, float scaleX) {
        ViewHelper.setScaleX(view, scaleX);
    }

    /** setScaleY. */
    public static void f(View view, float scaleY) {
        ViewHelper.setScaleY(view, scaleY);
    }

    /** setTranslationX. */
    public static void g(View view, float translationX) {
        ViewHelper.setTranslationX(view, translationX);
    }

    /** setTranslationY. */
    public static void h(View view, float translationY) {
        ViewHelper.setTranslationY(view, translationY);
    }
}
