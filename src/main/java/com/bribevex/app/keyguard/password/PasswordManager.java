/*
 * Whether any password exists depends only on the presence of the password key; the type key says
 * which kind it is. Saving and clearing write synchronously, then update AppSettings' lock flag,
 * then call KeyguardHelper.handleKeyguard, in that order.
 */
package com.bribevex.app.keyguard.password;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribevex.app.AppSettings;
import com.bribevex.app.keyguard.KeyguardHelper;

/**
 * The stored keyguard password (a 4-digit code or a pattern) and its type, kept in the app's own
 * preferences file "keyguard". Storing a password turns the lock on, clearing it turns it off, and
 * both start or stop the lock machinery at once.
 */
public final class PasswordManager {

    private static final String PREFS = "keyguard";
    private static final String KEY_TYPE = "password_type";
    private static final String KEY_PASSWORD = "password";

    private PasswordManager() {
    }

    private static Context context() {
        return AppSettings.getInstance().getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPasswordSet() {
        return getPasswordType() != PasswordType.NONE;
    }

    public static PasswordType getPasswordType() {
        SharedPreferences prefs = prefs();
        // With no password key the type is NONE, even if an old type entry remains. With a
        // password but no type entry, the default name also gives NONE.
        if (!prefs.contains(KEY_PASSWORD)) {
            return PasswordType.NONE;
        }
        // valueOf throws IllegalArgumentException when the stored name is not a PasswordType
        // constant.
        return PasswordType.valueOf(prefs.getString(KEY_TYPE, PasswordType.NONE.name()));
    }

    /**
     * Stores the password of the given type, replacing any earlier one.
     */
    public static void savePassword(PasswordType type, String password) {
        // commit writes before it returns, so the new password is on disk before the lock flag
        // changes and handleKeyguard runs.
        prefs().edit().putString(KEY_TYPE, type.name()).putString(KEY_PASSWORD, password).commit();
        AppSettings.getInstance().setLockEnabled(true);
        KeyguardHelper.handleKeyguard(context());
    }

    /**
     * True when a password of this type is stored and equals the given one.
     */
    public static boolean checkPassword(PasswordType type, String password) {
        // A type mismatch fails even when the text is equal: a stored DIGITAL "1234" does not
        // accept PATTERN "1234".
        return getPasswordType() == type && prefs().getString(KEY_PASSWORD, "").equals(password);
    }

    public static void clearPassword() {
        // clear empties the whole keyguard file, removing both the type and the password.
        prefs().edit().clear().commit();
        AppSettings.getInstance().setLockEnabled(false);
        KeyguardHelper.handleKeyguard(context());
    }
}
