/*
 * Verification-success listener for the pattern view. Once the current pattern is confirmed, it
 * clears the stored password through PasswordManager and finishes the hosting activity.
 */
package com.bribevex.app.keyguard.activity;

import android.util.Log;

import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.view.VerifySuccessListener;

final class PatternSuccessCallback implements VerifySuccessListener {
    final PatternFragment fragment;

    PatternSuccessCallback(PatternFragment patternFragment) {
        fragment = patternFragment;
    }

    @Override
    public final void onVerifySuccess() {
        Log.d("KeyguardSetting","VerifySuccess");
        fragment.getActivity();
        PasswordManager.clearPassword();
        fragment.getActivity().finish();
    }
}
