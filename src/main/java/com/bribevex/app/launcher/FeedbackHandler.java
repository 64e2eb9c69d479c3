/*
 * Turns numbered messages from the feedback flow into UI steps on UserFeedBack: it shows or
 * removes the sending dialog, finishes the screen and shows result messages. The no-argument
 * Handler constructor binds it to the looper of the thread that creates it.
 */
package com.bribevex.app.launcher;

import android.os.Handler;
import android.os.Message;

final class FeedbackHandler extends Handler {
	
	final UserFeedBack feedback;

	FeedbackHandler(final UserFeedBack feedback) {
		this.feedback = feedback;
	}
	
	@Override
	public void handleMessage(final Message message) {
		// Message codes: 4 shows the sending dialog, 2 reports success and closes, 3 reports
		// failure, 1 reports the network message, 5 reports empty text.
		switch (message.what) {
		case 4:
			if (!this.feedback.isFinishing()) {
				this.feedback.showDialog(UserFeedBack.DIALOG_SENDING);
			}
			break;
		case 2:
			// Dropping queued success messages stops a second one from showing the message again.
			this.removeMessages(2);
			if (!this.feedback.isFinishing()){
				this.feedback.removeDialog(UserFeedBack.DIALOG_SENDING);
				this.feedback.finish();
			}
			// The success message is shown even when the screen is already finishing.
			this.feedback.showMessage(R.string.userfeedback_success);
			break;
		case 3:
			this.feedback.removeDialog(UserFeedBack.DIALOG_SENDING);
			this.feedback.showMessage(R.string.userfeedback_failed);
			break;
		case 1:
			this.feedback.showMessage(R.string.connected_net);
			break;
		case 5:
			this.feedback.showMessage(R.string.userfeedback_no_text);
			break;
		default:
			break;
		}
	}
}
