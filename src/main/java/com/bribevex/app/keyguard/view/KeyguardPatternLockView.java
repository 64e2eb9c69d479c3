/*
 * Turns each finished drawing from the grid into a lock decision. In VERIFICATION mode the drawing
 * is checked against the stored PATTERN password. A match clears the grid and tells the verify
 * listener; a mismatch is shown as wrong. In SETTING mode the first drawing waits in firstPattern,
 * and PasswordManager saves it only when the second drawing matches.
 */
package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;
import com.bribevex.app.launcher.R;

/**
 * Root of keyguard_lock_pattern: the pattern grid and the cancel text. In SETTING mode a pattern is
 * drawn, confirmed and saved; in VERIFICATION mode it is compared with the stored one.
 */
public class KeyguardPatternLockView extends LinearLayout {

    private PatternLockMode lockMode;
    private PatternResultListener resultListener;
    private VerifySuccessListener verifyListener;
    private TextView titleView;
    private KeyguardViewPasswordPatternView patternView;
    /** The first drawing in SETTING mode, waiting for its confirmation; null before it. */
    private String firstPattern;

    public KeyguardPatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain both ids; a missing grid throws NullPointerException on the next
        // line.
        titleView = (TextView) findViewById(R.id.keyguard_pattern_title);
        patternView = (KeyguardViewPasswordPatternView) findViewById(R.id.keyguard_pattern_grid);
        patternView.setLockView(this);
    }

    /**
     * May be null (the fragment passes its field as it is); drawings are then ignored.
     */
    public void setLockMode(PatternLockMode mode) {
        lockMode = mode;
        // Resetting here means a change of mode always begins a fresh setting round.
        firstPattern = null;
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

    /**
     * A drawing ended; the pattern is the touched dots' indices (0-8, row by row) in order.
     */
    void onPatternDetected(String pattern) {
        if (lockMode == PatternLockMode.VERIFICATION) {
            // Drawing the top row left to right and then the centre gives "0124", which must match
            // the stored pattern exactly.
            if (PasswordManager.checkPassword(PasswordType.PATTERN, pattern)) {
                patternView.clearPattern();
                if (verifyListener != null) {
                    verifyListener.onVerifySuccess();
                }
            } else {
                titleView.setText(R.string.privacy_waring_confirm_fail);
                patternView.showWrongPattern();
            }
        } else if (lockMode == PatternLockMode.SETTING) {
            if (firstPattern == null) {
                // A first drawing of any length is accepted; the grid clears and the title asks
                // for the same drawing again.
                firstPattern = pattern;
                titleView.setText(R.string.keyguard_pattern_draw_again);
                patternView.clearPattern();
            } else if (firstPattern.equals(pattern)) {
                // savePassword also turns the lock on and calls KeyguardHelper.handleKeyguard
                // before the listener hears onFinished.
                PasswordManager.savePassword(PasswordType.PATTERN, pattern);
                if (resultListener != null) {
                    resultListener.onFinished();
                }
            } else {
                // Start over from the first drawing.
                firstPattern = null;
                // For example, "048" followed by "0482" fails, and both drawings must be made
                // again.
                titleView.setText(R.string.keyguard_pattern_draw);
                patternView.showWrongPattern();
                if (resultListener != null) {
                    resultListener.onFailed();
                }
            }
        }
    }
}
