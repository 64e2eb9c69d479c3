/*
 * Draws an icon bitmap as a Drawable, with an optional soft drop shadow behind it. The shadow is a
 * blurred alpha mask of the icon. It is built lazily on first draw and cached in one of two static
 * bitmaps, so all instances share it and its size comes from whichever icon built it first. The
 * icon is either stretched into getBounds() or, after setSrcAndDestRects, copied from a source
 * rect into a destination rect.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bribevex.app.DesktopUtils;

public class BubbleDrawable extends Drawable {

	/**
	 * Vertical shift of the light shadow, written when that shadow is built and shared by all
	 * instances.
	 */
	static float shadowOffset;
	/**
	 * Blur radius in pixels, reset by every constructor to 7 dp plus one; at density 2.0 it is 15.
	 * Shadow bitmaps are this much wider and taller than the icon.
	 */
	static int blurRadius;
	private Bitmap bitmap;
	private final Paint paint = new Paint();
	/**
	 * When true, drawWithShadow paints the cached shadow before the icon.
	 */
	boolean hasShadow = false; 
	boolean hasBounds = false;
	private int width;
	private int height;
	/**
	 * Switches on anti-aliasing and bitmap filtering, but only on the bounds path below.
	 */
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int alpha = 255;
	// Shadow bitmaps are shared by all instances, one per shadow variant
	private static Bitmap cachedShadowLight;
	private static Bitmap cachedShadowDark;

	/** Set once recycle() has run. */
	boolean recycled;

	private Rect dstRect;
	private Rect srcRect;

	public BubbleDrawable(Bitmap bitmap) {
		paint.setAntiAlias(true);
		this.bitmap = bitmap;
		if (this.bitmap != null) {
			width = this.bitmap.getWidth();
			height = this.bitmap.getHeight();
		} else {
			height = width = 0;
		}
		blurRadius = (int) (7 * LauncherApplication.getScreenDensity()) + 1;
	}

	@Override
	public final void draw(Canvas canvas) {
		drawWithShadow(canvas, true);
	}

	/**
	 * enableScaleDown picks the light shadow variant and false picks the dark one. A null or
	 * recycled bitmap draws nothing.
	 */
	public final void drawWithShadow(Canvas canvas, boolean enableScaleDown) {
		if (bitmap == null) {
			return;
		}
		if (bitmap.isRecycled()) {
			return;
		}
		Rect bounds;
		if (hasShadow) {
			bounds = new Rect();
			// The shadow is drawn at the canvas origin, sized icon plus blurRadius, not at
			// getBounds().
			bounds.set(0, 0, width + blurRadius, height + blurRadius);
			drawShadowBitmap(canvas, bounds, enableScaleDown);
		}
		// Without explicit rects the whole bitmap is scaled into the drawable's bounds. The filter
		// is then cleared so it does not carry over to later drawing on the same canvas.
		if (srcRect == null) {
			bounds = getBounds();
			canvas.setDrawFilter(drawFilter);
			canvas.drawBitmap(bitmap, null, bounds, paint);
			canvas.setDrawFilter(null);
		} else {
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		}
	}

	public final void setSrcAndDestRects(Rect srcRect, Rect dstRect) {
		this.srcRect = srcRect;
		this.dstRect = dstRect;
		hasBounds = true;
	}

	public final Rect getSrcRect() {
		return srcRect;
	}

	public final Rect getDstRect() {
		return dstRect;
	}

	/**
	 * Builds the requested variant on first use when blur is supported. Any Error or Exception,
	 * such as running out of memory, leaves the cache empty, so the shadow is skipped and building
	 * is retried on the next draw.
	 */
	private void drawShadowBitmap(Canvas canvas, Rect bounds, boolean enableScaleDown) {
		Bitmap shadow;
		if (enableScaleDown) {
			shadow = cachedShadowLight;
		} else {
			shadow = cachedShadowDark;
		}
		if (shadow == null && DesktopUtils.isBlurSupported()) {
			try {
				Bitmap bitmap = Bitmap.createBitmap(this.bitmap.getWidth()
						+ blurRadius, this.bitmap.getHeight() + blurRadius,
						Bitmap.Config.ARGB_8888);
				BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius,
						BlurMaskFilter.Blur.OUTER);
				Paint blurPaint = new Paint();
				blurPaint.setColor(0xB9000000);
				blurPaint.setMaskFilter(blurMaskFilter);
				int bitmapWidth = this.bitmap.getWidth();
				Bitmap alphaMask = this.bitmap.extractAlpha();
				
				Canvas bitmapCanvas = new Canvas(bitmap);
				Matrix matrix = new Matrix();
				// Shrinks the mask so the outer blur fits. For width 96 and blurRadius 15 the
				// scale is 96/126 ≈ 0.76, and transY ≈ 22.9 before any density term.
				float scalePar = ((float) bitmapWidth / (bitmapWidth + 2 * blurRadius));
				float transY = blurRadius * scalePar * 2.0f;
				float transX;
				if (enableScaleDown) {
					float trans = blurRadius * scalePar;
					// The light variant moves right by a third more than the scaled radius and
					// down one extra dp. The dark variant moves equally on both axes.
					transX = trans + trans / 3;
					transY += LauncherApplication.getScreenDensity();
					shadowOffset = transY;
				} else {
					transX = transY;
				}
				matrix.setTranslate(transX, transY);
				matrix.postScale(scalePar, scalePar);
				bitmapCanvas.drawBitmap(alphaMask, matrix, blurPaint);
				// The temporary mask is freed at once; only the finished shadow is kept.
				alphaMask.recycle();

				if (enableScaleDown) {
					cachedShadowLight = bitmap;
				} else {
					cachedShadowDark = bitmap;
				}
				shadow = bitmap;
			} catch (Error e) {
			} catch (Exception e) {
			}
		}
		if (shadow != null && !shadow.isRecycled()) {
			canvas.drawBitmap(shadow, null, bounds, paint);
		}
	}

	/**
	 * Draws the light shadow with its top-left at (x, y), whatever hasShadow is.
	 */
	public final void drawShadowAt(Canvas canvas, int x, int y) {
		Rect bounds = new Rect();
		bounds.set(x, y, x + (width + blurRadius), y + (height + blurRadius));
		drawShadowBitmap(canvas, bounds, true);
	}

	/**
	 * Once the bitmap is recycled, drawWithShadow's isRecycled check turns drawing into a no-op.
	 */
	public final void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		recycled = true;
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final void setAlpha(int newAlpha) {
		alpha = newAlpha;
		paint.setAlpha(newAlpha);
	}

	@Override
	public final void setFilterBitmap(boolean filter) {
		paint.setFilterBitmap(filter);
	}

	@Override
	public final int getIntrinsicWidth() {
		return width;
	}

	@Override
	public final int getIntrinsicHeight() {
		return height;
	}

	@Override
	public final int getMinimumWidth() {
		return width;
	}

	@Override
	public final int getMinimumHeight() {
		return height;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}
}
