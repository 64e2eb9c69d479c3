/*
 * One callback that a pattern view fires after a successful check.
 */
package com.bribevex.app.keyguard.view;

/**
 * Called when the drawn pattern matches the stored one.
 */
public interface VerifySuccessListener {
    void onVerifySuccess();
}
