/*
 * Keeps the description field's clear button and counter in step with its text. Both are hidden
 * while the text is empty or only whitespace. Otherwise both are shown, and the counter reads the
 * length over 300.
 */
package com.bribevex.app.launcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DescriptionWatcher implements TextWatcher {
	final UserFeedBack feedback;

	DescriptionWatcher(final UserFeedBack feedback) {
		this.feedback = feedback;
	}

	public void afterTextChanged(final Editable s) {
	}

	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	/**
	 * Reads descriptionEdit rather than c, and counts untrimmed length, so " ab " shows 4/300
	 * although only "ab" made it non-empty.
	 */
	public void onTextChanged(CharSequence c, int start, int before, int count) {
		boolean isEnableClear = false;
		boolean isEnableCounter = false;

		if (this.feedback.descriptionEdit.getText() == null
				|| this.feedback.descriptionEdit.getText().toString().trim()
						.equals("")) {

			isEnableClear = false;
			isEnableCounter = false;
		} else {
			isEnableClear = true;
			isEnableCounter = true;
			this.feedback.descriptionCounter.setText(this.feedback.descriptionEdit.getText()
					.length()
					+ "/300");
		}

		if (isEnableClear) {
			this.feedback.descriptionClear.setVisibility(View.VISIBLE);
		} else {
			this.feedback.descriptionClear.setVisibility(View.GONE);
		}

		if (isEnableCounter) {
			this.feedback.descriptionCounter.setVisibility(View.VISIBLE);
		} else {
			this.feedback.descriptionCounter.setVisibility(View.GONE);
		}
	}
}
