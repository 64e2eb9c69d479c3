/*
 * Parses provider receivers from the package manager on every query, keeps each id's provider,
 * theme and host in private preferences, and exposes all of this through a binder whose stateful
 * calls share one lock. Binding and deleting ids send the provider broadcasts. Whether ENABLED or
 * DISABLED goes out depends on how many ids a provider still has, read back from the preferences.
 * Updates pushed by providers only look up ids; they are posted to the main thread and passed to
 * SailWidgetHost one id at a time.
 */
package com.bribevex.app.sailwidget.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import com.bribevex.app.sailwidget.SailWidgetHost;
import com.bribevex.app.sailwidget.SailWidgetProviderInfo;
import com.bribevex.app.sailwidget.manager.SailWidgetHostManager;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sail widget service, bound by the launcher and by provider apps: the sail counterpart of the
 * platform's app widget service. Providers are receivers of CMAWIDGET_UPDATE whose meta-data
 * "android.cmawidget.provider" names an XML with android:minWidth, minHeight, initialLayout and
 * configure. Which id is bound to which provider (and theme and host) is kept in the preferences
 * file "sail_widgets", so the ids outlive a restart; providers hear ENABLED, UPDATE, DELETED and
 * DISABLED as their ids come and go, and their updates are handed to the listening hosts.
 */
public class SailWidgetService extends Service {

    private static final String TAG = "SailWidgetService";
    private static final String PREFS = "sail_widgets";
    private static final String KEY_NEXT_ID = "next_id";
    /**
     * Keys are a prefix plus the decimal id, e.g. "provider_7", "theme_7" and "host_7" for id 7;
     * idsOf reads the id back from this form.
     */
    private static final String KEY_PROVIDER = "provider_";
    private static final String KEY_THEME = "theme_";
    private static final String KEY_HOST = "host_";
    /** The provider XML's attributes, in ascending id order as obtainAttributes needs them. */
    private static final int[] PROVIDER_ATTRS = { android.R.attr.minWidth, android.R.attr.minHeight,
            android.R.attr.initialLayout, android.R.attr.configure };

    /**
     * Bound to the main looper, so host views are only touched on the UI thread, whichever binder
     * thread the update arrived on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ISailWidgetService.Stub binder = new SailWidgetBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads a provider receiver's XML; null when it has none or it cannot be read.
     */
    private SailWidgetProviderInfo parseProvider(ResolveInfo resolveInfo) {
        ActivityInfo receiver = resolveInfo.activityInfo;
        PackageManager pm = getPackageManager();
        XmlResourceParser parser = receiver.loadXmlMetaData(pm, SailWidgetHostManager.META_DATA_CMAWIDGET_PROVIDER);
        if (parser == null) {
            return null;
        }
        try {
            int type = parser.getEventType();
            // Skips the prolog and comments up to the root tag, so the attributes read next are
            // the root element's; a file with no element stops at END_DOCUMENT.
            while (type != XmlPullParser.END_DOCUMENT && type != XmlPullParser.START_TAG) {
                type = parser.next();
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            Resources res = pm.getResourcesForApplication(receiver.applicationInfo);
            // Indices into this array follow PROVIDER_ATTRS: 0 minWidth, 1 minHeight, 2
            // initialLayout, 3 configure.
            TypedArray array = res.obtainAttributes(attrs, PROVIDER_ATTRS);
            SailWidgetProviderInfo info = new SailWidgetProviderInfo();
            info.provider = new ComponentName(receiver.packageName, receiver.name);
            // The raw TypedValue data is kept, so a dimension stays in its packed complex form,
            // and an absent attribute gives 0.
            TypedValue value = array.peekValue(0);
            info.minWidth = value != null ? value.data : 0;
            value = array.peekValue(1);
            info.minHeight = value != null ? value.data : 0;
            info.initialLayout = array.getResourceId(2, 0);
            String configure = array.getString(3);
            if (configure != null) {
                // A name beginning with a dot is relative to the provider's package: ".Setup" in
                // package a.b becomes a.b.Setup; any other name is used as a full class name.
                info.configure = new ComponentName(receiver.packageName,
                        configure.startsWith(".") ? receiver.packageName + configure : configure);
            }
            array.recycle();
            info.label = String.valueOf(resolveInfo.loadLabel(pm));
            return info;
        } catch (Exception e) {
            Log.w(TAG, "cannot read provider " + receiver.name, e);
            return null;
        } finally {
            // Runs on both the success and the failure path, so the parser is released even when
            // null is returned.
            parser.close();
        }
    }

    private List<SailWidgetProviderInfo> installedProviders() {
        List<SailWidgetProviderInfo> providers = new ArrayList<SailWidgetProviderInfo>();
        Intent intent = new Intent(SailWidgetHostManager.ACTION_CMAWIDGET_UPDATE);
        // GET_META_DATA lets loadXmlMetaData see each receiver's provider meta-data; receivers
        // without a readable XML are left out.
        for (ResolveInfo resolveInfo : getPackageManager().queryBroadcastReceivers(intent,
                PackageManager.GET_META_DATA)) {
            SailWidgetProviderInfo info = parseProvider(resolveInfo);
            if (info != null) {
                providers.add(info);
            }
        }
        return providers;
    }

    /**
     * A fresh object each time: the caller converts its sizes in place.
     */
    private SailWidgetProviderInfo findProvider(ComponentName provider) {
        // Queries and parses every provider again, so an uninstalled provider gives null.
        for (SailWidgetProviderInfo info : installedProviders()) {
            if (info.provider.equals(provider)) {
                return info;
            }
        }
        return null;
    }

    private ComponentName boundProvider(int sailWidgetId) {
        String flat = prefs().getString(KEY_PROVIDER + sailWidgetId, null);
        return flat != null ? ComponentName.unflattenFromString(flat) : null;
    }

    private int[] idsOf(ComponentName provider) {
        String flat = provider.flattenToString();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Only provider keys count, so host and theme entries are skipped; for "provider_12"
            // the text after the prefix is "12", giving id 12. Ids come in the map's iteration
            // order, not sorted.
            if (entry.getKey().startsWith(KEY_PROVIDER) && flat.equals(entry.getValue())) {
                ids.add(Integer.valueOf(entry.getKey().substring(KEY_PROVIDER.length())));
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    private void sendToProvider(ComponentName provider, String action, int[] ids, int theme) {
        Intent intent = new Intent(action);
        intent.setComponent(provider);
        if (ids != null) {
            intent.putExtra(SailWidgetHostManager.EXTRA_CMAWIDGET_IDS, ids);
            // A single id is also sent on its own extra; null ids mean no extras at all, which is
            // how ENABLED and DISABLED are sent.
            if (ids.length == 1) {
                intent.putExtra(SailWidgetHostManager.EXTRA_CMAWIDGET_ID, ids[0]);
            }
            intent.putExtra(SailWidgetHostManager.EXTRA_CMAWIDGET_THEME_ID, theme);
        }
        sendBroadcast(intent);
    }

    /**
     * Hands the update to the hosts' views on the main thread.
     */
    private void dispatch(final int[] ids, final Bundle extras) {
        // The same Bundle goes to every id; with no ids the runnable does nothing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int id : ids) {
                    SailWidgetHost.dispatchUpdate(id, extras);
                }
            }
        });
    }

    /**
     * The service's calls; each one may come from a binder thread, so they are serialized.
     */
    private final class SailWidgetBinder extends ISailWidgetService.Stub {

        @Override
        public synchronized int allocateSailWidgetId(String packageName, int hostId) {
            SharedPreferences prefs = prefs();
            // On a fresh install ids start one above INVALID_CMAWIDGET_ID and only grow; reading
            // and storing next_id under the lock keeps two callers from getting the same id.
            int id = prefs.getInt(KEY_NEXT_ID, SailWidgetHostManager.INVALID_CMAWIDGET_ID + 1);
            // commit writes synchronously, so the counter is saved before the id is returned;
            // package p with host 3 is stored as "p:3".
            prefs.edit().putInt(KEY_NEXT_ID, id + 1).putString(KEY_HOST + id, packageName + ":" + hostId).commit();
            return id;
        }

        @Override
        public synchronized void deleteSailWidgetId(int sailWidgetId) {
            ComponentName provider = boundProvider(sailWidgetId);
            // All three keys are removed before idsOf runs below, so this id is no longer counted
            // and DISABLED goes out when it was the provider's last id.
            prefs().edit().remove(KEY_PROVIDER + sailWidgetId).remove(KEY_THEME + sailWidgetId)
                    .remove(KEY_HOST + sailWidgetId).commit();
            // An id that was never bound still loses its host entry, but no provider is told.
            if (provider != null) {
                sendToProvider(provider, SailWidgetHostManager.ACTION_CMAWIDGET_DELETED, new int[] { sailWidgetId }, 0);
                if (idsOf(provider).length == 0) {
                    sendToProvider(provider, SailWidgetHostManager.ACTION_CMAWIDGET_DISABLED, null, 0);
                }
            }
        }

        @Override
        public void updateSailWidgetIds(int[] sailWidgetIds, Bundle extras) {
            // Reads no preferences and only posts the given ids, so it takes no lock.
            dispatch(sailWidgetIds, extras);
        }

        /**
         * Asks the provider for a fresh update of this id.
         */
        @Override
        public synchronized void updateSailWidgetById(int sailWidgetId) {
            ComponentName provider = boundProvider(sailWidgetId);
            if (provider != null) {
                sendToProvider(provider, SailWidgetHostManager.ACTION_CMAWIDGET_UPDATE, new int[] { sailWidgetId },
                        prefs().getInt(KEY_THEME + sailWidgetId, 0));
            }
        }

        @Override
        public synchronized void updateSailWidgetProvider(ComponentName provider, Bundle extras) {
            // Every id bound to the provider gets the same extras; a provider with no ids updates
            // nothing.
            dispatch(idsOf(provider), extras);
        }

        @Override
        public List<SailWidgetProviderInfo> getInstalledProviders() {
            return installedProviders();
        }

        /**
         * Null for an id that is not bound or whose provider is gone.
         */
        @Override
        public synchronized SailWidgetProviderInfo getSailWidgetInfo(int sailWidgetId) {
            ComponentName provider = boundProvider(sailWidgetId);
            // Each call builds a fresh info from a new package query, so a caller can change it
            // without affecting others.
            return provider != null ? findProvider(provider) : null;
        }

        /**
         * The provider's first id enables it, and every id gets a first update.
         */
        @Override
        public synchronized void bindSailWidgetId(int sailWidgetId, int theme, ComponentName provider) {
            // Counted before the commit; read afterwards, the count would always include this id
            // and ENABLED would never be sent.
            boolean first = idsOf(provider).length == 0;
            prefs().edit().putString(KEY_PROVIDER + sailWidgetId, provider.flattenToString())
                    .putInt(KEY_THEME + sailWidgetId, theme).commit();
            if (first) {
                // Sent before the UPDATE below, so the provider hears that it is enabled before
                // its first id's update.
                sendToProvider(provider, SailWidgetHostManager.ACTION_CMAWIDGET_ENABLED, null, 0);
            }
            sendToProvider(provider, SailWidgetHostManager.ACTION_CMAWIDGET_UPDATE, new int[] { sailWidgetId },
                    theme);
        }

        @Override
        public synchronized int[] getSailWidgetIds(ComponentName provider) {
            return idsOf(provider);
        }
    }
}
