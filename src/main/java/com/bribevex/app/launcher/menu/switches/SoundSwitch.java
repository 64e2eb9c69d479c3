/*
 * Reads and writes the ringer mode through DesktopUtils. Icon and text colour follow one rule,
 * normal mode is on, so refresh recomputes both, while toggle and showMutedIcon set only the icon
 * directly. SoundReceiver, created in onActivate, calls refresh or showMutedIcon depending on the
 * broadcast it gets.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.bribevex.app.ClickListener;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.LongClickListener;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Ringer tile. Click switches between silent and normal ringer mode, and long click opens sound
 * settings.
 */
public final class SoundSwitch extends SwitchGridItem implements SwitchItem, ClickListener, LongClickListener {
	private SoundReceiver receiver;

	/**
	 * Only normal mode counts as sound on. Every other mode shows the off icon.
	 */
	private int getSoundIcon() {
		int icon = R.drawable.ic_settings_sound_off;
		switch (DesktopUtils.getRingerMode(context)) {
		case AudioManager.RINGER_MODE_NORMAL:
			icon = R.drawable.ic_settings_sound_on;
			break;
		default:
			break;
		}
		return icon;
	}

	@Override
	public final void toggle() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_ring");
		// toggle changes only the icon; the text colour stays as it is until refresh runs, for
		// example from SoundReceiver.
		int sound = DesktopUtils.getRingerMode(context);
		ImageView icon = (ImageView) tile.getTag();
		// Any mode but silent, including vibrate, goes to silent. Only silent goes to normal.
		if (sound != AudioManager.RINGER_MODE_SILENT) {
			// From vibrate mode, for example, a click writes silent and a second click writes
			// normal, so clicking never reaches vibrate.
			icon.setImageResource(R.drawable.ic_settings_sound_off);
			DesktopUtils.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
		} else {
			icon.setImageResource(R.drawable.ic_settings_sound_on);
			DesktopUtils.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
		}
	}

	public final void refresh() {
		int color = R.color.switch_text_color_off;
		this.setIcon(getSoundIcon());
		// This is the same test as getSoundIcon, so icon and colour agree: normal gives on, while
		// silent and vibrate give off.
		switch (DesktopUtils.getRingerMode(context)) {
		case AudioManager.RINGER_MODE_NORMAL:
			color = R.color.switch_text_color_on;
			break;
		default:
			break;
		}
		setTextColor(color);
	}

	@Override
	public final void openSettings() {
		Intent i = new Intent(Settings.ACTION_SOUND_SETTINGS);
		context.startActivity(i);
	}

	public SoundSwitch(Context context, SwitchCategory category,
			SwitchType type) {
		super(context, category, type);
		initView(getSoundIcon(), R.string.switch_sound);
		this.refresh();
		setClickListener(this);
		setLongClickListener(this);
	}

	public final void showMutedIcon() {
		// The tile's tag must hold its ImageView; any other tag makes this cast throw
		// ClassCastException.
		ImageView icon = (ImageView) tile.getTag();
		icon.setImageResource(R.drawable.ic_settings_sound_off);
	}

	@Override
	public final void onActivate() {
		if (receiver == null) {
			receiver = new SoundReceiver(this);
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
