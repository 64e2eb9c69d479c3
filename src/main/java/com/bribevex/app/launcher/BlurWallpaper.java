/*
 * Keeps one static blurred copy of the wallpaper and the wallpaper bitmap it came from. getBitmap
 * loads the wallpaper through WallpaperHelper and blurs it again only when that bitmap is a
 * different object from the remembered source. Blurring shrinks the image eight times each way,
 * then runs two rounds of a horizontal and a vertical box pass over its pixels. The copy and
 * source are read and written under the class lock, while the listener list is kept apart from
 * them. notifyListeners only calls the listeners and builds nothing, so whoever rebuilds the copy
 * must call it afterwards.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The blurred copy of the wallpaper that panels such as the all-apps pane show behind them.
 * Listeners hear when it has been built anew.
 */
public final class BlurWallpaper {
    /** The wallpaper is shrunk by this factor before it is blurred. */
    private static final int DOWNSCALE = 8;
    /**
     * Each box pass averages up to seven pixels, i - 3 through i + 3, and fewer at a line's ends.
     */
    private static final int BLUR_RADIUS = 3;
    /**
     * Listeners stay here until removed; addListener skips a listener already present, so each is
     * called at most once per notification.
     */
    private static final ArrayList<BlurListener> listeners = new ArrayList<BlurListener>();
    private static Bitmap blurred;
    /** The wallpaper bitmap the blurred copy was made from. */
    private static Bitmap source;

    private BlurWallpaper() {
    }

    public static void addListener(BlurListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(BlurListener listener) {
        listeners.remove(listener);
    }

    /** The blurred wallpaper, made from the loaded wallpaper when needed; null without one. */
    public static synchronized Drawable getDrawable(Context context) {
        Bitmap bitmap = getBitmap(context);
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    /** The blurred wallpaper bitmap, made when needed; null without a wallpaper. */
    static synchronized Bitmap getBitmap(Context context) {
        WallpaperHelper.loadWallpaper(context);
        Bitmap wallpaper = WallpaperHelper.getBitmap();
        if (wallpaper == null) {
            return null;
        }
        // Compared by identity: a wallpaper that is a new bitmap object is blurred again even if
        // its pixels are unchanged.
        if (blurred == null || source != wallpaper) {
            blurred = blur(wallpaper);
            source = wallpaper;
        }
        return blurred;
    }

    /** Whether the wallpaper changed since the blurred copy was made. */
    public static synchronized boolean needsRefresh(Context context) {
        // False before any copy exists; it reads WallpaperHelper's current bitmap without loading
        // one first.
        return blurred != null && source != WallpaperHelper.getBitmap();
    }

    /** Drops the blurred copy. */
    public static synchronized void release() {
        // Clearing source as well makes the next getBitmap blur afresh.
        blurred = null;
        source = null;
    }

    /** Tells the listeners that the blurred copy has been made anew. */
    static void notifyListeners() {
        // Iterates a copy so a listener may add or remove listeners from inside its callback
        // without upsetting the loop.
        for (BlurListener listener : new ArrayList<BlurListener>(listeners)) {
            listener.onBackgroundChanged();
        }
    }

    /** A small, box-blurred copy of the bitmap; drawn stretched it looks soft. */
    static Bitmap blur(Bitmap bitmap) {
        // A 1080x1920 wallpaper becomes 135x240; max keeps a side shorter than 8 pixels at 1
        // rather than 0.
        int width = Math.max(1, bitmap.getWidth() / DOWNSCALE);
        int height = Math.max(1, bitmap.getHeight() / DOWNSCALE);
        // Copied into a mutable ARGB_8888 bitmap so setPixels below can write into it and each int
        // holds the 8-bit channels that boxBlur unpacks.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // A horizontal and a vertical box pass, twice, come close to a gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            // Rows first: pixels into buffer, each row starting at row * width with neighbours 1
            // apart.
            boxBlur(pixels, buffer, width, height, 1, width);
            // Then columns, buffer back into pixels: count is the height, neighbours are width
            // apart and each column starts at its index, so every round ends with the result in
            // pixels.
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One box pass along lines of length count: line l starts at l * lineStep and its pixels lie
     * step apart.
     */
    private static void boxBlur(int[] in, int[] out, int count, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < count; i++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int n = 0;
                // The window is clipped to the line, and n counts the pixels actually summed; for
                // i = 0 in a line of 10 it covers k 0 to 3 and divides by 4.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(count - 1, i + BLUR_RADIUS); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0 to 255 even when the colour's top bit is
                    // set.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division rounds each channel average down before the channels are packed
                // back together.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
