/*
 * Preference screen with three password boxes (none, digits, pattern) and an emergency option.
 * Clicking a password box may start KeyguardSettingPasswordActivity again with a "TYPE" extra,
 * which decides whether the user first verifies the current password or sets a new one. After each
 * click and on each activity result, the boxes are reset from PasswordManager rather than kept as
 * clicked. The emergency box opens a single-choice dialog; its EmergencyDialogListener writes the
 * setting and calls updateEmergencySummary back.
 */
package com.bribevex.app.keyguard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.AlertDialogBuilder;
import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;
import com.bribevex.app.launcher.PreferenceFragment;
import com.bribevex.app.launcher.R;

/**
 * Lets the user choose the keyguard password type and the emergency option.
 */
public final class PasswordSettingFragment extends PreferenceFragment{
    private CheckBoxPreference passwordNumberBox;
    private CheckBoxPreference passwordPatternBox;
    private CheckBoxPreference passwordNoneBox;
    private CheckBoxPreference emergencyBox;
    /**
     * Cached result of PasswordManager.isPasswordSet(); it is written only by refreshCheckedState.
     */
    private boolean hasPassword = false;
    /**
     * Null when the fragment manager re-creates the fragment through the public constructor.
     */
    final KeyguardSettingPasswordActivity activity;

    private PasswordSettingFragment(KeyguardSettingPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter only tells this package constructor apart from the private one.
     */
    PasswordSettingFragment(KeyguardSettingPasswordActivity activity, byte unused) {
        this(activity);
    }

    /**
     * For re-creation by the fragment manager.
     */
    public PasswordSettingFragment() {
        this(null);
    }

    /**
     * One listener instance serves every emergency dialog this fragment opens.
     */
    private DialogInterface.OnClickListener emergencyListener = new EmergencyDialogListener(PasswordSettingFragment.this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.keyguard_password_content);
        passwordNoneBox = ((CheckBoxPreference)findPreference("password_none"));
        passwordNumberBox = ((CheckBoxPreference)findPreference("password_number"));
        passwordPatternBox = ((CheckBoxPreference)findPreference("password_p"));
        emergencyBox = ((CheckBoxPreference)findPreference("password_emergency"));

        // Must follow the findPreference lookups, since the summary is written to emergencyBox.
        updateEmergencySummary(KeyguardSettingPasswordActivity.getEmergencyType().value);

        refreshCheckedState();
    }

    /**
     * Mirrors the stored password state onto the three boxes. With a password set, only the box
     * for the current type is checked.
     */
    private void refreshCheckedState() {
        hasPassword = PasswordManager.isPasswordSet();
        // If a password of a type other than DIGITAL or PATTERN is set, only the none box is
        // cleared and the other two keep their state.
        if (hasPassword) {
            passwordNoneBox.setChecked(false);
            final PasswordType type = PasswordManager.getPasswordType();
            switch (type) {
                case DIGITAL:
                    passwordNumberBox.setChecked(true);
                    passwordPatternBox.setChecked(false);
                    break;
                case PATTERN:
                    passwordPatternBox.setChecked(true);
                    passwordNumberBox.setChecked(false);
                    break;
                default:
                    break;
            }
        } else {
            passwordNoneBox.setChecked(true);
            passwordNumberBox.setChecked(false);
            passwordPatternBox.setChecked(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.desktop_setting_list, container, false);
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        Log.d("KeyguardSetting","onPreferenceTreeClick preference.getKey():" + preference.getKey());
        Intent intent = new Intent(getActivity(), KeyguardSettingPasswordActivity.class);
        // Choosing none with no password set starts nothing. Request codes 0, 1 and 2 go with the
        // none, digit and pattern boxes, but onActivityResult does not look at them.
        if (passwordNoneBox.getKey().equals(preference.getKey())) {
            final boolean passwordSet = PasswordManager.isPasswordSet();
            if (passwordSet) {
                intent.putExtra("TYPE", "NONE");
                startActivityForResult(intent, 0);
            }
        } else if (passwordNumberBox.getKey().equals(preference.getKey())) {
            final boolean passwordSet = PasswordManager.isPasswordSet();
            if (passwordSet) {
                final PasswordType type = PasswordManager.getPasswordType();
                // Picking the type already in use starts nothing.
                if (type == PasswordType.DIGITAL) {
                    // not do anything
                } else if (type == PasswordType.PATTERN) {
                    // digital != pattern, need to verify
                    intent.putExtra("TYPE", "DIGITAL");
                    // Switching from pattern to digits sends DIGITAL. Since a password is set, the
                    // new activity verifies the stored pattern first.
                    startActivityForResult(intent, 1);
                }
            } else {
                intent.putExtra("TYPE", "DIGITAL");
                startActivityForResult(intent, 1);
            }
        } else if (passwordPatternBox.getKey().equals(preference.getKey())) {
            final boolean passwordSet = PasswordManager.isPasswordSet();
            if (passwordSet) {
                final PasswordType type = PasswordManager.getPasswordType();
                // Switching from digits to pattern still sends DIGITAL, so the stored digit
                // password is verified through DigitalVerifyFragment.
                if (type == PasswordType.DIGITAL) {
                    // digital != pattern, need to verify
                    intent.putExtra("TYPE", "DIGITAL");
                    startActivityForResult(intent, 2);
                } else if (type == PasswordType.PATTERN) {
                    // not do anything
                }
            } else {
                // No password yet, so PATTERN opens the pattern view in SETTING mode.
                intent.putExtra("TYPE", "PATTERN");
                startActivityForResult(intent, 2);
            }
        } else if (emergencyBox.getKey().equals(preference.getKey())) {
            // The checked row is the stored value minus NO_EMERGENCY's value:
            // HOLD_BACK_KEY_TEN_SEC (2) checks row 1, and a stored NONE (0) passes -1.
            new AlertDialogBuilder(getActivity())
            .setTitle(R.string.keyguard_settings_emergency_type)
            .setCheckedItem(KeyguardSettingPasswordActivity.getEmergencyType().value
                    - EmergencyType.NO_EMERGENCY.value, emergencyListener)
            .setNegativeButton(R.string.cancel_action, null).show();
        }
        // Runs even when nothing was started, so a box the click changed is put back to the stored
        // state.
        refreshCheckedState();
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("KeyguardSetting","onActivityResult");
        // Refreshes whatever the result code, since the started screen may have set or cleared a
        // password.
        refreshCheckedState();
    }

    final void updateEmergencySummary(int value) {
        // Uses the same values()[value] lookup, so it needs value in 0..2. NONE matches no case
        // and leaves the summary as it was.
        switch (EmergencyType.values()[value]) {
        case NO_EMERGENCY:
            emergencyBox.setSummary(R.string.keyguard_settings_emergency_tpye_none);
            break;
        case HOLD_BACK_KEY_TEN_SEC:
            emergencyBox.setSummary(R.string.keyguard_settings_emergency_tpye_hold);
            break;
        }
    }
}
