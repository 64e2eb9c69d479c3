/*
 * Runs one animated-dots view inside a wallpaper container for the whole app. attach puts a hidden
 * view into a container, and start makes it visible for a registered source name. pause and resume
 * stop and restart the frame loop, reset clears and hides, and release also detaches. A non-null
 * current means started; paused stops motion and touch dots but keeps the last frame on screen.
 */
package com.bribevex.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN for the particle live-wallpaper engine. The real engine renders particle effects
 * described by a theme's config.xml; this one does not read the config. It adds a plain view to
 * the wallpaper container that draws slowly falling dots while started, and start, pause, resume,
 * setVisible, reset and release switch that view as the engine's callers expect. A touch adds a
 * dot where the finger is.
 */
public final class LiveWallpaperEngine {
    private static final LiveWallpaperEngine INSTANCE = new LiveWallpaperEngine();

    /** Config paths by source name (setSource / start). */
    private static final Map<String, String> sources = new HashMap<String, String>();

    private FrameLayout container;
    private DotsView view;
    /**
     * Name of the started source; null while stopped.
     */
    private String current;
    private boolean paused;

    private LiveWallpaperEngine() {
    }

    public static LiveWallpaperEngine getInstance() {
        return INSTANCE;
    }

    public static void setSource(String name, String path) {
        sources.put(name, path);
    }

    /**
     * Adds the drawing view (hidden until started) to the container.
     */
    public void attach(Activity activity, FrameLayout wallpaperContainer) {
        // Drops any earlier view first, so at most one view is ever attached.
        release();
        container = wallpaperContainer;
        view = new DotsView(activity);
        view.setVisibility(View.GONE);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts drawing the named source, if it was set and a container is attached.
     */
    public void start(String name) {
        // Before attach, or for an unknown name, nothing happens and current keeps its old value.
        if (view == null || !sources.containsKey(name)) {
            return;
        }
        current = name;
        paused = false;
        view.setVisibility(View.VISIBLE);
        // Starts the onDraw loop, which keeps posting itself while running.
        view.invalidate();
    }

    public void pause() {
        // Only sets the flag. The next onDraw draws the dots in place and posts no further frame,
        // so the loop stops.
        paused = true;
    }

    public void resume() {
        // The invalidate is needed because a paused view has stopped scheduling frames.
        if (paused && current != null && view != null) {
            paused = false;
            view.invalidate();
        }
    }

    /**
     * Shows or hides a started wallpaper.
     */
    public void setVisible(boolean visible) {
        if (view != null && current != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops and hides the wallpaper; the view stays attached.
     */
    public void reset() {
        current = null;
        paused = false;
        if (view != null) {
            // clear marks every dot for respawn, so a later start begins with a fresh random
            // layout.
            view.clear();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Stops and removes the view from its container.
     */
    public void release() {
        reset();
        if (container != null && view != null) {
            container.removeView(view);
        }
        container = null;
        view = null;
    }

    public void onTouch(MotionEvent event) {
        // Only a finger-down while running adds a dot; moves and ups are ignored.
        if (view != null && current != null && !paused && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.addDot(event.getX(), event.getY());
        }
    }

    private boolean isRunning() {
        return current != null && !paused;
    }

    /** Falling dots, redrawn each frame while the engine runs. */
    private final class DotsView extends View {
        private static final int COUNT = 40;
        private final float[] xs = new float[COUNT];
        private final float[] ys = new float[COUNT];
        private final Random random = new Random();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius = DesktopUtils.dpToPx(3);
        /**
         * Ring index of the slot the next touch dot takes.
         */
        private int next;

        DotsView(Context context) {
            super(context);
            paint.setColor(0xCCFFFFFF);
            clear();
        }

        void clear() {
            // Only xs is reset: a negative x is the marker onDraw checks before respawning a dot.
            for (int i = 0; i < COUNT; i++) {
                xs[i] = -1;
            }
        }

        void addDot(float x, float y) {
            xs[next] = x;
            ys[next] = y;
            // Wraps at COUNT, so the 41st touch dot overwrites slot 0. Touch dots take over
            // falling-dot slots in turn.
            next = (next + 1) % COUNT;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // Before layout the size is 0, and random.nextInt(0) would throw, so drawing waits for
            // a real size.
            if (w == 0 || h == 0) {
                return;
            }
            for (int i = 0; i < COUNT; i++) {
                // A dot respawns when it is marked or once it has fallen below the bottom. With
                // w=1080 and h=1920 it gets x in 0..1079 and y in -1919..0, so it enters from
                // above after a random delay.
                if (xs[i] < 0 || ys[i] > h) {
                    xs[i] = random.nextInt(w);
                    ys[i] = -random.nextInt(h);
                }
                canvas.drawCircle(xs[i], ys[i], radius, paint);
                if (isRunning()) {
                    // Each running frame moves a dot down by half its radius; paused dots stay
                    // put.
                    ys[i] += radius / 2;
                }
            }
            if (isRunning()) {
                // Schedules the next frame only while running, which is what stops the loop on
                // pause or reset.
                postInvalidateOnAnimation();
            }
        }
    }
}
