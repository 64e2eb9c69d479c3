package com.bribevex.app.keyguard.password;

/**
 * The stored keyguard password (a 4-digit code or a pattern) and its type.
 */
public final class PasswordManager {

    private PasswordManager() {
    }

    public static boolean isPasswordSet() {
        throw new UnsupportedOperationException("not written yet");
    }

    public static PasswordType getPasswordType() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Stores the password of the given type, replacing any earlier one.
     */
    public static void savePassword(PasswordType type, String password) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * True when a password of this type is stored and equals the given one.
     */
    public static boolean checkPassword(PasswordType type, String password) {
        throw new UnsupportedOperationException("not written yet");
    }

    public static void clearPassword() {
        throw new UnsupportedOperationException("not written yet");
    }
}
