/*
 * Delayed long-press check for a widget host view. It performs the long click only if the view is
 * still attached, focused, not reattached since rememberWindowAttachCount, and not already
 * long-pressed.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.sailwidget.SailWidgetHostView;

public final class WidgetLongPressChecker implements Runnable {
    final SailWidgetHostView hostView;
    private int originalWindowAttachCount;

    public WidgetLongPressChecker(final SailWidgetHostView hostView) {
        this.hostView = hostView;
    }

    @Override
    public final void run() {
        if (this.hostView.getParent() != null && this.hostView.hasWindowFocus() && this.originalWindowAttachCount == this.hostView.getWindowAttachCount() && !this.hostView.hasPerformedLongPress && this.hostView.performLongClick()) {
            this.hostView.onLongPressPerformed();
        }
    }

    /**
     * Call this before the check runs. A different count later means the view was detached and
     * reattached in between.
     */
    public final void rememberWindowAttachCount() {
        this.originalWindowAttachCount = this.hostView.getWindowAttachCount();
    }
}
