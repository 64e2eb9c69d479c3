/*
 * Grid item that toggles automatic account sync through DesktopUtils and can open the sync
 * settings screen. Icon and colour follow DesktopUtils.isSyncEnabled. refresh applies them and is
 * run by the constructor and by SyncReceiver, which onActivate registers and onDeactivate
 * unregisters.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class SyncSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {

    private SyncReceiver receiver;

    public SyncSwitch(Context context, SwitchCategory category, SwitchType type) {
        super(context, category, type);
        initView(getIconRes(), R.string.switch_sync_account);
        refresh();
        setClickListener(this);
        setLongClickListener(this);
    }

    private static int getIconRes() {
        return DesktopUtils.isSyncEnabled() == true ? R.drawable.ic_settings_autosync_on : R.drawable.ic_settings_autosync_off;
    }

    @Override
    public final void openSettings() {
        Intent intent = new Intent("android.settings.SYNC_SETTINGS");
        itemContext.startActivity(intent);
    }

    @Override
    public final void onToggleClick() {
        MobclickAgent.onEvent(itemContext, "widget_click_qucik_more_auto_sync");
        boolean isSync = DesktopUtils.isSyncEnabled();
        ImageView image = (ImageView) itemView.getTag();
        // Icon and colour are drawn from the state read before setSyncEnabled flips it. For
        // example, with sync on, the on icon stays until a sync status broadcast reaches a
        // registered receiver and refresh shows off.
        image.setImageResource(isSync == true ? R.drawable.ic_settings_autosync_on : R.drawable.ic_settings_autosync_off);
        setTextColor(getTextColor());
        DesktopUtils.setSyncEnabled(!isSync);
    }

    public final void refresh() {
        setIcon(getIconRes());
        setTextColor(getTextColor());
    }

    private static int getTextColor() {
        return DesktopUtils.isSyncEnabled() == true ? R.color.switch_text_color_on : R.color.switch_text_color_off;
    }

    @Override
    public final void onActivate() {
        // One receiver is kept and registered again on each activation.
        if (receiver == null) {
            receiver = new SyncReceiver(this);
        }
        receiver.register();
    }

    @Override
    public final void onDeactivate() {
        if (receiver != null) {
            receiver.unregister();
        }
    }

}
