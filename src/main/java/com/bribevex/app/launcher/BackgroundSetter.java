/*
 * Sets a drawable as a view's background when run. BlurBackgroundCallback posts it to the view, so
 * the change happens on the UI thread.
 */
package com.bribevex.app.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;

final class BackgroundSetter implements Runnable {
    final BlurBackgroundCallback owner;
    private final Drawable drawable;
    private final View view;

    BackgroundSetter(BlurBackgroundCallback owner, View view, Drawable drawable) {
        this.owner = owner;
        this.view = view;
        this.drawable = drawable;
    }

    public final void run() {
        view.setBackgroundDrawable(drawable);
    }
}
