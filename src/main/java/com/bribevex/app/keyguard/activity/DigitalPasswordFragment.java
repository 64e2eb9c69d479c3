/*
 * Fragment that hosts the digit pad in setting mode. It inflates the pad and registers itself as
 * the pad's callback. When the pad reports a verified entry, the pad's input is stored as the
 * digital password. A verified entry and a cancel both end the host activity.
 */
package com.bribevex.app.keyguard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;
import com.bribevex.app.keyguard.view.KeyguardViewPasswordSetting;
import com.bribevex.app.keyguard.view.PasswordCallback;
import com.bribevex.app.launcher.R;

/**
 * Sets a new 4-digit password on the digit pad (entered twice). A match stores it as the DIGITAL
 * password and finishes; cancel finishes.
 */
public final class DigitalPasswordFragment extends Fragment implements PasswordCallback {
    /**
     * Kept so onPasswordVerified can read the entered digits from the pad.
     */
    private KeyguardViewPasswordSetting passwordView;

    /**
     * For re-creation by the fragment manager; the activity comes from getActivity().
     */
    public DigitalPasswordFragment() {
    }

    DigitalPasswordFragment(KeyguardSettingPasswordActivity activity, byte unused) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        passwordView = (KeyguardViewPasswordSetting) inflater.inflate(R.layout.keyguard_password_pad, container,
                false);
        passwordView.setCallback(this);
        return passwordView;
    }

    /**
     * The second entry equals the first one.
     */
    @Override
    public final void onPasswordVerified() {
        // The password is saved before finish, so it is stored even though the activity closes
        // right after.
        PasswordManager.savePassword(PasswordType.DIGITAL, passwordView.getInput());
        getActivity().finish();
    }

    @Override
    public final void onCancelRequested() {
        getActivity().finish();
    }

    @Override
    public final boolean isInputEnabled() {
        // Returns true, where DigitalVerifyFragment returns false for the same pad.
        return true;
    }
}
