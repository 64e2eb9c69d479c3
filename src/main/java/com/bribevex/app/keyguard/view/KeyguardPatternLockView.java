package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of keyguard_lock_pattern: the pattern grid and the cancel text. In SETTING mode a pattern is
 * drawn, confirmed and saved; in VERIFICATION mode it is compared with the stored one.
 */
public class KeyguardPatternLockView extends LinearLayout {

    private PatternLockMode lockMode;
    private PatternResultListener resultListener;
    private VerifySuccessListener verifyListener;

    public KeyguardPatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be null (the fragment passes its field as it is).
     */
    public void setLockMode(PatternLockMode mode) {
        lockMode = mode;
    }

    public PatternLockMode getLockMode() {
        return lockMode;
    }

    public void setPatternResultListener(PatternResultListener listener) {
        resultListener = listener;
    }

    public void setVerifySuccessListener(VerifySuccessListener listener) {
        verifyListener = listener;
    }
}
