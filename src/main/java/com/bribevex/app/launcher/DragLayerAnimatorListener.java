/*
 * When the drag layer's animation ends, hands control back to DragLayer.finishAnimation for that
 * layer. Other animation events are ignored.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.Animator2;

final class DragLayerAnimatorListener extends AnimationListenerAdapter {
	
	final DragLayer dragLayer;
	
	DragLayerAnimatorListener(DragLayer dl) {
		dragLayer = dl;
	}

	@Override
	public final void onAnimationEnd(Animator2 animator) {
		DragLayer.finishAnimation(dragLayer);
	}

}
