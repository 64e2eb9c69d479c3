/*
 * Shows its stored message as a long toast when run; XmlConfigParser posts it through
 * runOnUiThread to report parse errors.
 */
package com.bribevex.app.xml.parse;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private final String message;
	private final Context context;

	ToastRunnable(XmlConfigParser parser, Context context,
                  String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
	}
}
