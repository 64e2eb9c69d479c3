package com.bribevex.app.launcher.screenmanager;

import android.widget.Toast;

import com.bribevex.app.launcher.R;

 final class ItemClickRunnable implements Runnable {
 	final ItemClickListener clickListener;
 	
 	ItemClickRunnable(ItemClickListener clickListener) {
 		this.clickListener = clickListener;
 	}
 	
 	public final void run() {
 		// A screen whose container still has children is not removed and only a toast is shown.
 		// With no cellLayout, removal goes ahead.
 		if ((this.clickListener.item.cellLayout != null) && (this.clickListener.item.cellLayout.getContainer().getChildCount() > 0)) {
 			Toast.makeText(this.clickListener.item.getContext(), R.string.screen_not_empty, 0).show();
 			
 			return;
 		}
 		
 		if (this.clickListener.item.listener != null) {
 			this.clickListener.item.listener.onItemRemoved(this.clickListener.item);
 		}
 	}
 }
