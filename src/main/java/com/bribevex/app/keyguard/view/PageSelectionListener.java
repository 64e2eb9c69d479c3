package com.bribevex.app.keyguard.view;

/**
 * Receives the number of digits entered each time the input changes.
 */
public interface PageSelectionListener {
	void onDigitCountChanged(int digitCount);
}
