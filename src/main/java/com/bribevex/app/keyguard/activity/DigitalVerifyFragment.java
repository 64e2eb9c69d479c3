package com.bribevex.app.keyguard.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.view.PasswordCallback;

/**
 * Checks the stored 4-digit password on the digit pad. A correct entry clears the password and
 * finishes; cancel finishes.
 */
@SuppressLint("ValidFragment")
final class DigitalVerifyFragment extends Fragment implements PasswordCallback {
    final KeyguardSettingPasswordActivity activity;

    DigitalVerifyFragment(KeyguardSettingPasswordActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onPasswordVerified() {
        PasswordManager.clearPassword();
        activity.finish();
    }

    @Override
    public final void onCancelRequested() {
        activity.finish();
    }

    @Override
    public final boolean isInputEnabled() {
        return false;
    }
}
