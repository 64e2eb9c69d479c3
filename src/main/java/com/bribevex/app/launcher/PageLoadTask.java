/*
 * Checks its conditions when it runs rather than when it is queued: the hint is shown only if the
 * hint view exists and all apps is still visible at that moment.
 */
package com.bribevex.app.launcher;

import android.view.View;

/**
 * Queued once, on the first run, when all apps shows at least four pages (DeferredLoadRunnable):
 * the indicator hint (indicator_cling_bg) fades in over the pane and goes at a tap.
 */
final class PageLoadTask extends BackgroundTask {
    final Launcher launcher;

    PageLoadTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        View cling = launcher.appsCustomizeHost.indicatorClingBg;
        if (cling != null && launcher.isAllAppsVisible()) {
            // The tap sets GONE on the hint view itself; nothing else is told that the hint was
            // dismissed.
            cling.setOnClickListener(view -> view.setVisibility(View.GONE));
            Launcher.fadeIn(cling);
        }
    }
}
