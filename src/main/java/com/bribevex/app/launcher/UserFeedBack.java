package com.bribevex.app.launcher;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The feedback screen opened from the launcher menu: a title and a description, each with an
 * "n/300" counter and a clear button (TitleWatcher, DescriptionWatcher), sent on a thread by
 * SubmitFeedbackTask; FeedbackHandler shows the outcome.
 */
public class UserFeedBack extends AppActivity {
    EditText titleEdit;
    EditText descriptionEdit;
    TextView titleCounter;
    TextView descriptionCounter;
    View titleClear;
    View descriptionClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    final void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the title and description to the feedback host; runs off the main thread.
     */
    final void submitFeedback() {
        throw new UnsupportedOperationException("not written yet");
    }
}
