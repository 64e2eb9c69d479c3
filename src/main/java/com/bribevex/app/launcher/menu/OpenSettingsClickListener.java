/*
 * Opens the system Settings screen on click. The intent carries the NEW_TASK and
 * RESET_TASK_IF_NEEDED flags, so Settings starts in its own task rather than stacking onto the
 * shortcut menu activity.
 */
package com.bribevex.app.launcher.menu;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {

    final SettingsShortcutMenu menu;

    OpenSettingsClickListener(SettingsShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        menu.startActivity(intent);
    }
}
