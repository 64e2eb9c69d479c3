/*
 * Grid item that flips the system brightness mode between manual and automatic and applies the
 * matching window brightness. getIconRes and getTextColor derive icon and colour from
 * getBrightnessMode. refresh applies both and runs from the constructor and from
 * BrightnessReceiver, which is registered while the item is active. Every click also sends the
 * "com.bribevex.app.battery.modeReceiver" broadcast.
 */
package com.bribevex.app.launcher.menu.switches;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Toggles between automatic and manual screen brightness. Automatic brightness mode shows the
 * automatic icon and the on colour.
 */
public final class BrightnessSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {

    private BrightnessReceiver  receiver;
    /**
     * Kept so BrightnessReceiver can register with it and onToggleClick can cast it to Activity.
     */
    Context                     context;

    public BrightnessSwitch(Context context, SwitchCategory category, SwitchType type) {
        super(context, category, type);
        this.context = context;
        initView(getIconRes(), R.string.switch_auto_bright);
        refresh();
        setClickListener(this);
        setLongClickListener(this);
    }

    private int getTextColor() {
        int textColor;
        // Automatic mode gives the on colour. Any other value gives off.
        if (DesktopUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            textColor = R.color.switch_text_color_on;
        } else {
            textColor = R.color.switch_text_color_off;
        }
        return textColor;
    }

    private int getIconRes() {
        int iconRes;
        // Only manual mode shows the manual icon. Every other value shows the automatic one.
        if (DesktopUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            iconRes = R.drawable.ic_settings_bright_m;
        } else {
            iconRes = R.drawable.ic_settings_bright_a;
        }
        return iconRes;
    }

    @Override
    public final void openSettings() {
        context.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    @Override
    public final void onToggleClick() {
        MobclickAgent.onEvent(context, "widget_click_qucik_more_brightness");
        ImageView image = (ImageView) itemView.getTag();
        int stat = DesktopUtils.getBrightnessMode(context);
        // A mode other than manual or automatic changes nothing here, but the text colour and the
        // broadcast below still run.
        if (stat == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            image.setImageResource(R.drawable.ic_settings_bright_a);
            // Both branches cast the context to Activity, so a click in manual or automatic mode
            // needs the item to have been built with an Activity.
            final Activity activity = (Activity) context;
            // Leaving manual mode applies the fixed level 127 to the window and saves it,
            // alongside turning automatic mode on.
            DesktopUtils.setActivityBrightness(activity, 127);
            DesktopUtils.startAutoBrightness(activity);
            DesktopUtils.saveBrightness(activity.getContentResolver(), 127);
        } else if (stat == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            image.setImageResource(R.drawable.ic_settings_bright_m);
            final Activity activity = (Activity) context;
            // Automatic mode is stopped first. The stored "screen_brightness" value, or 255 when
            // that setting is missing, is then applied to the window and saved again. For example,
            // a stored 80 gives a window level of 80.
            DesktopUtils.stopAutoBrightness(activity);
            int bright = Settings.System.getInt(activity.getContentResolver(), "screen_brightness", 255);
            DesktopUtils.setActivityBrightness(activity, bright);
            DesktopUtils.saveBrightness(activity.getContentResolver(), bright);
        }
        setTextColor(getTextColor());

        Intent intent = new Intent();// 创建Intent对象。
        intent.setAction("com.bribevex.app.battery.modeReceiver");
        context.sendBroadcast(intent);// 发送广播
    }

    /**
     * getIconRes tests for manual mode and getTextColor for automatic mode, so a mode that is
     * neither shows the automatic icon with the off colour.
     */
    public final void refresh() {

        setIcon(getIconRes());

        setTextColor(getTextColor());

    }

    @Override
    public final void onActivate() {
        // The receiver is created once, and later activations register the same instance again.
        if (receiver == null) {
            receiver = new BrightnessReceiver(this);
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
