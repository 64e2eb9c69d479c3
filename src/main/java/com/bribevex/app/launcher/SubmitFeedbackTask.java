package com.bribevex.app.launcher;

/**
 * Runs UserFeedBack.submitFeedback, printing any exception so it does not escape run.
 */
final class SubmitFeedbackTask implements Runnable {
	final UserFeedBack feedback;

	SubmitFeedbackTask(UserFeedBack feedback) {
		this.feedback = feedback;
	}

	public void run() {
		try {
			feedback.submitFeedback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
