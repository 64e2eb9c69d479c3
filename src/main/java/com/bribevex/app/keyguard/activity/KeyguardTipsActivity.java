/*
 * Shows a tips dialog layout with a title, a message and an OK button that finishes the activity.
 * The message comes from the "tips_mode" int extra. With no intent, or with mode 100, it comes
 * from the platform version instead.
 */
package com.bribevex.app.keyguard.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribevex.app.launcher.AppActivity;
import com.bribevex.app.launcher.R;

public class KeyguardTipsActivity extends AppActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyguard_settings_dialog);

        titleView = (TextView)findViewById(R.id.alertTitle);
        titleView.setText(getResources().getString(R.string.keyguard_setting_text_tips_title));

        messageView = (TextView)findViewById(R.id.message);
        // Initial text only; each path below sets the message again.
        messageView.setText(getResources().getString(R.string.keyguard_setting_text_tips_43));

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent == null) {
            showDefaultMessage();
        } else {
            // A missing extra reads as 100, the same as asking for the default message.
            int tipMode = intent.getIntExtra("tips_mode", 100);
            if (tipMode == 100) {
                showDefaultMessage();
            } else {
                // Mode 102 picks tips_40 and 103 picks tips_23_1. Mode 104 and any other value
                // (for example 101) keep tips_43.
                int resId = R.string.keyguard_setting_text_tips_43;
                if (tipMode == 102) {
                    resId = R.string.keyguard_setting_text_tips_40;
                } else if (tipMode == 103) {
                    resId = R.string.keyguard_setting_text_tips_23_1;
                } else if (tipMode == 104) {
                    resId = R.string.keyguard_setting_text_tips_43;
                }

                messageView.setText(getResources().getString(resId));
            }
        }
    }

    private void showDefaultMessage() {
        int resId = R.string.keyguard_setting_text_tips_43;
        // Chooses by SDK level: 18 and up gets tips_43, 14 to 17 gets tips_40, and anything lower
        // gets tips_23_1; for example, level 16 gives tips_40.
        if (Build.VERSION.SDK_INT >= 18) {
            resId = R.string.keyguard_setting_text_tips_43;
        } else if (Build.VERSION.SDK_INT >= 14) {
            resId = R.string.keyguard_setting_text_tips_40;
        } else {
            resId = R.string.keyguard_setting_text_tips_23_1;
        }

        messageView.setText(getResources().getString(resId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the OK button is wired to this listener.
            case R.id.btn_ok:
                finish();
                break;
        }
    }
}
