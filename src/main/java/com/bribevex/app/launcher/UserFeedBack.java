/*
 * Collects a feedback title and a description and sends them from a worker thread. All buttons
 * share one onClick: the clear buttons empty their field, submit runs submit(), and the left
 * button finishes the activity. submit checks the input and the network on the UI thread and
 * reports each outcome as a message code on the handler. SubmitFeedbackTask runs the send on its
 * own thread, and submitFeedback posts 2 or 3 to the same handler.
 */
package com.bribevex.app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevex.app.LoadingDialog;
import com.bribevex.app.net.FeedbackServer;

/**
 * The feedback screen opened from the launcher menu: a title and a description, each with an
 * "n/300" counter and a clear button (TitleWatcher, DescriptionWatcher), sent on a thread by
 * SubmitFeedbackTask; FeedbackHandler shows the outcome.
 */
public class UserFeedBack extends AppActivity implements View.OnClickListener {
    /** The sending dialog, shown while SubmitFeedbackTask runs. */
    static final int DIALOG_SENDING = 1001;

    EditText titleEdit;
    EditText descriptionEdit;
    TextView titleCounter;
    TextView descriptionCounter;
    View titleClear;
    View descriptionClear;
    /**
     * Every outcome of submit and submitFeedback reaches the screen as a message code on this
     * handler.
     */
    final Handler handler = new FeedbackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_feedback);
        titleEdit = (EditText) findViewById(R.id.feedback_title_edit);
        descriptionEdit = (EditText) findViewById(R.id.feedback_description_edit);
        titleCounter = (TextView) findViewById(R.id.feedback_title_counter);
        descriptionCounter = (TextView) findViewById(R.id.feedback_description_counter);
        titleClear = findViewById(R.id.feedback_title_clear);
        descriptionClear = findViewById(R.id.feedback_description_clear);
        titleEdit.addTextChangedListener(new TitleWatcher(this));
        descriptionEdit.addTextChangedListener(new DescriptionWatcher(this));
        titleClear.setOnClickListener(this);
        descriptionClear.setOnClickListener(this);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
        // btn_left closes the screen without sending anything.
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_title_clear:
                // Setting empty text fires the field's TextWatcher just as an edit does.
                titleEdit.setText("");
                break;
            case R.id.feedback_description_clear:
                descriptionEdit.setText("");
                break;
            case R.id.feedback_submit:
                submit();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Without a description nothing is sent (message 5), nor without a network (message 1);
     * otherwise the sending dialog shows (message 4) and the text goes out on a thread.
     */
    private void submit() {
        // Because of trim, a description of only spaces counts as empty. The title is not checked
        // and may be empty.
        if (descriptionEdit.getText().toString().trim().length() == 0) {
            handler.sendEmptyMessage(5);
        } else {
            NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // With no active network, or one that is not connected, the send stops before the
            // sending message is queued.
            if (info == null || !info.isConnected()) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(4);
                // The network call runs on a new thread named SubmitFeedback, off the main thread.
                new Thread(new SubmitFeedbackTask(this), "SubmitFeedback").start();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_SENDING) {
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMessage(R.string.feedback_sending);
            // Not cancelable, so back does not dismiss the dialog while the send runs.
            dialog.setCancelable(false);
            return dialog;
        }
        // Other ids go to Activity's default handling.
        return super.onCreateDialog(id);
    }

    final void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the title and description to the feedback host; runs off the main thread. The
     * handler reports success (2) or failure (3).
     */
    final void submitFeedback() {
        String versionName = null;
        try {
            // If the lookup fails, versionName stays null and the feedback is still sent.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // Title and description go out exactly as typed, without trimming.
        boolean sent = FeedbackServer.send(getPackageName(), versionName, titleEdit.getText().toString(),
                descriptionEdit.getText().toString());
        // The boolean from FeedbackServer.send picks the code: true posts 2, false posts 3.
        handler.sendEmptyMessage(sent ? 2 : 3);
    }
}
