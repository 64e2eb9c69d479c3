/*
 * Tile for the value returned by DesktopUtils.getScreenTimeout. Each click moves that value one
 * step through a fixed cycle of seven values and sets the matching icon at once; a long click
 * opens display settings. refresh redraws the icon from the current value and always uses the on
 * text colour. SleepReceiver calls refresh on screen-on and on one app broadcast.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class SleepSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {
	private SleepReceiver receiver;

	private int getSleepIcon() {
		// The 1m icon is the fallback, so 60000 and every value without a case below show it.
		int icon = R.drawable.ic_settings_sleep_1m;
		switch (DesktopUtils.getScreenTimeout(context)) {
		case 15000:
			icon = R.drawable.ic_settings_sleep_15s;
			break;
		case 30000:
			icon = R.drawable.ic_settings_sleep_30s;
			break;
		case 180000:
			icon = R.drawable.ic_settings_sleep_3m;
			break;
		case 300000:
			icon = R.drawable.ic_settings_sleep_5m;
			break;
		case 600000:
			icon = R.drawable.ic_settings_sleep_10m;
			break;
		case 900000:
			icon = R.drawable.ic_settings_sleep_15m;
			break;
		default:
			break;
		}
		return icon;
	}

	public SleepSwitch(Context context, SwitchCategory category,
			SwitchType type) {
		super(context, category, type);
		initView(getSleepIcon(), R.string.switch_sleep);
		this.refresh();
		setClickListener(this);
		setLongClickListener(this);
	}

	public final void refresh() {
		setIcon(getSleepIcon());
		// The text colour does not depend on the value, so the tile always shows as on.
		setTextColor(R.color.switch_text_color_on);
	}

	@Override
	public final void toggle() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_sleep");
		int time = DesktopUtils.getScreenTimeout(context);
		ImageView icon = (ImageView) tile.getTag();
		// The cycle is 15000, 30000, 60000, 180000, 300000, 600000, 900000, then back to 15000.
		// Icon and value are written together, so the tile does not wait for a refresh.
		switch (time) {
		case 60000:
			icon.setImageResource(R.drawable.ic_settings_sleep_3m);
			DesktopUtils.setScreenTimeout(context, 180000);
			break;
		case 15000:
			icon.setImageResource(R.drawable.ic_settings_sleep_30s);
			DesktopUtils.setScreenTimeout(context, 30000);
			break;
		case 30000:
			icon.setImageResource(R.drawable.ic_settings_sleep_1m);
			DesktopUtils.setScreenTimeout(context, 60000);
			break;
		case 180000:
			icon.setImageResource(R.drawable.ic_settings_sleep_5m);
			DesktopUtils.setScreenTimeout(context, 300000);
			break;
		case 300000:
			icon.setImageResource(R.drawable.ic_settings_sleep_10m);
			DesktopUtils.setScreenTimeout(context, 600000);
			break;
		case 600000:
			icon.setImageResource(R.drawable.ic_settings_sleep_15m);
			DesktopUtils.setScreenTimeout(context, 900000);
			break;
		case 900000:
			icon.setImageResource(R.drawable.ic_settings_sleep_15s);
			DesktopUtils.setScreenTimeout(context, 15000);
			break;
		default:
			// Any other value, for example 120000, jumps to 180000, so the cycle continues from
			// the step after 60000.
			icon.setImageResource(R.drawable.ic_settings_sleep_3m);
			DesktopUtils.setScreenTimeout(context, 180000);
			break;
		}
	}

	@Override
	public final void openSettings() {
		Intent i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
		context.startActivity(i);
	}

	@Override
	public final void onActivate() {
		if (receiver == null) {
			receiver = new SleepReceiver(this);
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
