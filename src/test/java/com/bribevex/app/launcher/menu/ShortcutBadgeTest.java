/*
 * Checks that a workspace shortcut gets the unread-message badge only when its app is the one
 * registered under the "mms" key. Both apps are installed before the launcher starts, so its model
 * lists them. The registry entry and the count are set afterwards. Each app's shortcut is then
 * labelled onto a new icon view, and its key and badge count are read back.
 */
package com.bribevex.app.launcher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.launcher.AppInfo;
import com.bribevex.app.launcher.BubbleTextView;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.ShortcutInfo;
import com.bribevex.app.launcher.badge.ShortcutLabels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shortcut of the messaging app shows its unread count; other shortcuts show none. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBadgeTest {
    @Test
    public void messagingShortcutShowsTheUnreadCount() throws Exception {
        HomeScreen.install("com.example.sms", "com.example.sms.Main", "Messages", false);
        HomeScreen.install("com.example.notes", "com.example.notes.Main", "Notes", true);
        Launcher launcher = HomeScreen.start().get();
        AdaptConfigRegistry.INSTANCE.update("mms", "com.example.sms", "com.example.sms.Main");
        launcher.updateMessageCount(4);

        // Counts the two apps as they are found, so the final check fails if either is missing
        // from the model instead of passing with no assertions run.
        int seen = 0;
        for (AppInfo app : launcher.getModel().allApps.data) {
            ShortcutInfo shortcut = app.makeShortcut();
            BubbleTextView icon = new BubbleTextView(launcher);
            ShortcutLabels.applyLabel(icon, shortcut);
            if (app.getPackageName().equals("com.example.sms")) {
                assertEquals("mms", shortcut.systemKey);
                assertEquals(4, icon.getBadgeCount());
                seen++;
            } else if (app.getPackageName().equals("com.example.notes")) {
                assertNull(shortcut.systemKey);
                assertEquals(0, icon.getBadgeCount());
                seen++;
            }
        }
        assertEquals(2, seen);
    }
}
