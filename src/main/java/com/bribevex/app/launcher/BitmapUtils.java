/*
 * Static helpers that each build a new ARGB_8888 bitmap from a source bitmap. createIconBitmap
 * fits the whole icon into the launcher's square icon size. createBackground instead crops the
 * middle of the source to fill that square. createShadowBitmap pads the bitmap and draws a
 * blurred, downward-shifted silhouette behind it. The class also holds one shared 1x1 bitmap, made
 * lazily under the class lock, and a reflective lookup of the global search activity that reports
 * every failure as null.
 */
package com.bribevex.app.launcher;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap helpers for icons, shadows and backgrounds.
 */
public final class BitmapUtils {
    /** Colour of the shadow createShadowBitmap casts. */
    private static final int SHADOW_COLOR = 0x99000000;
    private static Bitmap emptyBitmap;

    private BitmapUtils() {
    }

    /** The icon scaled to the launcher's icon size, whole and centred. */
    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        // Same dimension BubbleTextView uses for its icon bounds, so icons made here are drawn
        // without rescaling.
        int size = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The smaller ratio makes the longer side fit exactly; for size 96 and a 192x96 icon the
        // scale is 0.5, giving 96x48 placed from y 24 to 72 with clear bands above and below.
        float scale = Math.min((float) size / icon.getWidth(), (float) size / icon.getHeight());
        float width = icon.getWidth() * scale;
        float height = icon.getHeight() * scale;
        RectF dst = new RectF((size - width) / 2f, (size - height) / 2f, (size + width) / 2f, (size + height) / 2f);
        new Canvas(result).drawBitmap(icon, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    /**
     * The drawable's bitmap with a soft shadow of shadowSize pixels around it; the result is
     * 2 * shadowSize larger each way.
     */
    public static Bitmap createShadowBitmap(BitmapDrawable drawable, Context context, int shadowSize) {
        Bitmap source = drawable.getBitmap();
        // BlurMaskFilter rejects a radius of zero or less, so shadowSize 0 still gets a 1-pixel
        // blur and a 1-pixel margin on each side.
        int pad = Math.max(1, shadowSize);
        Bitmap result = Bitmap.createBitmap(source.getWidth() + 2 * pad, source.getHeight() + 2 * pad,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(SHADOW_COLOR);
        shadowPaint.setMaskFilter(new BlurMaskFilter(pad, BlurMaskFilter.Blur.NORMAL));
        // An alpha-only copy takes the paint's colour when drawn, so the shadow follows the icon's
        // shape rather than its pixels.
        Bitmap alpha = source.extractAlpha();
        // Shifted down by half the pad so the shadow falls below the icon; with pad 4 the
        // silhouette is drawn at (4, 6) while the icon sits at (4, 4).
        canvas.drawBitmap(alpha, pad, pad + pad / 2f, shadowPaint);
        // The alpha copy is used only here, so its memory is given back at once.
        alpha.recycle();
        // Drawn after the shadow so the icon covers it.
        canvas.drawBitmap(source, pad, pad, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** An icon-sized square filled by the middle of source (cropped, not squeezed). */
    public static Bitmap createBackground(Bitmap source, Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // Centred square crop: a 200x100 source gives side 100, left 50, top 0, and that square is
        // scaled to the icon size.
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, new Rect(left, top, left + side, top + side),
                new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** A bitmap to detach a Canvas from the one it drew into: one shared transparent pixel. */
    public static synchronized Bitmap getEmptyBitmap() {
        // A recycled bitmap cannot be drawn into, so a shared one that some caller recycled is
        // replaced; the synchronized method keeps two threads from each making one.
        if (emptyBitmap == null || emptyBitmap.isRecycled()) {
            emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return emptyBitmap;
    }

    /**
     * Calls getGlobalSearchActivity() of searchManager through reflection, for releases whose
     * SearchManager does not expose it; null when the call is not there or fails.
     */
    public static ComponentName getGlobalSearchActivity(SearchManager searchManager, Class<?> searchManagerClass) {
        try {
            // getMethod finds only public methods; a missing method, a failed call, a wrong
            // receiver or a result that is not a ComponentName all land in the catch below.
            return (ComponentName) searchManagerClass.getMethod("getGlobalSearchActivity").invoke(searchManager);
        } catch (Exception e) {
            return null;
        }
    }
}
