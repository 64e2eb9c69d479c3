package com.bribevex.app.launcher.unread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** Unread messages and missed calls reach the launcher's callbacks, now and on each change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class UnreadObserverTest {

    /** A system provider that answers every query with a number of rows. */
    public static final class Rows extends ContentProvider {
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            for (int i = 0; i < count; i++) {
                cursor.addRow(new Object[] {i});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final List<String> counts = new ArrayList<>();

    private final UnreadCallbacks callbacks = new UnreadCallbacks() {
        @Override
        public void updateMessageCount(int count) {
            counts.add("mms " + count);
        }

        @Override
        public void updateCallCount(int count) {
            counts.add("dial " + count);
        }
    };

    @Test
    public void countsAreReportedOnRegisterAndOnEachChange() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        UnreadObserver observer = new UnreadObserver(launcher, callbacks);
        // Without the system providers both counts are 0.
        observer.register();
        assertEquals("[mms 0, dial 0]", counts.toString());

        Rows sms = new Rows(2);
        ShadowContentResolver.registerProviderInternal("sms", sms);
        ShadowContentResolver.registerProviderInternal("mms", new Rows(1));
        ShadowContentResolver.registerProviderInternal("call_log", new Rows(1));
        counts.clear();
        observer.register();
        assertEquals("[mms 3, dial 1]", counts.toString());

        counts.clear();
        sms.count = 4;
        launcher.getContentResolver().notifyChange(Uri.parse("content://mms-sms/conversations"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[mms 5]", counts.toString());

        observer.unregister();
        launcher.getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[mms 5]", counts.toString());
    }
}
