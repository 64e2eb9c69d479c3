/*
 * Robolectric tests of icon lock marks that run the full launcher: markedMail installs a fake mail
 * app, stores its shortcut row, saves a password, starts the launcher and sends the notice
 * broadcast. Tests then find the icon by package with iconOf and read getLockState, which is 0
 * before the notice, 1 after it and 0 again after a launch, alongside LockedApps. startLauncher is
 * reused to stand up a second launcher over the same stored items.
 */
package com.bribevex.app.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.keyguard.data.LockedApps;
import com.bribevex.app.keyguard.password.PasswordManager;
import com.bribevex.app.keyguard.password.PasswordType;
import com.bribevex.app.launcher.BubbleTextView;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.PagedViewIcon;
import com.bribevex.app.launcher.RecommendFolderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The icon lock marks (J10): a notice for a package marks its icons while the lock is on; a launch
 * from the home screen clears the mark; the stored marks come back on the icons a new launcher binds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class KeyguardIconMarkTest {

    /**
     * Depth-first search for the first view of the given type whose ItemInfo tag carries an intent
     * for the package; views without a tag, an intent or a component are skipped, and null means
     * no match.
     */
    static <T extends View> T iconOf(View root, String packageName, Class<T> type) {
        if (type.isInstance(root) && root.getTag() instanceof com.bribevex.app.launcher.ItemInfo) {
            Intent intent = ((com.bribevex.app.launcher.ItemInfo) root.getTag()).intent;
            if (intent != null && intent.getComponent() != null
                    && packageName.equals(intent.getComponent().getPackageName())) {
                return type.cast(root);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = iconOf(((ViewGroup) root).getChildAt(i), packageName, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The launcher for the HOME intent, past the welcome screen. */
    static Launcher startLauncher() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Idling runs the work queued while the activity was set up, which can include starting
        // the welcome screen.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult welcome = shadowOf(launcher).getNextStartedActivityForResult();
        if (welcome != null) {
            // Answering the welcome screen with RESULT_OK lets the launcher continue; when no
            // welcome screen was started, nothing is answered.
            shadowOf(launcher).receiveResult(welcome.intent, Activity.RESULT_OK, new Intent());
        }
        // The workspace loads on the loader thread and binds on the main thread.
        RecommendFolderTest.waitFor(() -> !launcher.isWorkspaceLocked());
        return launcher;
    }

    /** A mail app installed, its shortcut on the third page and a password set; marks it by a notice. */
    static Launcher markedMail() throws InterruptedException {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity and its MAIN/LAUNCHER filter make the package look installed and launchable
        // to the launcher.
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(mail, filter);
        ContentValues row = new ContentValues();
        row.put("title", "Mail");
        row.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(mail).toUri(0));
        row.put("container", -100);
        row.put("screen", 2);
        row.put("cellX", 0);
        row.put("cellY", 0);
        row.put("spanX", 1);
        row.put("spanY", 1);
        row.put("itemType", 1);
        // The row goes straight into the favorites provider before any launcher starts, so the
        // loader binds it like any stored item.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.bribevex.app.launcher.settings/favorites?notify=false"), row);
        // Saving a password turns the lock on; without it the notice below would leave no mark.
        PasswordManager.savePassword(PasswordType.DIGITAL, "4321");
        Launcher launcher = startLauncher();
        // Checked before the notice, so the mark seen later comes from the broadcast and not from
        // the stored row.
        assertEquals(0, iconOf(launcher.getWorkspace(), "com.example.mail", BubbleTextView.class).getLockState());

        launcher.sendBroadcast(new Intent("com.bribevex.app.appicon.bubble")
                .putExtra("notify_msg_package_name", "com.example.mail").putExtra("notify_msg_type", 1));
        // Idling delivers the broadcast to the launcher's receiver before the launcher is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void noticeMarksTheIconAndALaunchClearsIt() throws InterruptedException {
        Launcher launcher = markedMail();
        BubbleTextView icon = iconOf(launcher.getWorkspace(), "com.example.mail", BubbleTextView.class);
        assertEquals(1, icon.getLockState());
        assertTrue(LockedApps.getLockedPackages().contains("com.example.mail"));

        launcher.onClick(icon);
        // The click clears both the icon's state and the stored package entry.
        assertEquals(0, icon.getLockState());
        assertFalse(LockedApps.getLockedPackages().contains("com.example.mail"));
    }

    @Test
    public void marksComeBackOnTheIconsOfANewProcess() throws InterruptedException {
        markedMail();
        // A restart: a new launcher binds new icons for the same stored items.
        Launcher launcher = startLauncher();
        assertEquals(1, iconOf(launcher.getWorkspace(), "com.example.mail", BubbleTextView.class).getLockState());
        // The drawer's icons are searched only after loadContent has filled it.
        launcher.getAppsCustomizePagedView().loadContent();
        PagedViewIcon inDrawer = iconOf(launcher.getAppsCustomizePagedView(), "com.example.mail", PagedViewIcon.class);
        assertEquals(1, inDrawer.getLockState());
        inDrawer.performClick();
        // Idled so that work posted by the click runs before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, inDrawer.getLockState());
    }
}
