/*
 * Draws the shared WallpaperHelper bitmap centre-cropped to fill the view, or a flat colour when
 * there is none. loadWallpaper asks WallpaperHelper to load, which does nothing while a bitmap is
 * cached, then redraws; it starts the launcher's wallpaper colour task only when a bitmap exists.
 * refresh loads only when the cache is empty. The view keeps no bitmap of its own, so clearing
 * WallpaperHelper's cache changes what the next draw shows.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Draws the wallpaper bitmap behind the home screen (in R.id.wallpaper_container), in place of
 * the system wallpaper: scaled to cover the view, its middle part shown. Without a wallpaper it is
 * a dark plain colour.
 */
public class WallpaperView extends View {
    /** Shown while the system gives no wallpaper, so the white labels stay readable. */
    private static final int NO_WALLPAPER_COLOR = 0xff1b2631;
    final Launcher launcher;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap as it is scaled to the view.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public WallpaperView(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
    }

    /** Loads the system wallpaper, shows it and works out the label colour that suits it. */
    public final void loadWallpaper() {
        WallpaperHelper.loadWallpaper(this.launcher);
        invalidate();
        if (WallpaperHelper.getBitmap() != null) {
            Launcher.startWallpaperColorTask(this.launcher);
        }
    }

    /** Fades the wallpaper in over duration milliseconds. */
    public final void fadeIn(int duration) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        startAnimation(animation);
        setVisibility(VISIBLE);
    }

    /** Reloads after the wallpaper, theme or wallpaper colour changed. */
    public final void refresh() {
        if (WallpaperHelper.getBitmap() == null) {
            WallpaperHelper.loadWallpaper(this.launcher);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = WallpaperHelper.getBitmap();
        // A recycled bitmap cannot be drawn, so it is treated the same as having no wallpaper.
        if (bitmap == null || bitmap.isRecycled()) {
            canvas.drawColor(NO_WALLPAPER_COLOR);
            return;
        }
        // Skipped before the first layout, because a zero size would make the scale below
        // infinite.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio keeps the source rect inside the bitmap. For example, a 2160x1920
        // bitmap in a 1080x1920 view gives ratios 2 and 1, so scale is 1; the source is 1080x1920
        // at left 540, top 0, which is the middle part.
        float scale = Math.min((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
        int width = Math.round(getWidth() * scale);
        int height = Math.round(getHeight() * scale);
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        this.src.set(left, top, left + width, top + height);
        this.dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, this.src, this.dst, this.paint);
    }
}
