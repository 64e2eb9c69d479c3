/*
 * Notification listener that mirrors the active notifications that have a content intent into a
 * static, ordered map of KeyguardEntry objects. The lock screen reads the map through getEntries.
 * On connect, every active notification is replayed through onNotificationPosted; later posts and
 * removals keep the map current.
 */
package com.bribevex.app.keyguard;

import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.bribevex.app.keyguard.fortysevendeg.swipelistview.KeyguardEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lock screen's notification source. Once the user grants notification access, the system
 * binds this listener; it keeps each posted notification that opens something (has a content
 * intent) as a lock-list entry, until the notification is removed. Callbacks arrive on the main
 * thread, where the lock screen reads the entries.
 */
public class KeyguardNotificationService extends NotificationListenerService {

    /** The entries by notification key, in posting order. */
    private static final LinkedHashMap<String, KeyguardEntry> entries = new LinkedHashMap<String, KeyguardEntry>();

    /**
     * The kept notifications' entries, oldest first.
     */
    public static List<KeyguardEntry> getEntries() {
        // Returns a copy, so callers can iterate while later callbacks change the map.
        return new ArrayList<KeyguardEntry>(entries.values());
    }

    @Override
    public void onListenerConnected() {
        // The replay makes notifications posted before the listener was bound appear as well.
        for (StatusBarNotification sbn : getActiveNotifications()) {
            onNotificationPosted(sbn);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if (notification.contentIntent == null) {
            // An update that drops its content intent removes the earlier entry under the same
            // key.
            entries.remove(keyOf(sbn));
            return;
        }
        KeyguardEntry entry = new KeyguardEntry();
        entry.key = keyOf(sbn);
        entry.pendingIntent = notification.contentIntent;
        if (Build.VERSION.SDK_INT >= 19) {
            // The title is preferred. Without one the text is used, and both may be null.
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            entry.title = title != null ? title : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        } else {
            // Below API 19 there are no extras to read, so the ticker text serves as the title.
            entry.title = notification.tickerText;
        }
        // Re-putting an existing key keeps its first insertion position in a LinkedHashMap, so an
        // updated notification keeps its place in the list.
        entries.put(entry.key, entry);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        entries.remove(keyOf(sbn));
    }

    /** Package, tag and id name a notification on every version the listener runs on (18 on). */
    private static String keyOf(StatusBarNotification sbn) {
        // For example, package com.example with no tag and id 5 gives "com.example|null|5".
        return sbn.getPackageName() + "|" + sbn.getTag() + "|" + sbn.getId();
    }
}
