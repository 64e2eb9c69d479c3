package com.bribevex.app.widget.toggle;

import android.animation.ValueAnimator;

/**
 * The screen manager's zoom animation; the screen manager cancels it before starting another.
 * It is a plain value animator under the name the screen manager uses.
 */
public class AutoBrightSwitch extends ValueAnimator {
}
