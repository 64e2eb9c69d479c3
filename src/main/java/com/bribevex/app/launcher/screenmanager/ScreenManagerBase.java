/*
 * Shared base for the screen manager panels. It casts the hosting context to the launcher, finds
 * the cell layout once inflation finishes, sets it to 3 by 3 and turns touch splitting off for its
 * children. Subclasses supply the click, long-click and drop handling, while drag end and drag
 * cancel do nothing here.
 */
package com.bribevex.app.launcher.screenmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bribevex.app.launcher.DragSourceListener;
import com.bribevex.app.launcher.DragTarget;
import com.bribevex.app.launcher.DropTarget;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.util.LauncherHelper;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class ScreenManagerBase extends FrameLayout
        implements View.OnClickListener, View.OnLongClickListener,
        DropTarget, DragSourceListener, DragTarget {
    protected ScreenManagerCellLayout cellLayout;
    protected Launcher launcher;

    public ScreenManagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be created with the launcher activity as its context, or this cast throws
        // ClassCastException.
        this.launcher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.cellLayout = (ScreenManagerCellLayout) findViewById(R.id.sm_content);
        this.cellLayout.setGridSize(3, 3);
        // With splitting off, a second finger is sent to the child already being touched instead
        // of starting a parallel gesture on another preview.
        if (LauncherHelper.supportsMotionEventSplitting()) {
            this.cellLayout.getChildrenContainer()
                    .setMotionEventSplittingEnabled(false);
        }
    }

    protected final boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public final void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public final void onDragEnd(Object obj) {
    }

    @Override
    public final void onDragCancel() {
    }
}
