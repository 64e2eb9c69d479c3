/*
 * An activity with a title bar whose left button finishes it, hosting a fragment that lists
 * preference entries; clicking an entry starts the screen that matches its key. Only the advanced
 * entry is started for a result, and from the activity, so that result arrives in this activity's
 * onActivityResult. A RESULT_OK there runs resetDesktop, which deletes the favorites with no
 * selection, leaves a marker file, finishes all activities and kills the process.
 */
package com.bribevex.app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.keyguard.activity.KeyguardSettingPasswordActivity;
import com.bribevex.app.keyguard.activity.KeyguardSettingWallPaperActivity;
import com.bribevex.app.keyguard.activity.KeyguardTipsActivity;
import com.bribevex.app.launcher.settings.AdvancedActivity;
import com.bribevex.app.launcher.settings.AppearanceActivity;

import java.io.File;
import java.io.IOException;

/**
 * The settings hub opened by the launcher menu's "preferences": it starts personalization
 * (AppearanceActivity), style and advanced settings (AdvancedActivity), the app-lock settings and
 * About. The advanced screen is started for a result; RESULT_OK there means the user confirmed a
 * desktop reset.
 */
public class DesktopSettings extends SailFragmentSupportActivity implements View.OnClickListener {
    private static final String TAG = "DesktopSettings";
    /**
     * Request code of the advanced screen; any other code, or any result other than RESULT_OK,
     * leaves the desktop as it is.
     */
    static final int REQUEST_ADVANCED = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DesktopUtils.setupWindow(this);
        setContentView(R.layout.desktop_setting_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.desktop_settings_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new EntriesFragment()).commit();
        }
    }

    @Override
    public void onClick(View view) {
        // The only click listener registered is the title bar's left button, so any click ends the
        // activity.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADVANCED && resultCode == Activity.RESULT_OK) {
            resetDesktop();
        }
    }

    /**
     * Clears the home screen's items and leaves the flag_reset file, so the provider loads the
     * default workspace at the next start; then ends the process as "exit" does.
     */
    private void resetDesktop() {
        // Set before the favorites are deleted; the reset then runs its steps in a fixed order
        // that ends with the process kill.
        LauncherProvider.setResetting();
        // A null selection and null arguments put no filter on the favorites URI, so the delete is
        // not limited to some rows.
        getContentResolver().delete(Favorites.CONTENT_URI, null, null);
        File flag = getFileStreamPath("flag_reset");
        try {
            // createNewFile returns false without error when the file already exists, which still
            // leaves the flag in place; an IOException is only logged and the reset goes on
            // without the flag.
            flag.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "cannot create " + flag, e);
        }
        ((LauncherApplication) getApplication()).finishAllActivities();
        // Ends this process, so no code after this call runs.
        Process.killProcess(Process.myPid());
    }

    /**
     * The hub's entries (R.xml.desktop_settings); each key opens its screen.
     */
    public static final class EntriesFragment extends PreferenceFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflates its own list layout; attachToRoot is false because the fragment manager
            // attaches the returned view to the container.
            return inflater.inflate(R.layout.desktop_setting_list, container, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            addPreferencesFromResource(R.xml.desktop_settings);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            Activity activity = getActivity();
            String key = preference.getKey();
            // The constant comes first in each comparison, so a preference with a null key falls
            // through to return false instead of throwing.
            if ("personalization".equals(key)) {
                startActivity(new Intent(activity, AppearanceActivity.class));
            } else if ("style".equals(key)) {
                // The style and advanced entries open the same activity; the advanced_item extra
                // picks the section it shows.
                startActivity(new Intent(activity, AdvancedActivity.class)
                        .putExtra("advanced_item", AdvancedActivity.ADVANCED_STYLE));
            } else if ("app_lock".equals(key)) {
                startActivity(new Intent(activity, KeyguardSettingPasswordActivity.class));
            } else if ("lock_wallpaper".equals(key)) {
                startActivity(new Intent(activity, KeyguardSettingWallPaperActivity.class));
            } else if ("lock_tips".equals(key)) {
                startActivity(new Intent(activity, KeyguardTipsActivity.class));
            } else if ("advanced".equals(key)) {
                // Started from the activity rather than the fragment, so the result reaches
                // DesktopSettings.onActivityResult, which checks for REQUEST_ADVANCED.
                activity.startActivityForResult(new Intent(activity, AdvancedActivity.class)
                        .putExtra("advanced_item", AdvancedActivity.ADVANCED_OTHERS), REQUEST_ADVANCED);
            } else if ("about".equals(key)) {
                startActivity(new Intent(activity, AboutDesktop.class));
            } else {
                // Unknown keys return false so the click gets the default handling; handled keys
                // return true.
                return false;
            }
            return true;
        }
    }
}
