/*
 * Preference page for the "others" settings: exit, reset, privacy, memory-clean white list, search
 * engine and a memory-clean switch. Clicks on most entries call showDialog on the host activity
 * with one of AdvancedActivity's ids, so those dialogs are built and owned by AdvancedActivity.
 * The search engine choice is shown directly from here, using SearchEngineUtil's engine list. The
 * memory-clean switch reports changes through onPreferenceChange, which logs them and applies the
 * new checked state.
 */
package com.bribevex.app.launcher.settings;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.AppSettings;
import com.bribevex.app.CustomCheckPreference;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.AlertDialogBuilder;
import com.bribevex.app.launcher.PreferenceFragment;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;
import com.bribevex.app.launcher.menu.searchmenu.SearchEngine;
import com.bribevex.app.launcher.menu.searchmenu.SearchEngineUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint("ValidFragment")
public final class AdvancedFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    /**
     * Passed in by AdvancedActivity, or taken from getActivity in onCreate when the system
     * re-creates the fragment.
     */
    AdvancedActivity activity;
    /**
     * Keys compared against the key of the clicked or changed preference.
     */
    private final String exitKey;
    private final String resetKey;
    private final String privacyKey;
    private final String searchEngineKey;
    private final String whiteListKey;
    private final String memoryCleanKey;
    private AppSettings settings;
    private CustomCheckPreference memoryCleanSwitch;
    private Preference searchEnginePreference;
    private PreferenceCategory category;
    private Preference privacyPreference;
    private DialogInterface.OnClickListener engineListener;
    
    AdvancedFragment(AdvancedActivity advancedActivity) {
        this.engineListener = new SearchEngineClickListener(this);
        this.activity = advancedActivity;
        this.exitKey = "exit";
        this.resetKey = "reset";
        this.privacyKey = "privacy";
        this.searchEngineKey = "search_engine_settings";
        this.whiteListKey = "memory_clean_white_list";
        this.memoryCleanKey = "set_clean_memory_switch";
    }

    /**
     * For re-creation by the fragment manager; the activity is taken in onCreate.
     */
    public AdvancedFragment() {
        this(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the constructor argument with the attached activity, which exists by onCreate
        // even after re-creation.
        this.activity = (AdvancedActivity) getActivity();
        this.settings = AppSettings.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.desktop_setting_list, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPreferencesFromResource(R.xml.advanced_content);
        this.category = (PreferenceCategory) findPreference("advanced_category");
        this.privacyPreference = findPreference(this.privacyKey);
            // Both branches add and enable the privacy entry if it is disabled. Only the title
            // differs: when a privacy password is set, it offers to modify it.
            if (!TextUtils.isEmpty(this.settings.getPrivacyPassword())) {
                if (!this.privacyPreference.isEnabled()) {
                    this.category.addPreference(this.privacyPreference);
                    this.privacyPreference.setEnabled(true);
                }
                this.privacyPreference.setTitle(R.string.privacy_modify);
            } else {
                if (!this.privacyPreference.isEnabled()) {
                    this.category.addPreference(this.privacyPreference);
                    this.privacyPreference.setEnabled(true);
                }
                this.privacyPreference.setTitle(R.string.privacy_desktop_title);
            }
        this.memoryCleanSwitch = (CustomCheckPreference) findPreference(this.memoryCleanKey);
        if(this.memoryCleanSwitch != null) {
            this.memoryCleanSwitch.setOnPreferenceChangeListener(this);
        }
        // keep the list clear of the navigation bar
        if (BitmapFunSupport.hasKitKat() && DesktopUtils.hasNavigationBar()) {
            this.activity.findViewById(android.R.id.list).setPadding(0, 0, 0,
                    DesktopUtils.getNavigationBarHeight(this.activity.getApplicationContext()));
        }
        this.searchEnginePreference = findPreference(this.searchEngineKey);
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Every path returns true, so each click counts as handled, including keys not matched
        // here.
        String key = preference.getKey();
        
        if(this.exitKey.equals(key)) {
        	MobclickAgent.onEvent(this.activity, "desktop_settings_advanced_exit");
            getActivity().showDialog(AdvancedActivity.exitDialogId);
        }else if(this.resetKey.equals(key)) {
        	MobclickAgent.onEvent(this.activity, "desktop_settings_advanced_reset");
            getActivity().showDialog(AdvancedActivity.resetDialogId);
        }else if(this.privacyKey.equals(key)) {
            getActivity().showDialog(AdvancedActivity.privacyDialogId);
        }else if(this.whiteListKey.equals(key)) {
        	MobclickAgent.onEvent(this.activity, "menu_white_list_click");
            getActivity().showDialog(AdvancedActivity.whiteListDialogId);
        }else if ("search_engine_settings".equals(key)) {
            // The choice list shows each engine's toString and is pre-checked at
            // SearchEngineUtil.getEngineIndex(). Picking one goes to engineListener.
            List<SearchEngine> engineList = SearchEngineUtil.getEngines();
            CharSequence[] items = new CharSequence[engineList.size()];
            for (int i = 0; i < engineList.size(); i++) {
                items[i] = engineList.get(i).toString();
            }
            new AlertDialogBuilder(getActivity()).setTitle(R.string.keyguard_settings_emergency_type).setSingleChoiceItems(items,
            SearchEngineUtil.getEngineIndex(), this.engineListener).setNegativeButton(R.string.cancel_action, null).show();
            return true;
        }
        return true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if(prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the memory-clean switch is handled. For any other preference false is returned, so
        // the new value is not stored.
        boolean handled = false;
        if(preference == this.memoryCleanSwitch) {
            if(((Boolean) newValue).booleanValue()) {
            	MobclickAgent.onEvent(this.activity, "memory_clean_switch_on");
                // The checked state is set to the new value, and true lets the preference keep it.
                memoryCleanSwitch.setChecked(true);
                handled = true;
            }else if(!((Boolean) newValue).booleanValue()) {
            	MobclickAgent.onEvent(this.activity, "memory_clean_switch_off");
            	memoryCleanSwitch.setChecked(false);
                handled = true;
            }
        }
        return handled;
    }
}
