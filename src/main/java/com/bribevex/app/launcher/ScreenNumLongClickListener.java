/*
 * Long-click listener shared by all screen views. It finds the index from the view's position in
 * screenViews, or -1 if the view is absent, and always consumes the event.
 */
package com.bribevex.app.launcher;

import android.view.View;

final class ScreenNumLongClickListener implements View.OnLongClickListener {
    final ScreenNumView screenNumView;

    ScreenNumLongClickListener(final ScreenNumView screenNumView) {
        this.screenNumView = screenNumView;
    }

    @Override
    public final boolean onLongClick(final View view) {
        this.screenNumView.onScreenLongClick(this.screenNumView.screenViews.indexOf(view));
        return true;
    }
}
