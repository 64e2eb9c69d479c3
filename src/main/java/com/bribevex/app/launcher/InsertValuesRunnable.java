/*
 * When run, inserts one row of prepared values at the all-apps content URI. The returned URI is
 * discarded.
 */
package com.bribevex.app.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;

final class InsertValuesRunnable implements Runnable {

	private final ContentResolver resolver;
	private final ContentValues values;

	InsertValuesRunnable(ContentResolver resolver, ContentValues values) {
		this.resolver = resolver;
		this.values = values;
	}

	@Override
	public final void run() {
		resolver.insert(AllAppsColumns.CONTENT_URI, values);
	}
}
