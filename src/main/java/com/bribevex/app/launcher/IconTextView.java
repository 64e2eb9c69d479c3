/*
 * Draws only its icon's bitmap, centred horizontally between the compound paddings and placed at
 * the icon's top padding; super.onDraw is not called, so this view's own text is not drawn.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public final class IconTextView extends TextView {

    PagedViewIcon icon;

    Paint iconPaint;

    public IconTextView(Context context, PagedViewIcon icon) {
        super(context);

        this.icon = icon;
        this.iconPaint = new Paint();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Bitmap bitmap = icon.getBitmap();

        if (bitmap != null) {
            // For width 100, paddings of 10 and 10, a 48 px bitmap and no scroll, x is 10 + (100 -
            // 10 - 10 - 48) / 2 = 26.
            int x = getScrollX() + getCompoundPaddingLeft() +
                (getWidth() - getCompoundPaddingRight() - getCompoundPaddingLeft() - bitmap.getWidth()) / 2;

            canvas.drawBitmap(bitmap, x, icon.getPaddingTop(), iconPaint);
        }
    }
}
