/*
 * Callbacks a password view uses to report success, ask to be closed, and learn whether it sets a
 * new password or checks one.
 */
package com.bribevex.app.keyguard.view;

/**
 * Host of a KeyguardViewPasswordSetting. isInputEnabled true means a new password is entered
 * twice; false means the entry is checked against the stored password.
 */
public interface PasswordCallback {
    void onPasswordVerified();

    void onCancelRequested();

    boolean isInputEnabled();
}
