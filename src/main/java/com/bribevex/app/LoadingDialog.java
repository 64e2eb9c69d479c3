/*
 * Builds a titleless dialog in code: a horizontal row holding a spinner and a message text, padded
 * on all sides by DesktopUtils.dpToPx(20).
 */
package com.bribevex.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while the launcher is busy (theme apply, workspace load ...).
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Dialog rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DesktopUtils.dpToPx(20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Left padding only, which spaces the text from the spinner by the same amount as the
        // outer padding.
        messageView.setPadding(pad, 0, 0, 0);
        content.addView(messageView);
        setContentView(content);
    }

    public void setMessage(int messageId) {
        // Takes a string resource id, not text.
        messageView.setText(messageId);
    }
}
