/*
 * Selects which of the two pattern-lock behaviours a pattern view runs.
 */
package com.bribevex.app.keyguard.view;

/**
 * SETTING draws and confirms a new pattern; VERIFICATION checks the stored one.
 */
public enum PatternLockMode {
    SETTING,
    VERIFICATION
}
