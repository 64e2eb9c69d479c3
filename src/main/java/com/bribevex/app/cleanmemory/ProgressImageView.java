/*
 * Image view that fills from the bottom to show a percentage: onDraw clips away the top of the
 * icon in proportion to the missing progress. setProgress switches between a low and a high image
 * at 80 percent. Dark themes use drawables; otherwise it uses bitmaps that loadIcons composites
 * once per process from the theme's icons and circle images.
 */
package com.bribevex.app.cleanmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.theme.ThemeManager;
import com.bribevex.app.launcher.LauncherApplication;
import com.bribevex.app.launcher.R;

public class ProgressImageView extends ImageView {
	/**
	 * Static, so the padding and height come from whichever instance was constructed or laid out
	 * last, and all instances share them.
	 */
	private static float paddingPx;
	private static float progressHeight;
	private static final Paint maskPaint = new Paint();
	private int progress;

    static {
        // DST_IN keeps the pixels already on the canvas only where the bitmap being drawn has
        // alpha, scaled by that alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paddingPx = context.getResources().getDisplayMetrics().density * 10;
        LauncherApplication.onLauncherResumed();
	}

    protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Progress fills the height minus paddingPx at top and bottom. Example: height 100 px at
		// density 2 gives padding 20 and progressHeight 60.
		progressHeight = getHeight() - 2.0f * paddingPx;
	}

	/**
	 * The image is chosen here rather than in onDraw, where setting it would ask for yet another
	 * draw.
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		if (progress < 80) {
            if (ThemeManager.getInstance().getCurrent().isDarkTheme()) {
                setImageResource(R.drawable.onekey_clean_status_bar_min);
            } else {
                setImageBitmap(minIconBitmap);
            }
		} else {
            if (ThemeManager.getInstance().getCurrent().isDarkTheme()) {
                setImageResource(R.drawable.onekey_clean_status_bar_mid);
            } else {
                setImageBitmap(midIconBitmap);
            }
		}
		invalidate();
	}

    private static Bitmap minIconBitmap;
    private static Bitmap midIconBitmap;

    /**
     * Set even when the theme supplies no icons, so loading is tried only once and the bitmaps
     * then stay null.
     */
    public static boolean iconsLoaded = false;
    public final void loadIcons() {
        if (iconsLoaded) {
            return;
        }
        Bitmap minIcon = ThemeManager.getInstance().getCurrent().getIconBitmap();
        Bitmap midIcon = ThemeManager.getInstance().getCurrent().getMidIconBitmap();
        if (minIcon != null && midIcon != null) {
            int iconSize = (int) getContext().getResources().getDimension(R.dimen.app_icon_size);

            Bitmap scaledMinIcon = DesktopUtils.scaleBitmap(minIcon,
                    iconSize, iconSize);
            Bitmap scaledMidIcon = DesktopUtils.scaleBitmap(midIcon,
                    iconSize, iconSize);

            Bitmap alphaPreviewBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.taskmanager_circle_min);
            minIconBitmap = Bitmap.createBitmap(iconSize, iconSize,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(minIconBitmap);
            // The circle is drawn first and the icon is drawn over it with maskPaint, which leaves
            // the circle cut to the icon's shape.
            canvas.drawBitmap(alphaPreviewBitmap, 0, 0, null);
            canvas.drawBitmap(scaledMinIcon, 0, 0, maskPaint);

            alphaPreviewBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.taskmanager_circle_mid);
            midIconBitmap = Bitmap.createBitmap(iconSize, iconSize,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(midIconBitmap);
            canvas.drawBitmap(alphaPreviewBitmap, 0, 0, null);
            canvas.drawBitmap(scaledMidIcon, 0, 0, maskPaint);

            scaledMinIcon.recycle();
            scaledMidIcon.recycle();
        }
        iconsLoaded = true;
    }

	protected void onDraw(Canvas canvas) {
		// Continuing the example, progress 75 gives offset 0.25 * 60 + 20 = 35, so only rows from
		// 35 down are drawn. Progress 100 clips just the top padding, and progress 0 leaves only
		// the bottom padding.
		float offset = (100 - progress) / 100.0f * progressHeight + paddingPx;

		canvas.clipRect(0, offset, getWidth(), getHeight());
		super.onDraw(canvas);
	}
}
