/*
 * Handles swipes on the keyguard entry list. onStartOpen stores the swipe direction in the host's
 * swipedRight, and onDismiss reads it later. onDismiss removes the dismissed rows, refreshes the
 * adapter and views, then acts on the first removed entry. A right swipe queues that entry's
 * pending intent or an activity start to run after unlock, then posts a page reset; any other
 * swipe asks the host callback to launch the dialer or messages.
 */
package com.bribevex.app.keyguard.view;

import android.content.Intent;

import com.bribevex.app.keyguard.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.bribevex.app.keyguard.fortysevendeg.swipelistview.KeyguardEntry;

final class KeyguardSwipeListener extends BaseSwipeListViewListener {
	final KeyguardViewHost2 host;
	
	KeyguardSwipeListener(KeyguardViewHost2 host) {
		this.host = host;
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
		if (right) {
			host.swipedRight = true;
		} else {
			host.swipedRight = false;
		}
	}


	@Override
	public void onDismiss(int[] reverseSortedPositions) {
		if (reverseSortedPositions != null) {
			KeyguardEntry viewItem = null;
			try {
				// The entry is read before any removal so it still names the swiped row; if the
				// lookup or a removal throws, viewItem becomes null and no launch follows.
				viewItem = host.adapter.getEntry(reverseSortedPositions[0]);
				for (int position : reverseSortedPositions) {
					host.adapter.removeEntry(position);
				}
			} catch (Exception e) {
				viewItem = null;
			} catch (Error e) {
				viewItem = null;
			}
			
			
			// The adapter is notified and the views refreshed even when removal failed.
			host.adapter.notifyDataSetChanged();
			host.refreshViews();
			
			if (viewItem != null) {
				// A swipe to the right unlocks first and then resets the pager after 100 ms. Other
				// swipes launch the dialer or messages at once.
				if (host.swipedRight) {
					if(host.getCallback() != null) {
						Intent intent = null;
						if (viewItem.pendingIntent != null) {
							if (host.pager != null) {
								host.pager.runAfterUnlock(new PendingIntentRunner(this, viewItem));
							}
						} else {
							try {
								// Only the dial and mms keys map to an intent; any other key
								// leaves it null, so nothing is queued, but the page reset is
								// still posted.
								if(host.dialKey.equals(viewItem.key)) {
									intent = KeyguardViewHost2.createIntent("dial");
								} else if(host.mmsKey.equals(viewItem.key)) {
									intent = KeyguardViewHost2.createIntent("mms");	
								} 
							} catch(Exception e) {
								e.printStackTrace();
							}
							
							if (intent != null) {
								if (host.pager != null) {
									host.pager.runAfterUnlock(new ActivityStartRunner(this, intent));
								}
							}
						}
						
						// Reset after a short delay.
						host.postDelayed(new PageResetRunner(this), 100);
					}
				} else {
					if(host.dialKey.equals(viewItem.key)) {
						host.getCallback().launchDialer();
					} else if(host.mmsKey.equals(viewItem.key)) {
						host.getCallback().launchMessages();	
					}
				}
			}
		}
	}	
}
