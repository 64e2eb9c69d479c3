/*
 * Tile for auto-rotate: a click writes the opposite of the current setting and a long click opens
 * display settings. onActivate registers a RotationObserver on the setting and a RotationReceiver
 * for a broadcast. Either one calls refresh, which recomputes icon and text colour from
 * DesktopUtils.isAutoRotateEnabled.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public final class RotationSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {
	private RotationObserver	observer;
	private RotationReceiver	receiver;

	private int getRotationIcon() {
		return DesktopUtils.isAutoRotateEnabled(context) ? R.drawable.ic_settings_rotation_on
				: R.drawable.ic_settings_rotation_off;
	}

	public RotationSwitch(Context context, SwitchCategory category,
			SwitchType type) {
		super(context, category, type);
		initView(getRotationIcon(), R.string.switch_rotation);
		this.refresh();
		setClickListener(this);
		setLongClickListener(this);
	}

	public final void refresh() {
		setIcon(getRotationIcon());
		boolean isRotation = DesktopUtils.isAutoRotateEnabled(context);
		setTextColor(isRotation ? R.color.switch_text_color_on
				: R.color.switch_text_color_off);
	}

	@Override
	public final void toggle() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_auto_rotate");
		boolean rotation = DesktopUtils.isAutoRotateEnabled(context);
		// Icon and colour are set to the new state before it is written: with rotation on, the
		// tile switches to the off icon and colour, then setAutoRotate(context, false) runs.
		ImageView icon = (ImageView) tile.getTag();
		icon.setImageResource(rotation ? R.drawable.ic_settings_rotation_off
				: R.drawable.ic_settings_rotation_on);
		setTextColor(rotation ? R.color.switch_text_color_off
				: R.color.switch_text_color_on);

		DesktopUtils.setAutoRotate(context, !rotation);
	}

	@Override
	public final void openSettings() {
		Intent i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
		context.startActivity(i);
	}

	@Override
	public final void onActivate() {
		if (observer == null) {
			// new Handler() binds to the looper of the calling thread, so onActivate must run on a
			// thread that has a Looper.
			observer = new RotationObserver(this, new Handler());
		}
		observer.register();
		if (receiver == null) {
			receiver = new RotationReceiver(this);
		}
		receiver.register();
	}

	@Override
	public final void onDeactivate() {
		if (observer != null) {
			observer.unregister();
		}
		// onActivate must have run first, since receiver is created only there and is not
		// null-checked here.
		receiver.unregister();
	}
}
