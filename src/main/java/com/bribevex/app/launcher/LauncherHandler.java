/*
 * Dispatches launcher messages by their what code. Code 1 staggers advance calls on auto-advancing
 * widgets, then calls scheduleWidgetAdvance. Code 2 brings the workspace screen layer to the top.
 * Code 3 starts the process killer when its switch is on. Code 74020 sets or clears an app
 * highlight, and code 4 posts the recommended-apps refresh.
 */
package com.bribevex.app.launcher;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import com.bribevex.app.launcher.util.LauncherHelper;

import java.util.Iterator;

final class LauncherHandler extends Handler {
    final Launcher launcher;

    LauncherHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @TargetApi(11)
    @Override
    public final void handleMessage(Message message) {

        // Code 1 is handled only when LauncherHelper.hasHoneycomb() is true. Otherwise it matches
        // none of the later codes and nothing happens.
        if ((LauncherHelper.hasHoneycomb()) && (message.what == 1)) {
            int index = 0;
            Iterator<View> iterator = launcher.widgetViewInfoMap.keySet()
                    .iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // Once every widget has been visited, the next round is scheduled and the
                    // method returns, skipping the other code checks.
                    launcher.scheduleWidgetAdvance();
                    return;
                }
                View hostView = iterator.next();
                AppWidgetProviderInfo info = launcher.widgetViewInfoMap
                        .get(hostView);
                View advanceView = hostView
                        .findViewById(info.autoAdvanceViewId);
                if ((advanceView instanceof Advanceable)) {

                    // Each widget's advance is delayed 250 ms times its place in the map, so the
                    // third widget (index 2) advances at 500 ms. The index counts every widget,
                    // including those without an Advanceable view.
                    postDelayed(new AdvanceViewRunnable(this, advanceView), 250 * index);
                }
                index++;
            }
        }
        if (message.what == 2) {
            // Code 2 is ignored while the workspace is null. The background view is updated only
            // after the workspace has been invalidated.
            if (launcher.workspace != null) {
                launcher.workspace.setScreenLayer(ScreenLayer.TOP);
                launcher.workspace.invalidate();
                Launcher.updateBackgroundView(launcher.dragLayer.findViewById(R.id.bg_view));
            }
        }
        if (message.what == 3) {
            LauncherApplication app = (LauncherApplication) launcher.getApplication();
            SharedPreferences prefs = app.getSharedPreferences(
                    app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
            // The switch is read from the same multi-process preferences file the killer later
            // reads its whitelist from. The killer then runs off this handler's thread.
            if (prefs.getBoolean("set_clean_memory_switch", false)) {
                BackgroundProcessKiller killer = new BackgroundProcessKiller(launcher, launcher);
                killer.setPriority(Thread.MAX_PRIORITY);
                killer.start();
            }
        }
        if (message.what == 74020) {
            String packageName = (String) message.obj;
            // arg1 carries the notification type set by NotifyMessageReceiver. Only 1 turns the
            // highlight on, and any other value turns it off.
            if (message.arg1 == 1) {
                launcher.setAppHighlight(packageName, true);
            } else {
                launcher.setAppHighlight(packageName, false);
            }
        } else if (message.what == 4) {
            // Recommended apps are added on the main thread, which owns the pages they read.
            post(new RefreshRunnable(this));
        }
    }
}
