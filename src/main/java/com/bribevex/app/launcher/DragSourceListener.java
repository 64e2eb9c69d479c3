/*
 * Callback to a drag's source after a drop, giving the receiving view and whether the drop
 * succeeded.
 */
package com.bribevex.app.launcher;

import android.view.View;

public interface DragSourceListener {

	void onDropCompleted(View target, DragObject d, boolean success);

}
