package com.bribevex.app.launcher;

import android.widget.TextView;

/**
 * Interface definition for an item with a label.
 */
public interface LabelledItem {
	void prepare();
	boolean isActive();
	void refresh();
	TextView getLabel();
	}
