/*
 * Tile that shows airplane mode and changes it on click. Icon and text colour are both recomputed
 * from DesktopUtils.isAirplaneModeOn each time, so refresh can run any number of times. The
 * AirplaneReceiver created in onActivate calls refresh on each mode change. From API 17 a click
 * only opens the airplane or wireless settings screen; on older releases it writes the mode
 * directly.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class AirplaneSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {
	private AirplaneReceiver receiver;

	private int getAirplaneIcon() {
		return DesktopUtils.isAirplaneModeOn(context) ? R.drawable.ic_settings_airplane_on
				: R.drawable.ic_settings_airplane_off;
	}

	private int getTextColor() {
		return DesktopUtils.isAirplaneModeOn(context) ? R.color.switch_text_color_on
				: R.color.switch_text_color_off;
	}

	public AirplaneSwitch(Context context, SwitchCategory group,
			SwitchType type) {
		super(context, group, type);

		initView(getAirplaneIcon(), R.string.switch_airplane);
		this.refresh();
		setClickListener(this);
		setLongClickListener(this);
	}

	public final void refresh() {
		setIcon(getAirplaneIcon());
		setTextColor(getTextColor());
	}

	@Override
	public final void toggle() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_airplane_mode");
		// From API 17 the click opens settings instead of writing the mode, so the state read at
		// the end of toggle has not changed yet.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			openAirplaneSettings();
		} else {
			boolean current = DesktopUtils.isAirplaneModeOn(context);
			ImageView icon = (ImageView) tile.getTag();
			// The icon shows the state the toggle below switches to.
			icon.setImageResource(current ? R.drawable.ic_settings_airplane_off
					: R.drawable.ic_settings_airplane_on);

			// This is broadcast before the mode is written, and MobileNetworkReceiver also listens
			// for this action, so the mobile network tile refreshes too.
			Intent i = new Intent();
			i.setAction("com.android.close3g");
			context.sendBroadcast(i);

			DesktopUtils.setAirplaneMode(context, !current);
		}
		// This is read after the write, so on the older-release path the colour follows the new
		// mode.
		setTextColor(getTextColor());
	}

	@Override
	public final void openSettings() {
		openAirplaneSettings();
	}

	/**
	 * If starting the airplane settings screen throws, for example ActivityNotFoundException, this
	 * falls back to wireless settings; a second failure is only printed.
	 */
	private void openAirplaneSettings() {
		boolean isSuccess = false;
		try {
			context.startActivity(new Intent(
					Settings.ACTION_AIRPLANE_MODE_SETTINGS));
			isSuccess = true;
		} catch (Exception ignored) {
		}
		if (!isSuccess) {
			try {
				Intent i = new Intent();
				i.setAction(Settings.ACTION_WIRELESS_SETTINGS);
				this.context.startActivity(i);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public final void onActivate() {
		if (this.receiver == null) {
			this.receiver = new AirplaneReceiver(this);
		}
		this.receiver.register();
	}

	@Override
	public final void onDeactivate() {
		if (receiver != null) {
			receiver.unregister();
		}
	}
}
