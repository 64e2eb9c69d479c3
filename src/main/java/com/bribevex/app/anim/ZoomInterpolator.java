package com.bribevex.app.anim;

import android.view.animation.DecelerateInterpolator;

/**
 * Curve of the screen manager's zoom into a page: starts fast and slows towards the end. Nothing
 * in the code gives its shape, so it is the plain framework deceleration, 1 - (1 - t)^2.
 */
public class ZoomInterpolator extends DecelerateInterpolator {
}
