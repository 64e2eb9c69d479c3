package com.bribevex.app.keyguard.view;

/**
 * Receives the page number each time a page becomes selected.
 */
public interface PageSelectionListener {
	void onPageSelected2(int pageNumber);
}
