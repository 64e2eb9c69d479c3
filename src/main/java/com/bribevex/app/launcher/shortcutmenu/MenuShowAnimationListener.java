/*
 * Hides the menu background while the menu's show animation runs, then shows it again and fades it
 * in when the animation ends.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class MenuShowAnimationListener implements Animation.AnimationListener {

	final ShortcutMenu owner;

	MenuShowAnimationListener(ShortcutMenu shortcutMenu) {
		owner = shortcutMenu;
	}

	public final void onAnimationStart(Animation animation) {
		owner.menuBackground.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		owner.menuBackground.setVisibility(View.VISIBLE);
		// The fade-in animation is loaded on the first end and then kept on the menu, so later
		// shows reuse it.
		if (owner.fadeInAnimation == null) {
			owner.fadeInAnimation = AnimationUtils.loadAnimation(owner.context,
					android.R.anim.fade_in);
		}
		owner.menuBackground.startAnimation(owner.fadeInAnimation);
	}
}
