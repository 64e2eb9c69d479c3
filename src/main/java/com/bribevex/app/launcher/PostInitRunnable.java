/*
 * When run, loads the wallpaper into the wallpaper view of the owning ApplyThemeRunnable's
 * launcher.
 */
package com.bribevex.app.launcher;

final class PostInitRunnable implements Runnable{
	final ApplyThemeRunnable owner;

	PostInitRunnable(ApplyThemeRunnable owner){
		this.owner = owner;
	}

	public final void run(){
		owner.launcher.wallpaperView.loadWallpaper();
	}
}
