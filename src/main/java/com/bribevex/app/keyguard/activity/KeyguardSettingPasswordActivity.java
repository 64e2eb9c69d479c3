/*
 * Hosts the keyguard password settings screen. It sets the shared settings layout and title and
 * makes the left button cancel. It then puts one fragment, chosen from the intent's "TYPE" extra,
 * into the content container. That fragment either lists the options (PasswordSettingFragment),
 * verifies the current password (DigitalVerifyFragment, or PatternFragment in VERIFICATION mode),
 * or sets a new one. The static getEmergencyType reads the stored emergency option for the other
 * classes of this package.
 */
package com.bribevex.app.keyguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.TextView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;
import com.bribevex.app.keyguard.view.PatternLockMode;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.SailFragmentSupportActivity;

public class KeyguardSettingPasswordActivity extends SailFragmentSupportActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DesktopUtils.applyActivityStyle(this);
        setContentView(R.layout.desktop_setting_layout);

        titleView = (TextView)findViewById(R.id.title);
        // Default title; it must be set before choosePasswordContent runs, because the NONE and
        // DIGITAL branches overwrite it.
        titleView.setText(R.string.keyguard_settings_title);
        findViewById(R.id.btn_left).setOnClickListener(new PasswordCancelListener(this));

        Intent data = getIntent();
        Fragment contentFragment = choosePasswordContent(data);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // On re-creation the fragment manager restores the old fragment first; replace swaps it
        // for the freshly built one, so only this one stays in the container.
        ft.replace(R.id.content, contentFragment, contentFragment.getClass().getSimpleName());
        ft.commit();
    }

    /**
     * Picks the screen from the "TYPE" extra. A missing or unknown value falls through to the
     * option list. With a password set, every type verifies the stored password first.
     * Only a pattern request with no password set opens pattern setting mode.
     */
    private Fragment choosePasswordContent(Intent intent) {
        Fragment fragment;
        Log.d("KeyguardSetting", "choosePasswordContent");
        String type = intent.getStringExtra("TYPE");
        // NONE (sent only while a password is set) verifies the stored password. Any type other
        // than DIGITAL gets the pattern verifier.
        if ("NONE".equals(type)) {
            Log.d("KeyguardSetting", "choosePasswordContent NONE");
            if (PasswordManager.getPasswordType() == PasswordType.DIGITAL) {
                // The byte argument only selects the package constructor that keeps this activity
                // in the fragment.
                fragment = new DigitalVerifyFragment(this, (byte) 0);
            } else {
                Log.d("KeyguardSetting", "choosePasswordContent");
                fragment = new PatternFragment(this, (byte) 0);
                ((PatternFragment)fragment).lockMode = PatternLockMode.VERIFICATION;
            }
            titleView.setText(R.string.keyguard_settings_clear_title);
        } else if ("DIGITAL".equals(type)) {
            Log.d("KeyguardSetting", "choosePasswordContent DIGITAL");
            // DIGITAL with a password set verifies the stored one in its own form. With none set,
            // it opens DigitalPasswordFragment to set digits.
            boolean passwordSet = PasswordManager.isPasswordSet();
            if (passwordSet) {
                if (PasswordManager.getPasswordType() == PasswordType.DIGITAL) {
                    fragment = new DigitalVerifyFragment(this, (byte) 0);
                } else {
                    fragment = new PatternFragment(this, (byte) 0);
                    ((PatternFragment)fragment).lockMode = PatternLockMode.VERIFICATION;
                }
            } else {
                fragment = new DigitalPasswordFragment(this, (byte) 0);
            }
            titleView.setText(R.string.keyguard_settings_digital_title);
        } else if ("PATTERN".equals(type)) {
            // PATTERN keeps the default title. A mismatched stored type is verified first, and
            // only with no password set does the pattern view open in SETTING mode.
            boolean passwordSet = PasswordManager.isPasswordSet();
            if (passwordSet) {
                if (PasswordManager.getPasswordType() == PasswordType.PATTERN) {
                    fragment = new PatternFragment(this, (byte) 0);
                    ((PatternFragment)fragment).lockMode = PatternLockMode.VERIFICATION;
                } else {
                    fragment = new DigitalVerifyFragment(this, (byte) 0);
                }
            } else {
                fragment = new PatternFragment(this, (byte) 0);
                ((PatternFragment)fragment).lockMode = PatternLockMode.SETTING;
            }
        } else {
            // A missing extra (null) or any other string shows the option list.
            fragment = new PasswordSettingFragment(this, (byte) 0);
        }

        return fragment;
    }

    public static EmergencyType getEmergencyType() {
        // The stored int indexes values(), so 2 gives HOLD_BACK_KEY_TEN_SEC; a value outside 0..2
        // throws ArrayIndexOutOfBoundsException.
        int value = AppSettings.getInstance().getEmergencyTypeValue();
        return EmergencyType.values()[value];
    }
}
