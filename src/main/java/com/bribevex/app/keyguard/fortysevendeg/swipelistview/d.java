package com.bribevex.app.keyguard.fortysevendeg.swipelistview;

import android.app.PendingIntent;

/**
 * One entry of the lock screen's swipe list: a notification or the dial/messages item.
 */
public class d {
    /** Key of the entry, compared with the host's dial and messages keys. */
    public String a;
    /** Sent when the entry is opened; null for the dial and messages items. */
    public PendingIntent h;
}
