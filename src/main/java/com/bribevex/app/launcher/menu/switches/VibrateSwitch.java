package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class VibrateSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {
    private VibrateReceiver receiver;
    /**
     * Field initializers run after the superclass constructor. Starts true when the ringer mode is
     * 2 at creation.
     */
    private boolean muted = DesktopUtils.getRingerMode(itemContext) == 2;

    public VibrateSwitch(Context context, SwitchCategory category, SwitchType type) {
        super(context, category, type);
        initView(getIconRes(), R.string.switch_vibrate);
        refresh();
        setClickListener(this);
        setLongClickListener(this);
    }

    private int getIconRes() {
        int iconRes = R.drawable.ic_settings_vibrate_off;
        int ringerMode = DesktopUtils.getRingerMode(itemContext);
        // Mode 1 shows vibrate on. Modes 0 and 2 show vibrate off.
        switch (ringerMode) {
            case 0:
                iconRes = R.drawable.ic_settings_vibrate_off;
                break;
            case 1:
                iconRes = R.drawable.ic_settings_vibrate_on;
                break;
            case 2:
                iconRes = R.drawable.ic_settings_vibrate_off;
                break;
            default:
                iconRes = ringerMode;
                break;
        }
        return iconRes;
    }

    @Override
    public final void openSettings() {
        Intent intent = new Intent("android.settings.SOUND_SETTINGS");
        itemContext.startActivity(intent);
    }

    @Override
    public final void onToggleClick() {
        MobclickAgent.onEvent(itemContext, "widget_click_quick_more_vibration");
        int ringerMode = DesktopUtils.getRingerMode(itemContext);
        ImageView image = (ImageView) itemView.getTag();
        // Any mode other than 1 switches to 1. From 1 it always switches to 2, and muted only
        // alternates which icon that press shows.
        if (ringerMode != 1) {
            DesktopUtils.setRingerMode(itemContext, 1);
            image.setImageResource(R.drawable.ic_settings_vibrate_on);
        } else {
            if (!muted) {
                image.setImageResource(R.drawable.ic_settings_vibrate_off);
                muted = true;
            } else {
                image.setImageResource(R.drawable.ic_settings_vibrate_on);
                muted = false;
            }
            DesktopUtils.setRingerMode(itemContext, 2);
        }
    }

    public final void refresh() {
        int textColor = R.color.switch_text_color_off;
        setIcon(getIconRes());
        int ringerMode = DesktopUtils.getRingerMode(itemContext);
        // Modes 0 and 2 keep the off colour. Mode 1 uses on.
        switch (ringerMode) {
            case 0:
            case 2:
                break;
            case 1:
                textColor = R.color.switch_text_color_on;
                break;
            default:
                textColor = ringerMode;
                break;
        }
        setTextColor(textColor);
    }

    @Override
    public final void onActivate() {
        // The receiver is created once and reused across activations.
        if (receiver == null) {
            receiver = new VibrateReceiver(this);
        }
        receiver.register();
    }

    @Override
    public final void onDeactivate() {
        // Must follow a matching register, or unregisterReceiver throws IllegalArgumentException.
        if (receiver != null) {
            receiver.unregister();
        }
    }
}
