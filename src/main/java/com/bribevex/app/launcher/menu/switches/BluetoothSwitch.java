/*
 * Quick-setting grid item that turns Bluetooth on and off and can open the Bluetooth settings
 * screen. Icon and text colour both come from DesktopUtils.isBluetoothEnabled. refresh reapplies
 * them and is called by the constructor and by BluetoothReceiver, which onActivate creates once
 * and registers and onDeactivate unregisters.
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

public final class BluetoothSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {

    private BluetoothReceiver receiver;

    public BluetoothSwitch(Context context, SwitchCategory category, SwitchType type) {
        super(context, category, type);
        initView(getIconRes(), R.string.switch_bluetooth);
        refresh();
        setClickListener(this);
        setLongClickListener(this);
    }

    private static int getIconRes() {
        return DesktopUtils.isBluetoothEnabled() == true ? R.drawable.ic_settings_bluetooth_on : R.drawable.ic_settings_bluetooth_off;
    }

    @Override
    public final void openSettings() {
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        itemContext.startActivity(intent);
    }

    @Override
    public final void onToggleClick() {
        MobclickAgent.onEvent(itemContext, "widget_click_qucik_more_bluetooth");
        boolean isOpen = DesktopUtils.isBluetoothEnabled();
        // The icon view is kept in the item view's tag.
        ImageView image = (ImageView) itemView.getTag();
        // Icon and colour are set from the state read before the toggle. When the state-change
        // broadcast reaches a registered receiver, refresh redraws them from the new state.
        image.setImageResource(isOpen == true ? R.drawable.ic_settings_bluetooth_on : R.drawable.ic_settings_bluetooth_off);
        setTextColor(getTextColor());
        DesktopUtils.setBluetoothEnabled(!isOpen);
    }

    public final void refresh() {
        setIcon(getIconRes());
        setTextColor(getTextColor());
    }

    @Override
    public final void onActivate() {
        // The receiver is created only once, so repeated activation reuses the same instance and
        // filter.
        if (receiver == null) {
            receiver = new BluetoothReceiver(this);
        }
        receiver.register();
    }

    @Override
    public final void onDeactivate() {
        if (receiver != null) {
            receiver.unregister();
        }
    }

    private static int getTextColor() {
        return DesktopUtils.isBluetoothEnabled() == true ? R.color.switch_text_color_on : R.color.switch_text_color_off;
    }
}
