/*
 * A floating view that shows a copy of the dragged icon in the drag layer and follows the finger.
 * show adds it and places it so the touch point stays where the icon was grabbed. moveTo then
 * repositions it on each move, while a short decelerating animation drifts it by configured
 * offsets. removeLater detaches it after the current event.
 */
package com.bribevex.app.launcher;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bribevex.app.launcher.util.LauncherHelper;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * This class encapsulates a bitmap that can be animated around the screen
 */
public final class DragView extends View {

	private Bitmap bitmap;
	private Paint paint;

	/**
	 * Optional point and region set by the drag code. The region starts as the full icon.
	 */
	private Point registrationPoint = null;
	private Rect dragRegion = null;

	DragLayer.LayoutParams layoutParams;

	DragLayer dragLayer = null;
	private boolean drawn = false;
	/**
	 * Drift the animation has applied so far. moveTo adds it so that moves keep the drift.
	 */
	float animatedOffsetX = 0f;
	float animatedOffsetY = 0f;
	private int touchOffsetX;
	private int touchOffsetY;
	ValueAnimator animator;

	public DragView(Launcher launcher, Bitmap icon, int touchX, int touchY,
			int iconWidth, int iconHeight) {
		super(launcher);

		dragLayer = launcher.getDragLayer();

		Resources res = getResources();
		int offset = res.getInteger(R.integer.config_dragViewExtraPixels);
		int offsetX = res.getDimensionPixelSize(R.dimen.dragViewOffsetX);
		int offsetY = res.getDimensionPixelSize(R.dimen.dragViewOffsetY);
		// Runs 110 ms from 0 to 1. DragViewOffsetListener turns each step into a pixel delta
		// toward dragViewOffsetX/Y.
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(110L);
		animator.setInterpolator(new DecelerateInterpolator(2.5f));
		animator.addUpdateListener(new DragViewOffsetListener(this, offsetX, offsetY));

		// The point in our scaled bitmap that the touch events are located
		bitmap = Bitmap
				.createBitmap(icon, 0, 0, iconWidth, iconHeight, null, true);
		dragRegion = new Rect(0, 0, iconWidth, iconHeight);
		touchOffsetX = touchX;
		touchOffsetY = touchY;

		// Measures once at construction with no constraints, so the view has the bitmap's size
		// before it is added.
		final int ms = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		measure(ms, ms);
	}

	public final void setRegistrationPoint(Point point) {
		registrationPoint = point;
	}

	public final Point getRegistrationPoint() {
		return registrationPoint;
	}

	public final void setDragRegion(Rect region) {
		dragRegion = region;
	}

	public final Rect getDragRegion() {
		return dragRegion;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size always equals the cropped bitmap, whatever the parent offers.
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// Records the first draw so callers can check isDrawn.
		drawn = true;
		canvas.drawBitmap(bitmap, 0f, 0f, paint);
	}

	public final boolean isDrawn() {
		return drawn;
	}

	@Override
	@TargetApi(11)
	public final void setAlpha(float alpha) {
		// View.setAlpha exists only from Honeycomb on, so alpha is also applied through the paint.
		// The paint is created lazily here; until then drawing uses a null paint.
		if (LauncherHelper.isHoneycomb()) {
			super.setAlpha(alpha);
		}
		if (paint == null) {
			paint = new Paint();
		}
		paint.setAlpha((int) (alpha * 255));
		invalidate();
	}


	/**
	 * Must run before moveTo, which reuses the layout params made here. A touch at (300, 500) with
	 * grab offset (40, 60) puts the view at (260, 440).
	 */
	public final void show(int touchX, int touchY) {
		dragLayer.addView(this);
		DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
		lp.width = bitmap.getWidth();
		lp.height = bitmap.getHeight();
		lp.x = touchX - touchOffsetX;
		lp.y = touchY - touchOffsetY;
		lp.customPosition = true;
		super.setLayoutParams(lp);
		layoutParams = lp;
		animator.start();
	}

	final void moveTo(int touchX, int touchY) {
		DragLayer.LayoutParams lp = layoutParams;
		lp.x = touchX - touchOffsetX + (int) animatedOffsetX;
		// The new position takes effect on the drag layer's next layout.
		lp.y = touchY - touchOffsetY + (int) animatedOffsetY;
		dragLayer.requestLayout();
	}

	final void removeLater() {
		// Posting delays removal until the current event handling has finished.
		post(new RemoveDragViewRunnable(this));
	}
}
