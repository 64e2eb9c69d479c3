/*
 * A cell layout that draws an add icon centred over its normal content while
 * Launcher.shortcutMenuActive is true, and records the touch-down position in that state. The
 * two-argument constructor swaps in a zoom-add background and clears the active background.
 * isInsideAddIcon tests a point against the icon's centred bounds. setupListeners attaches an
 * AddPageClickListener for clicks.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AddCellLayout extends CellLayout {

	public AddCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AddCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalBackground = context.getResources().getDrawable(R.drawable.zoom_add_background);
		normalBackground.setFilterBitmap(true);
        activeBackground = null;
	}
	
	/**
	 * Field initialisers run right after the super constructor in every constructor, so all three
	 * get the decoded icon.
	 */
	Bitmap addIcon = BitmapFactory.decodeResource(getResources(), R.drawable.privacy_add_normal);
	
	public AddCellLayout(Context context) {
		super(context);
	}
	
	float downX;
	float downY;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (Launcher.shortcutMenuActive){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	  

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (Launcher.shortcutMenuActive){
			int addwidth = addIcon.getWidth();
			paint.setAntiAlias(true);
			// The vertical offset also uses the icon width: a 400x300 view with a 100 px wide icon
			// draws it at (150, 100).
			canvas.drawBitmap(addIcon, (getWidth() - addwidth) / 2, (getHeight() - addwidth) / 2, paint);
		}
		
	}
	
	// Whether the point lies within the add icon drawn at the center.
	static boolean isInsideAddIcon(AddCellLayout layout, float x, float y) {
		// Bounds are inclusive and use integer halves, e.g. a 401 px wide view with a 100 px icon
		// accepts x from 150 to 250.
		return x >= layout.getWidth() / 2 - layout.addIcon.getWidth() / 2
				&& x <= layout.getWidth() / 2 + layout.addIcon.getWidth() / 2
				&& y >= layout.getHeight() / 2 - layout.addIcon.getHeight() / 2
				&& y <= layout.getHeight() / 2 + layout.addIcon.getHeight() / 2;
	}
	
    @Override
    public final void setupListeners() {
    	setOnClickListener(new AddPageClickListener(this));
    }
    
}
