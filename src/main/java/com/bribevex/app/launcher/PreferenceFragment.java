/*
 * Drives a PreferenceManager through the fragment lifecycle. onCreate creates it and registers
 * this fragment as its tree-click listener, onActivityCreated binds the current screen to the
 * list, and activity results and destruction are forwarded to it. Every manager call that is not
 * public goes through call, which turns any reflection or invocation failure into an
 * IllegalStateException naming the method. Preferences can only be added after onCreate, since the
 * manager is null before it.
 */
package com.bribevex.app.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;

/**
 * A preference screen in a support-library fragment. Subclasses inflate a layout holding
 * {@code @android:id/list}; the screen is bound to that list. Values go to the default
 * preferences file ({@code <package>_preferences}). The framework keeps a few PreferenceManager
 * members package-private; they are reached by reflection.
 */
public abstract class PreferenceFragment extends Fragment implements PreferenceManager.OnPreferenceTreeClickListener {
    /**
     * Passed to the PreferenceManager constructor as the first request code it uses.
     */
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        call("setOnPreferenceTreeClickListener", new Class<?>[] {PreferenceManager.OnPreferenceTreeClickListener.class}, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view exists; preferences added earlier, in onCreate, were inflated but
        // could not be bound yet.
        bindPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call("dispatchActivityDestroy", new Class<?>[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        call("dispatchActivityResult", new Class<?>[] {int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    /**
     * Adds the preferences of an XML resource to the screen.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed as the root, so a second resource adds to the first; on the
        // first call it is null.
        PreferenceScreen screen = preferenceManager.inflateFromResource(getActivity(), preferencesResId,
                getPreferenceScreen());
        // Rebinds only when setPreferences reports that the screen changed; the boxed result of
        // the call is cast.
        if ((Boolean) call("setPreferences", new Class<?>[] {PreferenceScreen.class}, screen)) {
            bindPreferences();
        }
    }

    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) call("getPreferenceScreen", new Class<?>[0]);
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager.findPreference(key);
    }

    /**
     * Not handled here: the preference then starts its intent, if it has one.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }

    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        View root = getView();
        if (screen != null && root != null) {
            screen.bind((ListView) root.findViewById(android.R.id.list));
        }
    }

    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod finds only methods declared on PreferenceManager itself, with
            // these exact parameter types; a void method yields null.
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(preferenceManager, args);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager." + name, e);
        }
    }
}
