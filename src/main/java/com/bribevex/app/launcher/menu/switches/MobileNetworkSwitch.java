/*
 * Tile for mobile data. The icon shows on only when the SIM state is neither absent nor unknown,
 * airplane mode is off and mobile data is enabled; the text colour follows the data flag alone. A
 * click checks the same SIM and airplane conditions before it writes the data setting, and from
 * API 20 it also opens the data usage screen. MobileNetworkReceiver, registered in onActivate,
 * calls refresh on connectivity changes.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.ToastHelper;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class MobileNetworkSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {
	private MobileNetworkReceiver	receiver;

	private int getNetworkIcon() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tm.getSimState();
		// 判断sim状态
		if (simState != TelephonyManager.SIM_STATE_ABSENT
				&& simState != TelephonyManager.SIM_STATE_UNKNOWN) {
			// 判断飞行模式状态
			if (!DesktopUtils.isAirplaneModeOn(context)) {
				// 判断3g开关状态
				return DesktopUtils.isMobileDataEnabled(context) ? R.drawable.ic_settings_3g_on
						: R.drawable.ic_settings_3g_off;
			}
			return R.drawable.ic_settings_3g_off;
		}
		return R.drawable.ic_settings_3g_off;
	}

	/**
	 * Unlike getNetworkIcon, this ignores SIM and airplane state: with airplane mode on and data
	 * enabled, the icon shows off while the text takes the on colour.
	 */
	private int getTextColor() {
		return DesktopUtils.isMobileDataEnabled(context) ? R.color.switch_text_color_on
				: R.color.switch_text_color_off;
	}

	public MobileNetworkSwitch(Context context, SwitchCategory category,
			SwitchType type) {
		super(context, category, type);
		initView(getNetworkIcon(), R.string.switch_mobile_network);
		this.refresh();
		setClickListener(this);
		setLongClickListener(this);
	}

	public final void refresh() {
		setIcon(getNetworkIcon());
		setTextColor(getTextColor());
	}

	@Override
	public final void toggle() {
		MobclickAgent
				.onEvent(context, "widget_click_qucik_more_mobile_network");
		ImageView icon = (ImageView) tile.getTag();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tm.getSimState();
		// Without a usable SIM the click only shows a toast and the off icon, and with airplane
		// mode on neither branch runs. In both cases no setting is written and only the text
		// colour is recomputed below.
		if (TelephonyManager.SIM_STATE_ABSENT == simState
				|| TelephonyManager.SIM_STATE_UNKNOWN == simState) {

			ToastHelper.show(context, R.string.setting_3g_sim, Toast.LENGTH_LONG);
			icon.setImageResource(R.drawable.ic_settings_3g_off);
		} else if (!DesktopUtils.isAirplaneModeOn(context)) {
			// 根据flag状态确定是否打开关闭
			boolean flag = DesktopUtils.isMobileDataEnabled(context);
			// The icon shows the state read before the change, so enabled data keeps the on icon
			// until a later refresh redraws it.
			icon.setImageResource(flag ? R.drawable.ic_settings_3g_on
					: R.drawable.ic_settings_3g_off);
			// 大于4.4时打开设置界面
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				openSettings();
			}
			// This runs on every release, after the settings screen has been opened from API 20
			// on.
			DesktopUtils.setMobileDataEnabled(context, !flag);
		}
		setTextColor(getTextColor());
	}

	@Override
	public final void openSettings() {
		// On API 11 and below the wireless settings screen is started, and the data usage screen
		// below is still tried as well; any failure is only printed.
		if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Intent i = new Intent();
				i.setAction(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(i);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		try {
			Intent i = new Intent();
			i.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.Settings$DataUsageSummaryActivity"));
			context.startActivity(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onActivate() {
		if (this.receiver == null) {
			this.receiver = new MobileNetworkReceiver(this);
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
