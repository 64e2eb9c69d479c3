/*
 * Concrete password frame that forwards success, cancel and the input-enabled query to a
 * PasswordCallback set with setCallback. Without a callback, success and cancel do nothing and
 * input counts as disabled, so entries go through isPasswordCorrect. It also sizes its padding
 * from its measured size and remeasures its children to fill the padded area.
 */
package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bribevex.app.DesktopUtils;

public class KeyguardViewPasswordSetting extends KeyguardViewPasswordFrame {

    private PasswordCallback callback;

    public KeyguardViewPasswordSetting(Context context) {
        this(context, null);
    }

    public KeyguardViewPasswordSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Padding scales with the measured size: at 1080x1920 this gives 118 px sides, 51 px top
        // and 72 px bottom, before any navigation bar height is added.
        int hPadding = (int) (getMeasuredWidth() * 0.11f);
        int tPadding = (int) (getMeasuredHeight() * 0.027f);
        int bPadding = (int) (getMeasuredHeight() * 0.038f);
        if (DesktopUtils.hasNavigationBar()) {
            bPadding = bPadding + DesktopUtils.getNavigationBarHeight(getContext());
        }
        setPadding(hPadding, tPadding, hPadding, bPadding);

        // Each child is remeasured to exactly the inner area, 844 by 1797 px in the example above.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                            MeasureSpec.EXACTLY));
        }

    }

    public final void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    final void onPasswordVerified() {
        if (callback != null) {
            callback.onPasswordVerified();
        }
    }

    @Override
    final void onCancelRequested() {
        if (callback != null) {
            callback.onCancelRequested();
        }
    }

    @Override
    final boolean isInputEnabled() {
        return callback != null ? callback.isInputEnabled() : false;
    }
}
