/*
 * Personalization screen with rows for drawer blur, wallpaper scrolling and the page transition
 * effect; the blur and particle rows are hidden here. Each toggle row flips its checkbox, writes
 * the same value to AppSettings and logs an analytics event. The effect row opens AdvancedActivity
 * on its effects page. The hint under the effect row shows the label of the stored transition and
 * is refreshed in onResume. While AppSettings reports a new-feature tip pending, two titles get a
 * badge, and onResume then marks the tip shown.
 */
package com.bribevex.app.launcher.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.AppActivity;
import com.bribevex.app.launcher.PageTransformer;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

public class AppearanceActivity extends AppActivity implements View.OnClickListener {
	private final String effectsKey = "effects_settings";
	private TextView hintView;
	private RelativeLayout effectLayout;
	private RelativeLayout wallpaperLayout;
	private RelativeLayout blurLayout;
	private RelativeLayout particleLayout;
	private CheckBox blurCheckBox;
	private CheckBox wallpaperCheckBox;
	private CheckBox particleCheckBox;
	private String[] effectValues;
	private String[] effectLabels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DesktopUtils.setupWindow(this);
		setContentView(R.layout.appearance_setting);
		((TextView) findViewById(R.id.title)).setText(R.string.folder_name_personalization);
		ImageView backView = (ImageView) findViewById(R.id.btn_left);
		hintView = (TextView) findViewById(R.id.effect_hint);
		this.blurLayout = (RelativeLayout) findViewById(R.id.appearance_blur);
		effectLayout = (RelativeLayout) findViewById(R.id.appearance_effect);
		wallpaperLayout = (RelativeLayout) findViewById(R.id.wallpaper_scroll);
		particleLayout = (RelativeLayout) findViewById(R.id.particle_layout);
		particleLayout.setVisibility(View.GONE);
		blurCheckBox = (CheckBox) findViewById(R.id.blur_widget);
		wallpaperCheckBox = (CheckBox) findViewById(R.id.wall_paper_scroll_checkbox);
		particleCheckBox = (CheckBox) findViewById(R.id.particle_checkbox);
		// The checkboxes start from the stored settings, not from the layout's defaults.
		boolean blurEnabled = AppSettings.getInstance().isBlurEnabled();
		blurCheckBox.setChecked(blurEnabled);
		boolean wallpaperScrollEnabled = AppSettings.getInstance().isWallpaperScrollEnabled();
		wallpaperCheckBox.setChecked(wallpaperScrollEnabled);
		backView.setOnClickListener(this);
		blurLayout.setOnClickListener(this);
		effectLayout.setOnClickListener(this);
		wallpaperLayout.setOnClickListener(this);
		particleLayout.setOnClickListener(this);
		effectValues = getResources().getStringArray(R.array.effects_settings_value);
		effectLabels = getResources().getStringArray(R.array.effects_settings_list);
		blurLayout.setVisibility(View.GONE);
		if (AppSettings.getInstance().isNewFeatureTipPending()) {
			Drawable lastDrawable = getResources().getDrawable(R.drawable.ic_new_function_tip);
			showNewBadge((TextView)this.findViewById(R.id.particle_title), lastDrawable);
			this.showNewBadge((TextView)this.findViewById(R.id.wallpaper_scroll_title), lastDrawable);
		}
		updateEffectHint();
		getIntent();
	}

    /*
     * Shows the drawable at the right of the text; null removes it.
     */
    static void showNewBadge(TextView tv, Drawable d) {
        if (d != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        tv.setCompoundDrawables(null, null, d, null);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume so the hint matches any effect chosen in AdvancedActivity.
		updateEffectHint();
		if (AppSettings.getInstance().isNewFeatureTipPending()) {
			// The tip is marked shown on the first resume after it became pending.
			// TitleRefreshRunnable is then posted on blurLayout to run after 1000 ms.
			AppSettings.getInstance().markNewFeatureTipShown();
			this.blurLayout.postDelayed(new TitleRefreshRunnable(this), 1000);
		}
	}

	private void updateEffectHint() {
		if (hintView != null) {
			// Reads the stored transition, defaulting to the value PageTransformer.getSecondString
			// picks from effectValues.
			String effect = AppSettings.getInstance().getPageTransition(PageTransformer.getSecondString(effectValues));
			String hint = "";
			// effectValues and effectLabels are read as parallel arrays: the label at the matching
			// value's index becomes the hint. With no match, the hint stays empty.
			for (int i = 0, n = effectValues.length; i < n; i++) {
				if (effect.equals(effectValues[i])) {
					hint = effectLabels[i];
					break;
				}
			}
			hintView.setText(hint);
		}
	}

	@Override
	public void onClick(View view) {
		// Starts false, so each toggle sets enabled to the opposite of the checkbox's current
		// state.
		boolean enabled = false;
		switch (view.getId()) {
			case R.id.btn_left :
				finish();
				return;
			case R.id.appearance_blur :
				if (!this.blurCheckBox.isChecked()) {
					enabled = true;
				}
				this.blurCheckBox.setChecked(enabled);
				AppSettings.getInstance().setBlurEnabled(enabled);
				if (enabled) {
					MobclickAgent.onEvent(getBaseContext(), "desktop_settings_set_drawer_bg_blur_on");
					return;
				} else {
					MobclickAgent.onEvent(getBaseContext(), "desktop_settings_set_drawer_bg_blur_off");
					return;
				}
			case R.id.wallpaper_scroll :
				if (!this.wallpaperCheckBox.isChecked()) {
					enabled = true;
				}
				this.wallpaperCheckBox.setChecked(enabled);
				AppSettings.getInstance().setWallpaperScrollEnabled(enabled);
				if (enabled) {
					MobclickAgent.onEvent(getBaseContext(), "desktop_settings_set_wallpaper_scroll_on");
					return;
				} else {
					MobclickAgent.onEvent(getBaseContext(), "desktop_settings_set_wallpaper_scroll_off");
					return;
				}
			case R.id.appearance_effect :
				MobclickAgent.onEvent(this, "desktop_settings_style");
				Intent intent = new Intent();
				// ADVANCED_SETTINGS makes AdvancedActivity show its effects fragment.
				intent.putExtra("advanced_item", AdvancedActivity.ADVANCED_SETTINGS);
				intent.setClass(this, AdvancedActivity.class);
				startActivity(intent);
				return;
			// Other ids, including the particle row, do nothing.
			default :
				return;
		}
	}
}
