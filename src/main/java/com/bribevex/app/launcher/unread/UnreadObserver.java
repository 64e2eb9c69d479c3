package com.bribevex.app.launcher.unread;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;

import com.bribevex.app.launcher.Launcher;

/**
 * Watches unread SMS/MMS and missed calls and reports their counts to the callbacks. Built as a
 * field of Launcher, so it touches the launcher's context only from register on.
 */
public class UnreadObserver {

    private static final Uri MMS_SMS_URI = Uri.parse("content://mms-sms/");
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    private static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");

    private final Launcher launcher;
    private final UnreadCallbacks callbacks;
    private ContentObserver messageObserver;
    private ContentObserver callObserver;

    public UnreadObserver(Launcher launcher, UnreadCallbacks callbacks) {
        this.launcher = launcher;
        this.callbacks = callbacks;
    }

    /** Starts watching and reports the current counts; a second call only reports them again. */
    public void register() {
        if (messageObserver == null) {
            Handler handler = new Handler();
            messageObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    callbacks.updateMessageCount(countMessages());
                }
            };
            callObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    callbacks.updateCallCount(countMissedCalls());
                }
            };
            ContentResolver resolver = launcher.getContentResolver();
            resolver.registerContentObserver(MMS_SMS_URI, true, messageObserver);
            resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
        }
        callbacks.updateMessageCount(countMessages());
        callbacks.updateCallCount(countMissedCalls());
    }

    public void unregister() {
        if (messageObserver != null) {
            ContentResolver resolver = launcher.getContentResolver();
            resolver.unregisterContentObserver(messageObserver);
            resolver.unregisterContentObserver(callObserver);
            messageObserver = null;
            callObserver = null;
        }
    }

    /** Unread SMS plus unread MMS in the inbox. */
    int countMessages() {
        return count(SMS_INBOX_URI, "read=0", null) + count(MMS_INBOX_URI, "read=0", null);
    }

    /** Missed calls not yet seen. */
    int countMissedCalls() {
        return count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=1",
                new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE)});
    }

    /**
     * Rows matching the selection; 0 when the provider is missing (null cursor) or the
     * permission to read it was not granted.
     */
    private int count(Uri uri, String selection, String[] args) {
        Cursor c;
        try {
            c = launcher.getContentResolver().query(uri, new String[] {"_id"}, selection, args, null);
        } catch (SecurityException e) {
            return 0;
        }
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
