/*
 * Exercises the launcher's animation wrappers under Robolectric by starting an animation and then
 * moving the paused main looper forward with advance, reading values part way through and after
 * the end. Recorder turns listener callbacks into strings, so the order of start, cancel and end
 * can be compared with a list. The last two tests start a full Launcher activity to drive a custom
 * view property and the drag view's settling motion.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bribevex.app.AnimSet;
import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.Animator2;
import com.bribevex.app.PropertyAnim;
import com.bribevex.app.ValueAnim;
import com.nineoldandroids.view.ViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The animation layer over nineoldandroids: value animations, sets, property animations, view helpers. */
@RunWith(RobolectricTestRunner.class)
public class AnimationLayerTest {

    /** Records the lifecycle calls in order. */
    private static final class Recorder extends AnimationListenerAdapter {
        /**
         * Callbacks are appended in the order they arrive. Each test makes its own Recorder, so
         * the list starts empty.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAnimationStart(Animator2 animation) {
            calls.add("start");
        }

        @Override
        public void onAnimationEnd(Animator2 animation) {
            calls.add("end");
        }

        @Override
        public void onAnimationCancel(Animator2 animation) {
            calls.add("cancel");
        }
    }

    /**
     * Animations advance only as the main looper is idled, so nothing moves until this is called.
     * Idling past an animation's duration lets its end callback run within the same call.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void valueAnimationRunsToItsEndThroughTheUpdateListener() {
        View view = new View(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        // The 300 ms duration with a linear interpolator puts the value near 0.5 at 150 ms, so the
        // scale lies strictly between 1.5 and 1. The second advance brings the total to 550 ms,
        // past the end, so the scale lands on 1.
        ValueAnim anim = ValueAnim.create(0f, 1f).setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        // the drawer's zoom listener: scale blends from 1.5 to 1 as the value goes 0 -> 1
        anim.addUpdateListener(new ScaleAnimationListener(null, view));
        anim.addListener(recorder);
        anim.start();
        advance(150);
        assertTrue(view.getScaleX() < 1.5f && view.getScaleX() > 1f);
        advance(400);
        assertEquals(1f, view.getScaleX(), 0.001f);
        // A run that finishes on its own reports only start and end, with no cancel in between.
        assertEquals(List.of("start", "end"), recorder.calls);
    }

    @Test
    public void cancelledAnimationCallsCancelThenEnd() {
        Recorder recorder = new Recorder();
        AnimatedValueSource anim = AnimatedValueSource.ofFloat(0f, 1f);
        anim.setDuration(1000);
        anim.addListener(recorder);
        anim.start();
        advance(100);
        // Cancelling 100 ms into a 1000 ms run reports cancel and then end. The value stays where
        // it stopped, below 1, and is not jumped to the final value.
        anim.cancel();
        assertEquals(List.of("start", "cancel", "end"), recorder.calls);
        assertTrue((Float) anim.getValue() < 1f);
    }

    @Test
    public void setPlaysChildrenTogetherAfterTheStaggerWithOneEndCall() {
        View a = new View(RuntimeEnvironment.getApplication());
        View b = new View(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        AnimSet set = new AnimSet();
        // The 200 ms stagger comes before the children's 100 ms run. At 150 ms neither child has
        // begun, so alpha is still 1. By 450 ms both have finished, since 200 + 100 = 300. The set
        // reports a single start and end, not one pair per child.
        set.setStagger(200);
        set.play(PropertyAnim.create(a, "alpha", new float[] {1f, 0f}))
                .with(PropertyAnim.create(b, "scaleX", new float[] {1f, 2f}));
        set.setDuration(100);
        set.addListener(recorder);
        set.start();
        advance(150);
        assertEquals(1f, a.getAlpha(), 0f);
        advance(300);
        assertEquals(0f, a.getAlpha(), 0f);
        assertEquals(2f, b.getScaleX(), 0f);
        assertEquals(List.of("start", "end"), recorder.calls);
    }

    @Test
    public void propertyAnimationDrivesTheDrawerSaturationProperty() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        AppsCustomizeHost host = (AppsCustomizeHost) launcher.findViewById(R.id.apps_customize_pane);
        // The property is named "sa" and is read back through host.getSa. Idling 200 ms against a
        // 100 ms duration ensures the final value of 2 has been applied.
        PropertyAnim anim = PropertyAnim.create(host, "sa", new float[] {1f, 2f}).setDuration(100);
        anim.start();
        advance(200);
        assertEquals(2f, host.getSa(), 0f);
    }

    @Test
    public void viewHelpersSetAndReadAlphaPivotScaleAndTranslation() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Each value is read back through the View getter or the ViewHelper getter, so both paths
        // have to agree with the ViewHelper setters.
        ViewHelper.setAlpha(view, 0.5f);
        ViewHelper.setPivotX(view, 10f);
        ViewHelper.setPivotY(view, 20f);
        ViewHelper.setScaleX(view, 2f);
        ViewHelper.setScaleY(view, 3f);
        ViewHelper.setTranslationX(view, 4f);
        ViewHelper.setTranslationY(view, 5f);
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertEquals(10f, view.getPivotX(), 0f);
        assertEquals(20f, view.getPivotY(), 0f);
        assertEquals(2f, ViewHelper.getScaleX(view), 0f);
        assertEquals(3f, ViewHelper.getScaleY(view), 0f);
        assertEquals(4f, view.getTranslationX(), 0f);
        assertEquals(5f, view.getTranslationY(), 0f);
    }

    @Test
    public void dragViewSlidesFromTheTouchToItsGrabOffset() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        int offsetY = launcher.getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY);
        // After 200 ms the drag view has settled at the shown point minus the 10, 10 offset passed
        // here, with the dragViewOffsetY dimension added vertically: x is 100 − 10 = 90 and y is
        // 200 − 10 + offsetY.
        DragView view = new DragView(launcher, android.graphics.Bitmap.createBitmap(40, 40,
                android.graphics.Bitmap.Config.ARGB_8888), 10, 10, 40, 40);
        view.show(100, 200);
        advance(200);
        assertEquals(90, view.layoutParams.x);
        assertEquals(190 + offsetY, view.layoutParams.y);
    }
}
