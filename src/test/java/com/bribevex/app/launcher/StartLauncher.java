/*
 * Prints what a start produces instead of asserting. Failures in building the activity are caught
 * and printed, so the run ends early without failing. After the build, about two seconds of real
 * time and looper time let the loader bind. A first-run welcome request is then answered as a user
 * would, by building that activity, tapping its button and passing its result back. Only after
 * that is the decor view laid out at a fixed size, drawn and walked.
 */
package com.bribevex.app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.bribevex.app.recommend.RecommendManager;
import com.bribevex.app.stub.recommend.RecommendStandInServer;
import com.bribevex.app.welcomeActivity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (an example, not a test): runs the program under Robolectric as a user starts it. The
 * application comes up behind its provider (HostApplication), then Launcher for the HOME intent, or the activity
 * named by -Dstart.activity, goes through create, start, resume; the screen is drawn to target/start.png and what
 * it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        Class<? extends Activity> type;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            type = Launcher.class;
        } else {
            // Class.forName and asSubclass run before the try below, so an unknown or non-Activity
            // class name fails the run instead of being printed.
            type = Class.forName(name).asSubclass(Activity.class);
            // Any other activity gets an empty intent, with no action or category.
            intent = new Intent();
        }
        System.out.println("start: " + type.getName());
        // the recommend server is the stand-in on this machine (README, Stand-ins)
        RecommendStandInServer recommendServer = new RecommendStandInServer(
                new File("stubs/com/bribevex/app/stub/recommend/recommend-items.json"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RecommendManager.KEY_SERVER, recommendServer.start()).commit();
        ActivityController<? extends Activity> controller;
        try {
            // The try catches Throwable, so errors as well as exceptions during create, start and
            // resume end the run with the innermost cause printed.
            controller = Robolectric.buildActivity(type, intent).setup();
        } catch (Throwable t) {
            System.out.println("start: stopped at " + describe(t));
            return;
        }
        // the loader binds from its own thread through the main looper: let both run for a while
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // a first run shows the welcome screen over the home screen: the user taps its start button
        ShadowActivity.IntentForResult request = Shadows.shadowOf(controller.get()).getNextStartedActivityForResult();
        if (request != null && request.intent.getComponent() != null
                && WelcomeActivity.class.getName().equals(request.intent.getComponent().getClassName())) {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, request.intent).setup().get();
            System.out.println("start: first run: " + WelcomeActivity.class.getSimpleName() + ", its start button tapped");
            welcome.findViewById(R.id.btn_started).performClick();
            // The welcome screen's result code and intent are handed back to the first activity,
            // as if it had returned to it.
            Shadows.shadowOf(controller.get()).receiveResult(request.intent, Shadows.shadowOf(welcome).getResultCode(),
                    Shadows.shadowOf(welcome).getResultIntent());
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        View root = controller.get().getWindow().getDecorView();
        // 720 × 1280 px is the configured 360 × 640 dp at xhdpi, twice as many pixels per dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // The class runs in NATIVE graphics mode, so this draw fills the bitmap with real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screen written to " + png.getAbsolutePath());
        print(root, "");
        // The activity is taken down through pause, stop and destroy before the server stops.
        controller.pause().stop().destroy();
        recommendServer.stop();
        System.out.println("start: closed");
    }

    /**
     * Follows getCause to the innermost throwable and returns its text with its top stack frame,
     * when it has one.
     */
    private static String describe(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        StackTraceElement[] trace = root.getStackTrace();
        return root + (trace.length > 0 ? " at " + trace[0] : "");
    }

    /** Prints the visible views that show something: their class, id and text. */
    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Ids of 0 or below print no name. An id with no resource entry makes the lookup
            // throw, and then the number is printed instead.
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            id = String.valueOf(view.getId());
        }
        // Any TextView subclass, such as a Button or an EditText, also prints its text.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("start: " + indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
