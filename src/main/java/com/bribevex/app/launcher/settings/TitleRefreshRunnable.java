/*
 * Calls AppearanceActivity.showNewBadge with null on the particle title and the wallpaper scroll
 * title. Both views are looked up on every run, so they must be in the activity's current layout.
 */
package com.bribevex.app.launcher.settings;

import android.widget.TextView;

import com.bribevex.app.launcher.R;

final class TitleRefreshRunnable implements Runnable {
    final AppearanceActivity activity;

    TitleRefreshRunnable(AppearanceActivity activity) {
    this.activity = activity;
  }

    public final void run() {
    TextView title = (TextView) this.activity.findViewById(R.id.particle_title);

    AppearanceActivity.showNewBadge(title, null);
    title = (TextView) this.activity.findViewById(R.id.wallpaper_scroll_title);
    AppearanceActivity.showNewBadge(title, null);
  }
}
