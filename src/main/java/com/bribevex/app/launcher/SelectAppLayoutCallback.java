/*
 * On completion it runs the layout's handler, then marks the layout busy for 400 ms. A delayed
 * ResetFlagTask clears the flag.
 */
package com.bribevex.app.launcher;

final class SelectAppLayoutCallback implements OnCompleteListener {
    final SelectAppLayout layout;

    SelectAppLayoutCallback(final SelectAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onComplete() {
        this.layout.handleComplete();
        this.layout.isBusy = true;
        this.layout.postDelayed(new ResetFlagTask(this), 400L);
    }
}
