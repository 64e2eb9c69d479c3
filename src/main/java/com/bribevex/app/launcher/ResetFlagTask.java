/*
 * Delayed task that clears the layout's busy flag once the post-completion wait is over.
 */
package com.bribevex.app.launcher;

final class ResetFlagTask implements Runnable {
    final SelectAppLayoutCallback callback;

    ResetFlagTask(final SelectAppLayoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.layout.isBusy = false;
    }
}
