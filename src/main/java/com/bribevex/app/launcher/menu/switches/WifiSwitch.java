/*
 * Grid item that turns Wi-Fi on and off, can open the Wi-Fi settings screen, and labels itself
 * with the connected network name. refresh sets icon, colour and label. It runs from the
 * constructor and from WifiReceiver, which onActivate registers and onDeactivate unregisters.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class WifiSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {

    private WifiReceiver receiver;

    public WifiSwitch(Context context, SwitchCategory category, SwitchType type) {
        super(context, category, type);
        initView(getIconRes(), R.string.switch_wifi);
        refresh();
        setClickListener(this);
        setLongClickListener(this);
    }

    private int getIconRes() {
        return DesktopUtils.isWifiEnabled(itemContext) == true ? R.drawable.ic_settings_wifi_on : R.drawable.ic_settings_wifi_off;
    }

    @Override
    public final void openSettings() {
        itemContext.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    @Override
    public final void onToggleClick() {
        MobclickAgent.onEvent(itemContext, "widget_click_qucik_more_wlan");
        boolean isEnabled = DesktopUtils.isWifiEnabled(itemContext);
        // Colour and icon follow the state read before setWifiEnabled flips it. The next state
        // broadcast lets refresh redraw them.
        setTextColor(isEnabled == true ? R.color.switch_text_color_on : R.color.switch_text_color_off);
        ImageView image = (ImageView) itemView.getTag();
        image.setImageResource(isEnabled == true ? R.drawable.ic_settings_wifi_on : R.drawable.ic_settings_wifi_off);
        DesktopUtils.setWifiEnabled(itemContext, !isEnabled);
    }

    public final void refresh() {

        setIcon(getIconRes());
        setTextColor(DesktopUtils.isWifiEnabled(itemContext) == true ? R.color.switch_text_color_on : R.color.switch_text_color_off);

        WifiInfo info = ((WifiManager) itemContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = null;
        if (info != null) {
            ssid = info.getSSID();
        }
        // The label falls back to the switch_wifi string in three cases: there is no connection
        // info, getSSID reports "<unknown ssid>", or the name contains "0x" anywhere.
        if (ssid != null && !ssid.equals("<unknown ssid>") && !ssid.contains("0x")) {
            if (ssid.contains("\"")) {
                // getSSID wraps a readable name in double quotes, so only the text between the
                // first and last quote is kept. For example, Cafe returned with its quotes becomes
                // Cafe.
                ssid = ssid.substring(ssid.indexOf("\"") + 1, ssid.lastIndexOf("\""));
            }
        } else {
            ssid = itemContext.getResources().getString(R.string.switch_wifi);
        }
        setText(ssid);
    }

    @Override
    public final void onActivate() {
        // Created once, and later activations register the same instance.
        if (receiver == null) {
            receiver = new WifiReceiver(this);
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
