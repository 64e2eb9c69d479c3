package com.bribevex.app.keyguard.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.keyguard.view.PasswordCallback;

/**
 * Sets a new 4-digit password on the digit pad (entered twice). A match stores it as the DIGITAL
 * password and finishes; cancel finishes.
 */
@SuppressLint("ValidFragment")
final class DigitalPasswordFragment extends Fragment implements PasswordCallback {
    final KeyguardSettingPasswordActivity activity;

    DigitalPasswordFragment(KeyguardSettingPasswordActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onPasswordVerified() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onCancelRequested() {
        activity.finish();
    }

    @Override
    public final boolean isInputEnabled() {
        return true;
    }
}
