/*
 * Click listener that closes the password-setting activity when a cancel control is tapped.
 */
package com.bribevex.app.keyguard.activity;

import android.view.View;

final class PasswordCancelListener implements View.OnClickListener {
    final KeyguardSettingPasswordActivity activity;

    PasswordCancelListener(KeyguardSettingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Finishes without setting a result.
        activity.finish();
    }
}
