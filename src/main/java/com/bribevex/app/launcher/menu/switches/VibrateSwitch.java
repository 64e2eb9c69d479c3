/*
 * Grid item that moves the ringer between vibrate and normal mode and can open the sound settings
 * screen. refresh sets icon and text colour from DesktopUtils.getRingerMode and runs from the
 * constructor and from VibrateReceiver on ringer mode changes. onToggleClick sets the icon itself
 * instead, and the muted flag chooses that icon when leaving vibrate mode. The receiver exists
 * only after onActivate, and onDeactivate unregisters it.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class VibrateSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {
    /**
     * Created on the first onActivate and reused after that.
     */
    private VibrateReceiver receiver;
    /**
     * Field initializers run after the superclass constructor. Starts true when the ringer mode is
     * normal at creation.
     */
    private boolean muted = DesktopUtils.getRingerMode(itemContext) == AudioManager.RINGER_MODE_NORMAL;

    public VibrateSwitch(Context context, SwitchCategory category, SwitchType type) {
        super(context, category, type);
        initView(getIconRes(), R.string.switch_vibrate);
        refresh();
        setClickListener(this);
        setLongClickListener(this);
    }

    private int getIconRes() {
        // Starts as vibrate off, and the switch below replaces it for each listed ringer mode.
        int iconRes = R.drawable.ic_settings_vibrate_off;
        int ringerMode = DesktopUtils.getRingerMode(itemContext);
        // Vibrate mode shows vibrate on. Silent and normal mode show vibrate off.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                iconRes = R.drawable.ic_settings_vibrate_off;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                iconRes = R.drawable.ic_settings_vibrate_on;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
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
        // Opens the system sound settings screen, where ringer and vibration are set.
        Intent intent = new Intent("android.settings.SOUND_SETTINGS");
        itemContext.startActivity(intent);
    }

    @Override
    public final void onToggleClick() {
        MobclickAgent.onEvent(itemContext, "widget_click_quick_more_vibration");
        // Worked trace starting in vibrate mode with muted false. The first press shows off, sets
        // muted to true and selects normal. The second press, from normal, selects vibrate and
        // shows on. The third press shows on, sets muted to false and selects normal again. A
        // registered receiver's refresh may then redraw the icon from the new mode.
        int ringerMode = DesktopUtils.getRingerMode(itemContext);
        ImageView image = (ImageView) itemView.getTag();
        // Any mode other than vibrate switches to vibrate. From vibrate it always switches to
        // normal, and muted only alternates which icon that press shows.
        if (ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
            DesktopUtils.setRingerMode(itemContext, AudioManager.RINGER_MODE_VIBRATE);
            image.setImageResource(R.drawable.ic_settings_vibrate_on);
        } else {
            if (!muted) {
                image.setImageResource(R.drawable.ic_settings_vibrate_off);
                muted = true;
            } else {
                image.setImageResource(R.drawable.ic_settings_vibrate_on);
                muted = false;
            }
            // Leaving vibrate always selects normal mode, never silent.
            DesktopUtils.setRingerMode(itemContext, AudioManager.RINGER_MODE_NORMAL);
        }
    }

    public final void refresh() {
        int textColor = R.color.switch_text_color_off;
        setIcon(getIconRes());
        int ringerMode = DesktopUtils.getRingerMode(itemContext);
        // Silent and normal mode keep the off colour. Vibrate mode uses on.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_NORMAL:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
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
        // The same instance is reused after the first activation, so each onActivate registers it
        // again.
        if (receiver == null) {
            receiver = new VibrateReceiver(this);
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
