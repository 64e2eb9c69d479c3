/*
 * Runs the posted removal of a screen-manager tile: an empty screen is reported to the tile's
 * listener, and a non-empty one only raises a toast.
 */
package com.bribevex.app.launcher.screenmanager;

import android.widget.Toast;

import com.bribevex.app.launcher.R;

 final class ItemRemoveRunnable implements Runnable {
 	final ItemRemoveListener listener;
 	
 	ItemRemoveRunnable(ItemRemoveListener listener) {
 		this.listener = listener;
 	}
 	
 	public final void run() {
 		// A screen whose container still has children is not removed and only a toast is shown.
 		// With no cellLayout, removal goes ahead.
 		if ((this.listener.item.cellLayout != null) && (this.listener.item.cellLayout.getContainer().getChildCount() > 0)) {
 			Toast.makeText(this.listener.item.getContext(), R.string.screen_not_empty, Toast.LENGTH_SHORT).show();
 			
 			return;
 		}
 		
 		// With no listener set, the click has no effect.
 		if (this.listener.item.listener != null) {
 			this.listener.item.listener.onItemRemoved(this.listener.item);
 		}
 	}
 }
