/*
 * Completes the controller's animated exit from the grid. When the animation starts, it hides the
 * grid and shows the normal views beneath the scaling workspace. When it ends, it removes the add
 * button, clears both animations and resets zoomed and animating, so the grid can be entered
 * again.
 */
package com.bribevex.app.launcher.screenmanager;

import android.view.View;
import android.view.animation.Animation;

final class ZoomAnimationListener implements Animation.AnimationListener {	
	
	final ScreenManagerController owner;
	
	ZoomAnimationListener(ScreenManagerController owner) {
		this.owner = owner;
	}
		
	public final void onAnimationStart(Animation animation) {
		this.owner.screenPages.clearItemCallbacks();
		this.owner.screenPages.setVisibility(View.GONE);
		this.owner.hotseat.setVisibility(View.VISIBLE);
		this.owner.workspace.setVisibility(View.VISIBLE);
		this.owner.screenNumView.setVisibility(View.VISIBLE);
	}
	
	public final void onAnimationRepeat(Animation animation) {
	}
	
	public final void onAnimationEnd(Animation animation) {
		this.owner.screenPages.clearAnimation();
		this.owner.screenPages.removeAddButton();
		this.owner.workspace.clearAnimation();
		ScreenManagerController.zoomed = false;
		this.owner.animating = false;
	}
	
}
