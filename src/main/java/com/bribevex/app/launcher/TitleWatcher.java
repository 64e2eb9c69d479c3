/*
 * Shows the title field's clear button and counter only while the title holds non-whitespace text.
 * The counter reads the full length over 300.
 */
package com.bribevex.app.launcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class TitleWatcher implements TextWatcher {
	final UserFeedBack feedback;

	TitleWatcher(final UserFeedBack feedback) {
		this.feedback = feedback;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Reads titleEdit instead of s. The count includes surrounding spaces, so " hi " shows 4/300.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean isEnableClear = false;
		boolean isEnableCounter = false;

		if (feedback.titleEdit.getText() == null
				|| feedback.titleEdit.getText().toString().trim().equals("")) {
			isEnableClear = false;
			isEnableCounter = false;
		} else {
			isEnableClear = true;
			isEnableCounter = true;
			feedback.titleCounter.setText(feedback.titleEdit.getText()
					.length()
					+ "/300");
		}

		if (isEnableClear) {
			feedback.titleClear.setVisibility(View.VISIBLE);
		} else {
			feedback.titleClear.setVisibility(View.GONE);
		}

		if (isEnableCounter) {
			feedback.titleCounter.setVisibility(View.VISIBLE);
		} else {
			feedback.titleCounter.setVisibility(View.GONE);
		}
	}
}
