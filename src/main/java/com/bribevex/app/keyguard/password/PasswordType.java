/*
 * Returned by PasswordManager.getPasswordType; NONE means no password is stored.
 */
package com.bribevex.app.keyguard.password;

/**
 * Kind of the stored keyguard password.
 */
public enum PasswordType {
    NONE,
    DIGITAL,
    PATTERN
}
