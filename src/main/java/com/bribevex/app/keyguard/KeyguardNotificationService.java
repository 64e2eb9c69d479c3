package com.bribevex.app.keyguard;

import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.bribevex.app.keyguard.fortysevendeg.swipelistview.d;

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
    private static final LinkedHashMap<String, d> entries = new LinkedHashMap<String, d>();

    /**
     * The kept notifications' entries, oldest first.
     */
    public static List<d> getEntries() {
        return new ArrayList<d>(entries.values());
    }

    @Override
    public void onListenerConnected() {
        for (StatusBarNotification sbn : getActiveNotifications()) {
            onNotificationPosted(sbn);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if (notification.contentIntent == null) {
            entries.remove(keyOf(sbn));
            return;
        }
        d entry = new d();
        entry.a = keyOf(sbn);
        entry.h = notification.contentIntent;
        if (Build.VERSION.SDK_INT >= 19) {
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            entry.b = title != null ? title : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        } else {
            entry.b = notification.tickerText;
        }
        entries.put(entry.a, entry);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        entries.remove(keyOf(sbn));
    }

    /** Package, tag and id name a notification on every version the listener runs on (18 on). */
    private static String keyOf(StatusBarNotification sbn) {
        return sbn.getPackageName() + "|" + sbn.getTag() + "|" + sbn.getId();
    }
}
