/*
 * Quick-settings tile for screen brightness. It reads the current level through DesktopUtils to
 * pick its icon and text color. Clicks step through 63, 127, 191, 255 and 0, writing each level to
 * both the window and system settings and broadcasting the change. While the tile is active, a
 * BrightnessObserver and a BrightnessLevelReceiver call refresh so it follows changes made
 * elsewhere; onActivate and onDeactivate, driven by SwitchGridItem, register and unregister them.
 */
package com.bribevex.app.launcher.menu.switches;

import android.app.Activity;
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

/**
 * Quick-settings tile that steps screen brightness through fixed levels on click and opens display
 * settings on long click.
 */
public final class BrightnessLevelSwitch extends SwitchGridItem implements
		SwitchItem, ClickListener, LongClickListener {
	private BrightnessObserver	observer;
	private BrightnessLevelReceiver	receiver;

	/**
	 * Bands: 1 to 126 shows the 25 icon, 127 to 177 the 50 icon, 179 to 254 the 75 icon, 255 the
	 * 100 icon. Exactly 0 (as toggle shows it) or 178, or any other value, keeps the 0 icon.
	 */
	private int getBrightnessIcon() {
		int icon = R.drawable.ic_settings_bright_0;
		// The int reading is compared with float literals; ints in this range convert to float
		// exactly, so the comparisons behave as integer ones, and 100 gives the 25 icon while 200
		// gives the 75 icon.
		int brightness = DesktopUtils.getBrightness(context);
		if (brightness != 178.0F && brightness != 0) {
			if (brightness < 63.0F) {
				icon = R.drawable.ic_settings_bright_25;
			} else if (brightness >= 63.0F && brightness < 127.0F) {
				icon = R.drawable.ic_settings_bright_25;
			} else if (brightness >= 127.0F && brightness < 178.0F) {
				icon = R.drawable.ic_settings_bright_50;
			} else if (brightness > 178.0F && brightness < 255.0F) {
				icon = R.drawable.ic_settings_bright_75;
			} else if (brightness == 255.0F) {
				icon = R.drawable.ic_settings_bright_100;
			}
		}
		return icon;
	}

	/**
	 * The text shows as off only when brightness reads exactly 0.
	 */
	private int getTextColor() {
		return DesktopUtils.getBrightness(context) == 0.0F ? R.color.switch_text_color_off
				: R.color.switch_text_color_on;
	}

	/**
	 * Used by the two lowest branches of toggle. Auto brightness is stopped, then level 63 is
	 * applied to this window and saved to system settings.
	 */
	private void applyLowBrightness(Activity activity, ImageView iconView) {
		iconView.setImageResource(R.drawable.ic_settings_bright_25);
		DesktopUtils.stopAutoBrightness(context);
		DesktopUtils.setActivityBrightness(activity, 63);
		DesktopUtils.saveBrightness(context.getContentResolver(), 63);
	}

	/**
	 * Tells other listeners that brightness was changed by this tile.
	 */
	private void broadcastChange() {
		Intent i = new Intent();
		i.setAction("com.android.change.bright");
		context.sendBroadcast(i);
	}

	public BrightnessLevelSwitch(Context context, SwitchCategory group,
			SwitchType type) {
		super(context, group, type);
		// initView must come first, because refresh and setIcon write into the view it builds.
		initView(getBrightnessIcon(), R.string.switch_bright);
		this.refresh();
		setClickListener(this);
		setLongClickListener(this);
	}

	/**
	 * Re-reads brightness from settings. BrightnessObserver and BrightnessLevelReceiver call this.
	 */
	public final void refresh() {
		setIcon(getBrightnessIcon());
		setTextColor(getTextColor());
	}

	@Override
	public final void toggle() {
		// Records an analytics event for the click before anything changes.
		MobclickAgent.onEvent(context, "widget_click_qucik_more_brightness");
		int brightness = DesktopUtils.getBrightness(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		// The tag is expected to hold the tile's icon ImageView; each branch sets the icon for the
		// level it is about to write.
		ImageView icon = (ImageView) tile.getTag();
		// Cycle: 178 or below 63 goes to 63, 63 to 126 goes to 127, 127 to 177 goes to 191, 179 to
		// 254 goes to 255, and 255 wraps to 0. A value above 255 matches no branch and nothing is
		// written.
		if (brightness == 178.0F) {
			applyLowBrightness(activity, icon);
			broadcastChange();
		} else if (brightness < 63.0F) {
			applyLowBrightness(activity, icon);
			broadcastChange();
		} else if (brightness >= 63.0F && brightness < 127.0F) {
			// Starting from 100, one click writes 127 and shows the 50 icon, and further clicks
			// give 191, 255, 0 and then 63.
			icon.setImageResource(R.drawable.ic_settings_bright_50);
			DesktopUtils.stopAutoBrightness(context);
			DesktopUtils.setActivityBrightness(activity, 127);
			DesktopUtils.saveBrightness(context.getContentResolver(), 127);
			broadcastChange();
		} else if (brightness >= 127.0F && brightness < 178.0F) {
			icon.setImageResource(R.drawable.ic_settings_bright_75);
			DesktopUtils.stopAutoBrightness(context);
			DesktopUtils.setActivityBrightness(activity, 191);
			DesktopUtils.saveBrightness(context.getContentResolver(), 191);
			broadcastChange();
		} else if (brightness > 178.0F && brightness < 255.0F) {
			icon.setImageResource(R.drawable.ic_settings_bright_100);
			DesktopUtils.stopAutoBrightness(context);
			DesktopUtils.setActivityBrightness(activity, 255);
			DesktopUtils.saveBrightness(context.getContentResolver(), 255);
			broadcastChange();
		} else if (brightness == 255.0F) {
			// 255 wraps to 0, which getTextColor then shows as off.
			icon.setImageResource(R.drawable.ic_settings_bright_0);
			DesktopUtils.stopAutoBrightness(context);
			DesktopUtils.setActivityBrightness(activity, 0);
			DesktopUtils.saveBrightness(context.getContentResolver(), 0);
			broadcastChange();
		}
		// The color is read after the write, so a step to 0 shows as off.
		setTextColor(getTextColor());
	}

	@Override
	public final void openSettings() {
		Intent i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
		context.startActivity(i);
	}

	@Override
	public final void onActivate() {
		// The observer and receiver are created once and reused on later activations.
		if (observer == null) {
			// new Handler() binds to the looper of the calling thread, so onActivate needs to run
			// on a thread that has one, such as the main thread.
			observer = new BrightnessObserver(this, new Handler());
		}
		observer.register();
		if (receiver == null) {
			receiver = new BrightnessLevelReceiver(this);
		}
		receiver.register();
	}

	@Override
	public final void onDeactivate() {
		// The null checks cover a deactivation before any activation has created these.
		if (observer != null) {
			observer.unregister();
		}
		if (receiver != null) {
			receiver.unregister();
		}
	}
}
