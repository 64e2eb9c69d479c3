/*
 * Holds shared paints and density-scaled blur filters for drawing glows, shadows and cut-out
 * outlines, plus two curves that turn a 0 to 1 progress into an alpha. The static block sizes
 * every blur radius and the two pixel sizes from the screen density once, when the class loads, so
 * a later density change is not picked up. Each instance gets its own four paints, set up in the
 * constructor.
 */
package com.bribevex.app.launcher;

import android.graphics.BlurMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.TableMaskFilter;

public final class BlurStyles {

    private final Paint fillPaint;
    private final Paint strokePaint;
    private static final MaskFilter clipTable;

    private final Paint eraserPaint;
    private final Paint glowPaint;
    private int[] offset = new int[2];

    public static final int shadowSize;
    public static final int unitSize;

    static {
        float density = LauncherApplication.getScreenDensity();

        // 1 unit
        unitSize = (int) (1 * density);

        // 12 units
        shadowSize = (int) (12 * density);

        outerBlurLarge = new BlurMaskFilter(12 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurMedium = new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurSmall = new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurTiny = new BlurMaskFilter(1 * density, BlurMaskFilter.Blur.OUTER);

        innerBlurMedium = new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.NORMAL);
        innerBlurSmall = new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.NORMAL);
        innerBlurTiny = new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.NORMAL);

        clipTable = TableMaskFilter.CreateClipTable(0, 200);
    }

    BlurStyles() {
        this.fillPaint = new Paint();
        this.fillPaint.setFilterBitmap(true);
        this.fillPaint.setAntiAlias(true);

        this.strokePaint = new Paint();
        this.strokePaint.setFilterBitmap(true);
        this.strokePaint.setAntiAlias(true);

        this.eraserPaint = new Paint();
        // DST_OUT removes destination alpha wherever this paint draws, so it cuts shapes out of a
        // bitmap instead of painting them.
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.eraserPaint.setFilterBitmap(true);
        this.eraserPaint.setAntiAlias(true);

        this.glowPaint = new Paint();
        this.glowPaint.setMaskFilter(TableMaskFilter.CreateClipTable(180, 255));
    }

    @SuppressWarnings("unused")
    private static final BlurMaskFilter outerBlurLarge;
    @SuppressWarnings("unused")
    private static final BlurMaskFilter innerBlurMedium;
    @SuppressWarnings("unused")
    private static final BlurMaskFilter innerBlurSmall;
    private static final BlurMaskFilter innerBlurTiny;
    private static final BlurMaskFilter outerBlurMedium;
    private static final BlurMaskFilter outerBlurSmall;
    private static final BlurMaskFilter outerBlurTiny;

    public static float computeFadeOut(float fadeAmount) {
        // Falls from about 0.465 at fadeAmount 0 (0.6 to the power 1.5) to 0 at fadeAmount 1.
        return (float) Math.pow(0.6f * (1.0f - fadeAmount), 1.5);
    }

    public static float computeFadeIn(float fadeAmount) {
        // Rises on a 1.5-power curve and reaches 1 at 0.95, so the last 5 percent stays fully
        // opaque; for example 0.475 gives 0.5 to the power 1.5, about 0.354.
        return fadeAmount < 0.95f ? (float) Math.pow(fadeAmount / 0.95f, 1.5) : 1.0f;
    }
}
