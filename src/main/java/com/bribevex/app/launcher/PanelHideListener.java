package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.Animator2;
import com.bribevex.app.AnimationListener;

final class PanelHideListener implements AnimationListener{

	final Launcher launcher;

	PanelHideListener(Launcher launcher){
		this.launcher = launcher;
	}
	public final void onAnimationCancel(Animator2 animator) {
	}

	/**
	 * The content's scale is reset only when it differs from 1, which also makes the host visible
	 * again.
	 */
	public final void onAnimationEnd(Animator2 animator) {
		launcher.privacyView.setVisibility(View.GONE);
		launcher.isPrivacyTransition = false;
		if (launcher.appsCustomizeHost.getContentScale() != 1){
			launcher.appsCustomizeHost.setSa(1.0F);
			launcher.appsCustomizeHost.getContentView().setVisibility(View.VISIBLE);
		}
		// The blur background is released only when privacy was opened over the workspace.
		if (!launcher.privacyOnAllApps)
			launcher.releaseBlurBackground();

		Launcher.resumeLiveWallpaper();
	}

	public final void onAnimationRepeat(Animator2 animator) {
	}

	/**
	 * The view underneath is shown first, so it is already visible while the privacy view animates
	 * away.
	 */
	public final void onAnimationStart(Animator2 animator){
		if (launcher.privacyOnAllApps) {
			launcher.appsCustomizeHost.getContentView().setVisibility(View.VISIBLE);
		} else {
			launcher.contentView.setVisibility(View.VISIBLE);
		}
		launcher.isPrivacyTransition = true;
	}
}
