/*
 * Shows a single-choice list of page-transition effects, checks the one saved in AppSettings, and
 * on a tap logs an analytics event, saves the chosen value and finishes the host activity with
 * RESULT_OK. Row i takes its icon from effectIcons[i] and its name from effects_settings_list, and
 * it saves effects_settings_value[i], so these three must stay in the same order. onCreate loads
 * the values, and onActivityCreated builds the rows and makes this fragment the click listener.
 */
package com.bribevex.app.launcher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bribevex.app.AppSettings;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.PageTransformer;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public final class AdvancedEffectsFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Overwritten in onCreate with the attached activity, whatever the constructor was given; view
	 * lookups and finish go through it.
	 */
	AdvancedActivity activity;
    /**
     * Filled in onCreate; list position i saves and matches effectValues[i], so the array order
     * must follow the rows.
     */
    private String[] effectValues;
    private List<Map<String, Object>> effectItems;
    /**
     * Indexed by row position; it needs at least as many entries as effects_settings_list has
     * names, or effectIcons[i] throws ArrayIndexOutOfBoundsException.
     */
    private int[] effectIcons = {
            R.drawable.setting_effect_random, // 0 隨機
            R.drawable.setting_effect_breeze, // 1
            R.drawable.setting_effect_tunnel, // 2
            R.drawable.setting_effect_waves,  // 3
            R.drawable.setting_effect_cube,// 4
            R.drawable.setting_effect_carousel, // 5
            R.drawable.setting_effect_out_tune, // 6
            R.drawable.setting_effect_fan, // 7
            R.drawable.setting_effect_rotation
    };

    AdvancedEffectsFragment(AdvancedActivity activity) {
        this.activity = activity;
    }

    /**
     * For re-creation by the fragment manager; the activity is taken in onCreate.
     */
    public AdvancedEffectsFragment() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AdvancedActivity) getActivity();
        Context context = getActivity();
        Resources res = context.getResources();
        effectValues = res.getStringArray(R.array.effects_settings_value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.advanced_list_with_category, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView list = (ListView) activity.findViewById(R.id.advanced_list_content);
        String[] effectNames = getResources().getStringArray(R.array.effects_settings_list);

        effectItems = new ArrayList<Map<String, Object>>();
        // Each row is a map with "icon" (a drawable id) and "text" (a name); SimpleAdapter binds
        // those keys, in the order given, to effect_icon and effect_text in effect_item.
        for (int i = 0, size = effectNames.length; i < size; i++) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("icon", effectIcons[i]);
            map.put("text", effectNames[i]);

            effectItems.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), effectItems,
                R.layout.effect_item, new String[]{"icon", "text"}, new int[]{R.id.effect_icon,
                R.id.effect_text});

        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Single choice, so the setItemChecked calls here and in onItemClick leave just one row
        // checked.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        checkCurrentEffect(list);
        // The container gets bottom padding equal to the navigation bar height only when both
        // checks pass; otherwise the layout's own padding stays.
        if (BitmapFunSupport.isSupported()) {
            if (DesktopUtils.BackgroundSupport()) {
                int navbar = DesktopUtils.getNavigationBarHeight(activity.getApplicationContext());
                activity.findViewById(R.id.advanced_list_container).setPadding(0, 0, 0, navbar);
            }
        }
    }

    /**
     * Looks up the saved effect, using PageTransformer.getSecondString(effectValues) as the
     * fallback, and checks the first row whose value equals it; if no value matches, no row is
     * checked.
     */
    private void checkCurrentEffect(ListView list) {
    	String currentValue = AppSettings.getInstance().getEffect(
                PageTransformer.getSecondString(effectValues));
        
        for (int i = 0; i < effectValues.length; i++) {
            if (currentValue.equals(effectValues[i])) {
            	list.setItemChecked(i, true);
                break;
            }
        }
	}
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Starts as the random id, so a position outside 0 to 8 is logged as random; for example,
        // position 4 logs desktop_settings_effects_cube.
        String eventId = "desktop_settings_effects_random";
        switch (position) {
            case 0:
                eventId = "desktop_settings_effects_random";
                break;
            case 1:
                eventId = "desktop_settings_effects_breeze";
                break;
            case 2:
                eventId = "desktop_settings_effects_tunnel";
                break;
            case 3:
                eventId = "desktop_settings_effects_waves";
                break;
            case 4:
                eventId = "desktop_settings_effects_cube";
                break;
            case 5:
                eventId = "desktop_settings_effects_carousel";
                break;
            case 6:
                eventId = "desktop_settings_effects_out_tune";
                break;
            case 7:
                eventId = "desktop_settings_effects_fan";
                break;
            case 8:
                eventId = "desktop_settings_effects_rotation";
                break;
        }
        MobclickAgent.onEvent(getActivity(), eventId);

        ListView list = (ListView) parent;
        list.setItemChecked(position, true);

        // The saved string is what checkCurrentEffect and
        // AdvancedSettingsFragment.updateEffectSummary compare against later.
        String value = effectValues[position];
        AppSettings.getInstance().setEffect(value);

        // AdvancedSettingsFragment.onActivityResult refreshes its summaries only on RESULT_OK, so
        // the result is set before finishing.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
