/*
 * Image view that stores each bitmap as a shadowed copy inside a FastBitmapDrawable and skips
 * drawing once that bitmap is recycled.
 */
package com.bribevex.app.cleanmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.ImageView;

import com.bribevex.app.launcher.BitmapUtils;
import com.bribevex.app.launcher.FastBitmapDrawable;

public class CmImageView extends ImageView
{

    @Override
    @RemotableViewMethod
    public void setImageBitmap(Bitmap b)
    {
        // Any current drawable must be a FastBitmapDrawable. The old bitmap is captured first and
        // recycled only after the new drawable is installed, never while it is still shown.
        Bitmap old = null;
        if (getDrawable() != null)
        {
            old = ((FastBitmapDrawable)getDrawable()).getBitmap();
        }
        b = BitmapUtils.createShadowBitmap(
                new BitmapDrawable(getResources(), b), getContext(), 2);
        super.setImageDrawable(new FastBitmapDrawable(b));
        if (old != null && !old.isRecycled())
        {
            old.recycle();
        }
    }

    public CmImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Skipping super.onDraw avoids drawing a bitmap that has already been recycled.
        if (getDrawable() != null)
        {
            Bitmap b = ((FastBitmapDrawable)getDrawable()).getBitmap();
            if (b != null && !b.isRecycled())
            {
                super.onDraw(canvas);
            }
        }
    }
}
