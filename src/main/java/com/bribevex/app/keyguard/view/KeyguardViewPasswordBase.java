/*
 * Collects pad digits in a StringBuilder capped at four. inputDigit, deleteLast and clearInput are
 * its only writers, and each change reports the new length to the listener. isPasswordCorrect
 * compares the text with the stored DIGITAL password.
 */
package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;

/**
 * Holds the digits entered on the pad (at most 4). Every change reports the digit count to the
 * page selection listener.
 */
public abstract class KeyguardViewPasswordBase extends LinearLayout {

    private static final int PASSWORD_LENGTH = 4;

    private final StringBuilder input = new StringBuilder();
    private PageSelectionListener listener;

    public KeyguardViewPasswordBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSelectionListener(PageSelectionListener listener) {
        this.listener = listener;
    }

    private void notifyInputChanged() {
        if (listener != null) {
            listener.onDigitCountChanged(input.length());
        }
    }

    /**
     * Always notifies, even when the input was already empty.
     */
    public void clearInput() {
        input.setLength(0);
        notifyInputChanged();
    }

    public boolean hasInput() {
        return input.length() > 0;
    }

    public void deleteLast() {
        // On empty input nothing happens and no notification is sent.
        if (input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
            notifyInputChanged();
        }
    }

    /**
     * Ignored once the input is complete.
     */
    public void inputDigit(int digit) {
        if (input.length() < PASSWORD_LENGTH) {
            // append(int) writes decimal text, so only 0 to 9 keep one character per digit;
            // inputDigit(12) would add two characters.
            input.append(digit);
            notifyInputChanged();
        }
    }

    public boolean isInputComplete() {
        return input.length() >= PASSWORD_LENGTH;
    }

    public String getInput() {
        return input.toString();
    }

    /**
     * Compares the input with the stored digital password.
     */
    public boolean isPasswordCorrect() {
        // False whenever no DIGITAL password is stored, whatever the digits.
        return PasswordManager.checkPassword(PasswordType.DIGITAL, getInput());
    }
}
