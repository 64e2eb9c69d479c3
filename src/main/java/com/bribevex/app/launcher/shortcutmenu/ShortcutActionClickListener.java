/*
 * Handles clicks on the three action items: it drops repeated clicks, records an analytics event
 * and calls the menu callback. The action is chosen by the item's title resource id, and an id
 * outside the three cases does nothing.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.view.View;

import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

final class ShortcutActionClickListener implements View.OnClickListener {

    final ShortcutMenu owner;
    private int action;

    public ShortcutActionClickListener(ShortcutMenu shortcutMenu, int actionTitleRes) {
        owner = shortcutMenu;
        action = actionTitleRes;
    }

    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean repeatedClick;

        // 1秒内的重复点击被忽略
        if (Math.abs(currentTimeMillis - owner.lastClickTime) > 1000L) {
            owner.lastClickTime = currentTimeMillis;
            repeatedClick = false;
        } else {
            repeatedClick = true;
        }

        if (!repeatedClick) {
            switch (action) {
            case R.string.add_system_widget:
                MobclickAgent.onEvent(owner.context, "menu_add_system_widget");
                owner.callback.addSystemWidget();
                break;
            case R.string.add_system_shortcut:
                MobclickAgent.onEvent(owner.context, "menu_add_system_shortcut");
                owner.callback.addSystemShortcut();
                break;
            case R.string.add_folder:
                MobclickAgent.onEvent(owner.context, "menu_add_folder");
                owner.callback.addFolder();
                break;
            }
        }
    }
}
