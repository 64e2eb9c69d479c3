package com.bribevex.app.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The icon lock marks (J10): a notice for a package marks its icons while the lock is on; a launch
 * from the home screen clears the mark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class KeyguardIconMarkTest {

    static BubbleTextView iconOf(View root, String packageName) {
        if (root instanceof BubbleTextView && root.getTag() instanceof com.bribevex.app.launcher.ItemInfo) {
            Intent intent = ((com.bribevex.app.launcher.ItemInfo) root.getTag()).intent;
            if (intent != null && intent.getComponent() != null
                    && packageName.equals(intent.getComponent().getPackageName())) {
                return (BubbleTextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                BubbleTextView found = iconOf(((ViewGroup) root).getChildAt(i), packageName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void noticeMarksTheIconAndALaunchClearsIt() {
        // A shortcut of a mail app on the third page.
        ContentValues row = new ContentValues();
        row.put("title", "Mail");
        row.put("intent", new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Inbox")
                .toUri(0));
        row.put("container", -100);
        row.put("screen", 2);
        row.put("cellX", 0);
        row.put("cellY", 0);
        row.put("spanX", 1);
        row.put("spanY", 1);
        row.put("itemType", 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.bribevex.app.launcher.settings/favorites?notify=false"), row);
        PasswordManager.savePassword(PasswordType.DIGITAL, "4321");
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Launcher launcher = controller.get();
        ShadowActivity.IntentForResult welcome = shadowOf(launcher).getNextStartedActivityForResult();
        if (welcome != null) {
            shadowOf(launcher).receiveResult(welcome.intent, Activity.RESULT_OK, new Intent());
        }
        BubbleTextView icon = iconOf(launcher.getWorkspace(), "com.example.mail");
        assertEquals(0, icon.getLockState());

        launcher.sendBroadcast(new Intent("com.bribevex.app.appicon.bubble")
                .putExtra("notify_msg_package_name", "com.example.mail").putExtra("notify_msg_type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, icon.getLockState());
        assertTrue(LockedApps.getLockedPackages().contains("com.example.mail"));

        launcher.onClick(icon);
        assertEquals(0, icon.getLockState());
        assertFalse(LockedApps.getLockedPackages().contains("com.example.mail"));
    }
}
