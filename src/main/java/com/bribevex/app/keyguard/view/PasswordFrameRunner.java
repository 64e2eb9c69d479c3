/*
 * Wraps KeyguardViewPasswordFrame.onInputComplete for one frame as a Runnable so it can be run
 * later.
 */
package com.bribevex.app.keyguard.view;

final class PasswordFrameRunner implements Runnable {
	final KeyguardViewPasswordFrame frame;

	PasswordFrameRunner(KeyguardViewPasswordFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		KeyguardViewPasswordFrame.onInputComplete(frame);
	}

}
