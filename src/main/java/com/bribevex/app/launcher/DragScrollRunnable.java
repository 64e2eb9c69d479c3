/*
 * Scrolls a DragScrollView one step per run in the set direction. It reposts the view's scroll
 * runnable every 10 ms until an edge is reached.
 */
package com.bribevex.app.launcher;

final class DragScrollRunnable implements Runnable {
	
	final DragScrollView scrollView;
	
	private int direction;
	
	DragScrollRunnable(DragScrollView dsv) {
		scrollView = dsv;
	}

	@Override
	public final void run() {
		// direction 0 scrolls up, anything else scrolls down
		if(direction == 0) {
			// Scrolling up may overshoot the top by edgeSize before it stops.
			if(scrollView.getScrollY() <= -scrollView.edgeSize) {
				return;
			}
			scrollView.scrollBy(0, -scrollView.scrollSpeed);
		} else {
			// Scrolling down stops once the visible bottom reaches the content height. Returning
			// here also ends the repost loop.
			if(scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getContentHeight()) {
				return;
			}
			scrollView.scrollBy(0, scrollView.scrollSpeed);
		}
		
		scrollView.scrollHandler.postDelayed(scrollView.scrollRunnable, 10);
	}

	final void setDirection(int dir) {
		direction = dir;
	}

}
