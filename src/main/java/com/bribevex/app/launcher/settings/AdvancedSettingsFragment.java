/*
 * Builds a preference screen from styles_setting in which the grid and effects entries show the
 * current choice as their summary. Tapping either one opens AdvancedActivity for a result, with an
 * "advanced_item" extra and its own request code. On RESULT_OK, onActivityResult refreshes only
 * the summary that matches that code. Effect names map from saved values by index across
 * effects_settings_value and effects_settings_list; grid names map the same way across the
 * workspace_row_setting arrays.
 */
package com.bribevex.app.launcher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.AppSettings;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.PageTransformer;
import com.bribevex.app.launcher.PreferenceFragment;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.WorkspaceGridPrefs;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public final class AdvancedSettingsFragment extends PreferenceFragment {

	/**
	 * onActivityResult tells the two results apart by these codes, so they must differ.
	 */
	private final int REQUEST_GRID = 2008;
	private final int REQUEST_EFFECTS = 2009;

	/**
	 * These must match keys in styles_setting for findPreference to return the two preferences
	 * used for summaries and clicks.
	 */
	private final String GRID_KEY = "grid";
	private final String EFFECTS_KEY = "effects";

	AdvancedActivity activity;
	private Preference gridPref;
	private Preference effectsPref;
    private String[] effectValues;
    private String[] effectNames;

	AdvancedSettingsFragment(AdvancedActivity activity) {
		this.activity = activity;
	}

	/**
	 * For re-creation by the fragment manager; the activity is taken in onCreate.
	 */
	public AdvancedSettingsFragment() {
		this(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AdvancedActivity) getActivity();
        Context context = getActivity();
        Resources res = context.getResources();
        effectValues = res.getStringArray(R.array.effects_settings_value);
        effectNames = res.getStringArray(R.array.effects_settings_list);
	}

    /**
     * Finds the saved effect's index in effectValues and shows effectNames at that index; for
     * example, a match at index 3 shows effectNames[3]. With no match the summary is left as it
     * was.
     */
    private void updateEffectSummary() {
        String currentValue = AppSettings.getInstance().getEffect(
                PageTransformer.getSecondString(effectValues));
        for (int i = 0; i < effectValues.length; i++) {
            if (currentValue.equals(effectValues[i])) {
                effectsPref.setSummary(effectNames[i]);
                break;
            }
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.desktop_setting_list, container, false);
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Preferences exist only from here on, so gridPref and effectsPref are null until this
        // point and the summary updates must come after it.
        addPreferencesFromResource(R.xml.styles_setting);

        gridPref = findPreference(GRID_KEY);
        effectsPref = findPreference(EFFECTS_KEY);

        updateEffectSummary();
        updateGridSummary();
        if (BitmapFunSupport.isSupported()) {
            if (DesktopUtils.BackgroundSupport()) {
                int navbar = DesktopUtils.getNavigationBarHeight(activity.getApplicationContext());
                activity.findViewById(R.id.advanced_list_container).setPadding(0, 0, 0, navbar);
            }
        }
    }

	@Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Compared by identity with the cached preferences; any other preference is only handled
		// by super.
		if (preference == gridPref) {
			MobclickAgent.onEvent(getActivity(), "desktop_settings_grid");
			Intent intent = new Intent(getActivity(), AdvancedActivity.class);
            intent.putExtra("advanced_item", AdvancedActivity.ADVANCED_GRID);
            startActivityForResult(intent, REQUEST_GRID);
		} else if (preference == effectsPref) {
			MobclickAgent.onEvent(getActivity(), "desktop_settings_effectes");
			Intent intent = new Intent(getActivity(), AdvancedActivity.class);
			intent.putExtra("advanced_item", AdvancedActivity.ADVANCED_SETTINGS);
			startActivityForResult(intent, REQUEST_EFFECTS);
		}
		// super runs for every click, including the two handled above.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any code other than RESULT_OK, leaves both summaries unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GRID:
                	updateGridSummary();
                    break;
                case REQUEST_EFFECTS:
                	updateEffectSummary();
                    break;
            }
        }
    }

	/**
	 * Falls back to index 0 when the saved value matches none of the entries; for example, a match
	 * at gridValues[1] shows gridNames[1], and no match shows gridNames[0].
	 */
	private void updateGridSummary() {
        String[] gridValues = getResources().getStringArray(R.array.workspace_row_setting_value);
        String[] gridNames = getResources().getStringArray(R.array.workspace_row_setting_list);

        int currentGrid = 0;
        String currentValue = WorkspaceGridPrefs.getRowSetting(getActivity());
        for (int i = 0; i < gridValues.length; i++) {
            if (currentValue.equals(gridValues[i])) {
                currentGrid = i;
                break;
            }
        }

        gridPref.setSummary(gridNames[currentGrid]);
    }
}
