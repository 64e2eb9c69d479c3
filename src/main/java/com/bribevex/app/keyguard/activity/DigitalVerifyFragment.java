/*
 * Fragment that inflates the same digit pad as the setting fragment. Once the pad reports a
 * verified entry, it removes the stored password and finishes the activity.
 */
package com.bribevex.app.keyguard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.view.KeyguardViewPasswordSetting;
import com.bribevex.app.keyguard.view.PasswordCallback;
import com.bribevex.app.launcher.R;

/**
 * Checks the stored 4-digit password on the digit pad. A correct entry clears the password and
 * finishes; cancel finishes.
 */
public final class DigitalVerifyFragment extends Fragment implements PasswordCallback {

    /**
     * For re-creation by the fragment manager; the activity comes from getActivity().
     */
    public DigitalVerifyFragment() {
    }

    DigitalVerifyFragment(KeyguardSettingPasswordActivity activity, byte unused) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No field keeps the view, because nothing here reads the input after verification.
        KeyguardViewPasswordSetting view = (KeyguardViewPasswordSetting) inflater.inflate(
                R.layout.keyguard_password_pad, container, false);
        view.setCallback(this);
        return view;
    }

    @Override
    public final void onPasswordVerified() {
        // Cleared before finish; a cancel leaves the password in place.
        PasswordManager.clearPassword();
        getActivity().finish();
    }

    @Override
    public final void onCancelRequested() {
        getActivity().finish();
    }

    @Override
    public final boolean isInputEnabled() {
        // Returns false, where DigitalPasswordFragment returns true.
        return false;
    }
}
