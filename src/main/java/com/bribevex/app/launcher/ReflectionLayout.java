/*
 * Draws each child as usual and then a flipped, fading copy of its icon area just below it.
 * Reflections are built lazily in drawChild from the child's drawing cache and kept in bitmapCache
 * keyed by the child view, so each one is built once and reused on later draws. Entries are
 * recycled and dropped when a child is removed, when removeBitmap is called, and when the layout
 * leaves the window; the next draw then builds them again.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;
import com.bribevex.app.sailwidget.SailWidgetHostView;

import java.util.HashMap;
import java.util.Map;

public final class ReflectionLayout extends BaseGridLayout {
    HashMap<TextView, CharSequence> textLabels = new HashMap<TextView, CharSequence>();
    HashMap<View, Bitmap> bitmapCache = new HashMap<View, Bitmap>();

    private Paint backgroundPaint = new Paint();
    private Paint gradientPaint = new Paint();

    /**
     * Both sizes are read from resources in the constructor and fix which slice of each child is
     * reflected and where the reflection is drawn.
     */
    private int iconSize = -1;
    private int iconPaddingTop = -1;

    private Matrix flipMatrix = new Matrix();

    public ReflectionLayout(Context context) {
        super(context);

        backgroundPaint.setColor(Color.TRANSPARENT);

        iconSize = context.getResources().getDimensionPixelOffset(R.dimen.app_icon_size);
        iconPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.app_icon_padding_top);
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        Bitmap cache = null;
        Bitmap reflection = bitmapCache.get(child);

        if (reflection == null) {
            boolean validForReflection = false;

            // Folder icons that are animating or open get no reflection; since nothing is stored
            // for them, they are checked again on each draw.
            if (child instanceof FolderIcon
                    && (((FolderIcon) child).animating || ((FolderIcon) child).folderInfo.opened)) {
                validForReflection = false;
            } else {
                validForReflection = true;
            }

            if (validForReflection) {
                // cache the icon
                child.clearFocus();
                child.setPressed(false);

                // The child's caching flag and cache background are forced for the snapshot and
                // restored afterwards; a non-zero background first destroys the old cache so the
                // rebuild uses the transparent one.
                boolean willNotCache = child.willNotCacheDrawing();
                child.setWillNotCacheDrawing(false);

                int color = child.getDrawingCacheBackgroundColor();
                child.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

                if (color != 0)
                    child.destroyDrawingCache();

                child.buildDrawingCache();
                Bitmap cachedBitmap = child.getDrawingCache();

                if (cachedBitmap == null) {
                    cache = null;
                } else {
                    // Keeps a slice that starts iconPaddingTop pixels down and is iconPaddingTop +
                    // iconSize tall; with padding 8 and icon 48 that is rows 8 to 63, 56 rows.
                    cache = Bitmap.createBitmap(cachedBitmap, 0, iconPaddingTop, cachedBitmap.getWidth(), iconPaddingTop + iconSize);
                    child.destroyDrawingCache();
                }
                child.setWillNotCacheDrawing(willNotCache);
                child.setDrawingCacheBackgroundColor(color);
            }

            // also cache the reflection
            if (cache != null) {
                int w = cache.getWidth();
                int h = cache.getHeight();

                // flip the reflection vertically
                flipMatrix.reset();
                flipMatrix.preScale(1, -1);

                // The normal reflection is the slice's lower half flipped, 28 rows in the 56-row
                // example; the tall one starts a quarter down and is three quarters tall, 42 rows
                // from row 14.
                if (!BitmapFunSupport.isSupported() || !DesktopUtils.isTallReflectionEnabled()) {
                    reflection = Bitmap.createBitmap(cache, 0, h/ 2, w, h / 2, flipMatrix, false);
                } else {
                    reflection = Bitmap.createBitmap(cache, 0, h / 4, w, (int)(h * 0.75), flipMatrix, false);
                }

                if (reflection != null) {
                    Canvas shaderCanvas = new Canvas(reflection);
                    LinearGradient shader = new LinearGradient(0, 0, 0, reflection.getHeight(), 0x50FFFFFF, 0x00000000, Shader.TileMode.CLAMP);

                    gradientPaint.setShader(shader);
                    gradientPaint.setAlpha(180);
                    // DST_IN scales the reflection's alpha by the gradient, from 0x50 at its top
                    // to 0 at its bottom, further reduced by the paint alpha of 180.
                    gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    shaderCanvas.drawRect(0, 0, reflection.getWidth(), reflection.getHeight(), gradientPaint);
                }

                // Reflections of SailWidgetHostView children are not stored, so they are rebuilt
                // on every draw.
                if (child instanceof SailWidgetHostView) {
                    ((SailWidgetHostView)child).getChildAt(0);
                } else {
                    bitmapCache.put(child, reflection);
                }
            }
        }    

        if (reflection != null) {
            canvas.save();
            // The reflection starts iconSize pixels below the child's top.
            canvas.drawBitmap(reflection, child.getLeft(), child.getTop() + iconSize, null);
            canvas.restore();
        }

        return more;
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        Bitmap cache = bitmapCache.get(child);

        if ((cache != null) && !cache.isRecycled())
            cache.recycle();

        bitmapCache.remove(child);
    }

    /**
     * Lets callers discard a child's reflection so the next draw rebuilds it from the child's
     * current look.
     */
    public final void removeBitmap(View child) {
        Bitmap cache = bitmapCache.get(child);

        if ((cache != null) && !cache.isRecycled())
            cache.recycle();

        bitmapCache.remove(child);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        for (Map.Entry<View, Bitmap> entry : bitmapCache.entrySet()) {
            Bitmap bitmap = entry.getValue();

            if ((bitmap != null) && !bitmap.isRecycled())
                bitmap.recycle();

        }

        bitmapCache.clear();
    }
}
