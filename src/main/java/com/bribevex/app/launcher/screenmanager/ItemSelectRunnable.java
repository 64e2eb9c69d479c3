/*
 * Posted by ItemSelectListener; when run, it passes the clicked tile to its listener's
 * onItemAdded, or does nothing if the tile has no listener.
 */
package com.bribevex.app.launcher.screenmanager;

 final class ItemSelectRunnable implements Runnable {	 	
 	final ItemSelectListener listener;
 	
 	ItemSelectRunnable(ItemSelectListener listener) {
 		this.listener = listener;
 	}
 	
 	public final void run() {
 		if (this.listener.item.listener != null)
 		  this.listener.item.listener.onItemAdded(this.listener.item);
 	}
 }
