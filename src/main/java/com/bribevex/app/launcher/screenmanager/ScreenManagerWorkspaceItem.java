/*
 * Draws one thumbnail in the screen manager grid: a scaled copy of a workspace screen's content,
 * with a home icon and a delete icon on top. setCellLayout binds the screen and caches its content
 * view, and dispatchDraw paints that content inside the padding before drawing the child icons
 * over it. setHomeState and setBackgroundState keep integer states that choose the drawables, and
 * isHomeCurrent and isBackgroundCurrent read those states back.
 */
package com.bribevex.app.launcher.screenmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bribevex.app.BuildType;
import com.bribevex.app.ChannelConfig;
import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.R;

public class ScreenManagerWorkspaceItem extends ScreenManagerItemBase {

    CellLayout cellLayout;
    ScreenItemListener listener;

    private View cellContent;
    private ImageView homeIcon;
    private ImageView deleteIcon;
    /**
     * Starts at 2002, which setHomeState maps to the normal home drawables; isHomeCurrent is true
     * only for 2001.
     */
    private int homeState = 2002;
    private int backgroundState = 3002;
    private float padding;

    public ScreenManagerWorkspaceItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Ten density-independent pixels turned into pixels, so at density 2.0 the preview is
        // inset 20 px on every side.
        padding = 10.0f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        homeIcon = (ImageView)findViewById(R.id.zoom_home_icon);
        deleteIcon = (ImageView)findViewById(R.id.zoom_delete_icon);

        // Each click listener gets this item, so a tap on an icon can act on this thumbnail.
        deleteIcon.setOnClickListener(new ItemRemoveListener(this));
        homeIcon.setOnClickListener(new ItemSelectListener(this));
    }

    public final void setListener(ScreenItemListener listener) {

        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // With no bound screen no preview is drawn, but the child icons below are still drawn.
        if (cellLayout == null || cellContent == null) {

            if (ChannelConfig.channel != BuildType.publish) {

                Log.i("jo-lin.park", "Error " + "mCellLayout=" + cellLayout +
                        ",mCellContent=" + cellContent);
            }

        } else {

            cellLayout.setContentAlpha(1.0f);

            int contentWidth = cellContent.getWidth();
            int contentHeight = cellContent.getHeight();

            // Example: a 200x300 item with 10 px padding leaves 180x280; for a 720x1280 screen the
            // factors are 0.25 and 0.21875, and the smaller one, 0.21875, is used for both axes.
            float maxWidth = getMeasuredWidth() - padding * 2.0f;
            float maxHeight = getMeasuredHeight() - padding * 2.0f;

            // Same factor on both axes so the preview keeps its aspect ratio
            float scaleX = Math.min(maxWidth / contentWidth, maxHeight / contentHeight);
            float scaleY = Math.min(maxWidth / contentWidth, maxHeight / contentHeight);

            // The save and restore keep the translate and scale from reaching the child icons
            // drawn after this block.
            canvas.save();
            canvas.translate(padding, padding);
            canvas.scale(scaleX, scaleY);
            cellContent.draw(canvas);
            canvas.restore();
        }

        // Runs after the preview, so the home and delete icons sit on top of it.
        super.dispatchDraw(canvas);
    }

    final void setHomeState(int homeState) {

        this.homeState = homeState;

        // Values other than 2001 and 2002 are stored but leave the icon's drawables as they were.
        if (homeState == 2001) {

            homeIcon.setImageResource(R.drawable.zoom_home_current);
            homeIcon.setBackgroundResource(R.drawable.zoom_home_current_background);

        } else if (homeState == 2002) {

            homeIcon.setImageResource(R.drawable.zoom_home_nor);
            homeIcon.setBackgroundResource(R.drawable.zoom_home_normal_background);
        }
    }

    final boolean isHomeCurrent() {

        return homeState == 2001;
    }

    final void setBackgroundState(int backgroundState) {

        this.backgroundState = backgroundState;

        // Like setHomeState: 3001 and 3002 each pick a background, and any other value is stored
        // without changing it.
        if (backgroundState == 3001) {

            setBackgroundResource(R.drawable.zoom_current_screen_bg);

        } else if (backgroundState == 3002) {

            setBackgroundResource(R.drawable.zoom_item_background);
        }
    }

    final boolean isBackgroundCurrent() {

        return backgroundState == 3001;
    }

    final void setCellLayout(CellLayout cellLayout) {

        // When the item is unbound from a screen, the old content view is invalidated before the
        // reference to it is dropped.
        if (cellLayout == null && this.cellLayout != null && this.cellContent != null) {

            cellContent.invalidate();
        }

        this.cellLayout = cellLayout;

        if (this.cellLayout != null) {

            // The content view is cached here so dispatchDraw does not have to fetch it on every
            // frame.
            this.cellContent = this.cellLayout.getContentView();

        } else {

            this.cellContent = null;
        }
    }

    public final CellLayout getCellLayout() {

        return cellLayout;
    }
}
