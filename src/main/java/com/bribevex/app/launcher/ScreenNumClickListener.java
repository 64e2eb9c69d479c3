/*
 * Click listener bound to one screen index. It forwards that index to the screen number view's
 * click listener, and does nothing while that listener is null.
 */
package com.bribevex.app.launcher;

import android.view.View;

final class ScreenNumClickListener implements View.OnClickListener {
    final ScreenNumView screenNumView;
    private final int screenIndex;

    ScreenNumClickListener(final ScreenNumView screenNumView, final int screenIndex) {
        this.screenNumView = screenNumView;
        this.screenIndex = screenIndex;
    }

    @Override
    public final void onClick(final View view) {
        if (this.screenNumView.onScreenClickListener != null) {
            this.screenNumView.onScreenClickListener.onScreenClick(this.screenIndex);
        }
    }
}
