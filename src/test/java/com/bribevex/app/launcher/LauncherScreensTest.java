/*
 * Starts the welcome, About and feedback activities on their own with Robolectric and checks what
 * their controls do. The main looper is advanced so that delayed animations and the feedback send
 * can complete.
 */
package com.bribevex.app.launcher;

import static com.bribevex.app.launcher.LauncherStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bribevex.app.welcomeActivity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the launcher opens besides the home screen: the first-run welcome, About and the
 * feedback form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherScreensTest {

    @Test
    public void welcomeShowsItsStartButtonAfterTheLogoAndTheButtonCloses() {
        // The activity is only created, not yet shown, so the start button is still invisible.
        org.robolectric.android.controller.ActivityController<WelcomeActivity> controller =
                Robolectric.buildActivity(WelcomeActivity.class).create();
        WelcomeActivity welcome = controller.get();
        TextView start = welcome.findViewById(R.id.btn_started);
        assertEquals(View.INVISIBLE, start.getVisibility());
        // Shown, the logo scales in for 600 ms, then the button fades in for 300 ms.
        controller.start().resume().visible();
        // 1000 ms covers the 600 ms logo animation plus the 300 ms fade.
        idle(1000);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheFacebookPage() {
        // setup runs the activity through create, start, resume and visible.
        AboutDesktop about = Robolectric.buildActivity(AboutDesktop.class).setup().get();
        TextView version = about.findViewById(R.id.tv_version);
        // Expects the version label, then a space, then the version string 1.0.
        assertEquals(about.getString(R.string.about_version) + " 1.0", version.getText().toString());
        about.findViewById(R.id.join_facebook).performClick();
        // The tap starts a view intent for a web page, which the shadow records instead of
        // opening.
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().toString().startsWith("https://www.facebook.com/"));
        about.findViewById(R.id.btn_left).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackCountsTheTextAndSendsIt() {
        UserFeedBack feedback = Robolectric.buildActivity(UserFeedBack.class).setup().get();
        // Submitting with no text only shows a toast; the short idle lets it post.
        feedback.findViewById(R.id.feedback_submit).performClick();
        idle(10);
        assertEquals(feedback.getString(R.string.userfeedback_no_text), ShadowToast.getTextOfLatestToast());

        feedback.descriptionEdit.setText("Nice");
        // Four characters typed against a limit of 300 give the counter text 4/300.
        assertEquals("4/300", feedback.descriptionCounter.getText().toString());
        assertEquals(View.VISIBLE, feedback.descriptionClear.getVisibility());
        // The clear button empties the text and hides the counter along with it.
        feedback.descriptionClear.performClick();
        assertEquals("", feedback.descriptionEdit.getText().toString());
        assertEquals(View.GONE, feedback.descriptionCounter.getVisibility());

        feedback.titleEdit.setText("Idea");
        feedback.descriptionEdit.setText("More pages");
        feedback.findViewById(R.id.feedback_submit).performClick();
        idle(10);
        assertNotNull("the sending dialog shows", ShadowDialog.getLatestDialog());
        // Polls up to 50 rounds of 20 ms, one second of looper time, until the send finishes the
        // activity.
        for (int i = 0; i < 50 && !feedback.isFinishing(); i++) {
            idle(20);
        }
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.userfeedback_success), ShadowToast.getTextOfLatestToast());
    }
}
