/*
 * Animation listener for showing the privacy panel. At start the panel becomes visible, the
 * transition flag is set and the live wallpaper pauses. At the end the view underneath is hidden,
 * the flag cleared and onPanelHidden called on the apps paged view.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.Animator2;
import com.bribevex.app.AnimationListener;

final class PanelShowListener implements AnimationListener{

	final Launcher launcher;

	PanelShowListener(Launcher launcher){
		this.launcher = launcher;
	}
	public final void onAnimationCancel(Animator2 animator) {
	}

	public final void onAnimationEnd(Animator2 animator) {
		// Over all apps the content is made INVISIBLE and keeps its layout, while over the
		// workspace the content view becomes GONE. The hide listener makes the same one visible
		// again when it starts.
		if (launcher.privacyOnAllApps) {
			launcher.appsCustomizeHost.getContentView().setVisibility(View.INVISIBLE);
		} else {
			launcher.contentView.setVisibility(View.GONE);
		}
		launcher.isPrivacyTransition = false;

		launcher.appsCustomizePagedView.onPanelHidden();
	}

	public final void onAnimationRepeat(Animator2 animator) {
	}

	public final void onAnimationStart(Animator2 animator){
		launcher.privacyView.setVisibility(View.VISIBLE);
		launcher.isPrivacyTransition = true;
		Launcher.pauseLiveWallpaper();
	}
}
