package com.bribevex.app.launcher;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetProviderInfo;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import com.bribevex.app.launcher.util.LauncherHelper;

import java.util.Iterator;

/**
 * Handles the launcher's main-thread message codes. The codes are tested one by one rather than as
 * one chain, but code 1 returns early once widgets are scheduled.
 */
final class LauncherHandler extends Handler {
    final Launcher launcher;

    LauncherHandler(Launcher paramLauncher) {
        launcher = paramLauncher;
    }

    @TargetApi(11)
    @Override
    public final void handleMessage(Message paramMessage) {

        // Advanceable only exists from API 11, so code 1 does nothing on older devices and falls
        // through to the other checks.
        if ((LauncherHelper.hasHoneycomb()) && (paramMessage.what == 1)) {
            int i = 0;
            Iterator localIterator = launcher.widgetViewInfoMap.keySet()
                    .iterator();
            while (true) {
                if (!localIterator.hasNext()) {
                    // Re-arms the cycle after every widget has been queued, including when the map
                    // is empty.
                    launcher.scheduleWidgetAdvance();
                    return;
                }
                View localView = (View) localIterator.next();
                AppWidgetProviderInfo localAppWidgetProviderInfo = (AppWidgetProviderInfo) launcher.widgetViewInfoMap
                        .get(localView);
                View localView2 = localView
                        .findViewById(localAppWidgetProviderInfo.autoAdvanceViewId);
                // Widgets are staggered by 250 ms in map order. The counter grows for every
                // widget, even ones that cannot advance, so the third widget fires at 500 ms.
                int j = 250 * i;
                if ((localView2 instanceof Advanceable)) {

                    postDelayed(new AdvanceViewRunnable(this, localView2), j);
                }
                i++;
            }
        }
        if (paramMessage.what == 2) {
            if (launcher.workspace != null) {
                launcher.workspace.setScreenLayer(ScreenLayer.TOP);
                launcher.workspace.invalidate();
                Launcher.updateBackgroundView(launcher.dragLayer.findViewById(R.id.bg_view));
            }
        }
        int i = paramMessage.what;
        if (paramMessage.what == 3) {
            LauncherApplication localPandaSpaceApplication = (LauncherApplication) launcher.getApplication();
            SharedPreferences localSharedPreferences = localPandaSpaceApplication.getSharedPreferences(
                    localPandaSpaceApplication.getPackageName() + "_preferences", 4);
            boolean bool = localSharedPreferences.getBoolean("set_clean_memory_switch", false);
            if (bool) {
                BackgroundProcessKiller localBackgroundProcessKiller = new BackgroundProcessKiller(launcher, launcher);
                // 10 is Thread.MAX_PRIORITY.
                localBackgroundProcessKiller.setPriority(10);
                localBackgroundProcessKiller.start();
            }
        }
        // Sent by NotifyMessageReceiver. obj is the package name and arg1 the notify type. Only
        // type 1 highlights; any other type clears the highlight.
        if (paramMessage.what == 74020) {
            String str = (String) paramMessage.obj;
            if (paramMessage.arg1 == 1) {
                launcher.setAppHighlight(str, true);
            } else {
                launcher.setAppHighlight(str, false);
            }
        } else if (paramMessage.what == 4) {
            // Recommended apps are added on the main thread, which owns the pages they read.
            post(new RefreshRunnable(this));
        }
    }
}
