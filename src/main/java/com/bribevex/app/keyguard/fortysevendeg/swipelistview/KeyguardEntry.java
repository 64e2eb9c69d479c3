package com.bribevex.app.keyguard.fortysevendeg.swipelistview;

import android.app.PendingIntent;

/**
 * One entry of the lock screen's swipe list: a notification or the dial/messages item.
 */
public class KeyguardEntry {
    /** Key of the entry, compared with the host's dial and messages keys. */
    public String key;
    /** Shown in the list for a notification: its title, or its text when it has none. */
    public CharSequence title;
    /** Sent when the entry is opened; null for the dial and messages items. */
    public PendingIntent pendingIntent;
}
