/*
 * Tile that shows whether GPS is enabled. A click toggles it through DesktopUtils.toggleGps and a
 * long click opens location source settings. Icon and text colour are recomputed from
 * DesktopUtils.isGpsEnabled, and the GpsReceiver created in onActivate calls refresh when its
 * broadcast arrives.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class GpsSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {
	private GpsReceiver receiver;

	private int getGpsIcon() {
		return DesktopUtils.isGpsEnabled(context) ? R.drawable.ic_settings_gps_on
				: R.drawable.ic_settings_gps_off;
	}

	private int getTextColor() {
		return DesktopUtils.isGpsEnabled(context) ? R.color.switch_text_color_on
				: R.color.switch_text_color_off;
	}

	public GpsSwitch(Context context, SwitchCategory group, SwitchType type) {
		super(context, group, type);
		initView(getGpsIcon(), R.string.switch_gps);
		this.refresh();
		setClickListener(this);
		setLongClickListener(this);
	}

	public final void refresh() {
		this.setIcon(getGpsIcon());
		setTextColor(getTextColor());
	}

	@Override
	public final void toggle() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_gps");
		// Only the text colour is set here, from the state read after the toggle; the icon changes
		// at the next refresh.
		DesktopUtils.toggleGps(context);
		setTextColor(getTextColor());
	}

	@Override
	public final void openSettings() {
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(i);
	}

	@Override
	public final void onActivate() {
		// The receiver is created once and reused, so repeated activate and deactivate cycles
		// register the same instance.
		if (receiver == null) {
			receiver = new GpsReceiver(this);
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
