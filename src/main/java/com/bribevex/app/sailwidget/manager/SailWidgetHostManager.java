/*
 * Gives each Context one manager that talks to the sail widget service. getInstance asks for a
 * bind while no binder has arrived, caches the manager weakly, and records whether this context
 * issued a bind so onDetachForSailWidget can undo it. The binder lives in one static field shared
 * by all managers, so every call method works only after a bind has completed somewhere;
 * notifyServiceConnected then tells each registered callback. Provider info fetched here has its
 * sizes converted to pixels for this context's display.
 */
package com.bribevex.app.sailwidget.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.bribevex.app.sailwidget.SailWidgetProviderInfo;
import com.bribevex.app.sailwidget.service.ISailWidgetService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SailWidgetHostManager {

    /**
     * Keyed weakly by Context, and the value is itself a weak reference, so this cache never keeps
     * a context or its manager alive. It holds at most one manager per live context.
     */
    static WeakHashMap<Context, WeakReference<SailWidgetHostManager>> sManagerCache = new WeakHashMap<Context, WeakReference<SailWidgetHostManager>>();

    /**
     * Shared by every manager and written only by the connection callbacks, so it is null until
     * the bind completes and again after a disconnect.
     */
    static ISailWidgetService sService;

    public static String TAG = "SailWidgetManager";

    /**
     * One connection object serves all contexts, so unbindService here passes the same instance
     * that bindService received.
     */
    private static ServiceConnection mConnection = new SailWidgetServiceConnection();

    public static final int INVALID_CMAWIDGET_ID = 0;

    Context mContext;

    /**
     * One callback per manager; a second setWidgetServiceCallbac replaces the first.
     */
    private IWidgetService mCallback;

    /**
     * Extra keys and actions shared with providers; these strings must match what the other side
     * uses.
     */
    public static final String EXTRA_CMAWIDGET_ID = "cmaWidgetId";

    public static final String EXTRA_CMAWIDGET_THEME_ID = "cmaWidgetThemeId";

    public static final String ACTION_CMAWIDGET_PICK = "android.appwidget.action.CMAWIDGET_PICK";

    public static final String ACTION_CMAWIDGET_UPDATE = "android.cmawidget.action.CMAWIDGET_UPDATE";

    public static final String ACTION_CMAWIDGET_ENABLED = "android.cmawidget.action.CMAWIDGET_ENABLED";

    public static final String ACTION_CMAWIDGET_DELETED = "android.cmawidget.action.CMAWIDGET_DELETED";

    public static final String ACTION_CMAWIDGET_DISABLED = "android.cmawidget.action.CMAWIDGET_DISABLED";

    public static final String ACTION_CMAWIDGET_CONFIGURE = "android.cmawidget.action.CMAWIDGET_CONFIGURE";

    public static final String EXTRA_CMAWIDGET_IDS = "cmaWidgetIds";

    /**
     * The key under which SailWidgetHostView looks for the RemoteViews of an update.
     */
    public static final String EXTRA_CUSTOM_INFO = "customInfo";

    public static final String EXTRA_CUSTOM_EXTRAS = "customExtras";

    public static final String META_DATA_CMAWIDGET_PROVIDER = "android.cmawidget.provider";

    public static final String META_DATA_CMAWIDGET_OLD_NAME = "android.cmawidget.oldName";

    /**
     * The action of the bind intent; the intent also names the service class directly.
     */
    public static final String CMAWIDGATE_SERVICE = "com.bribevex.app.sailwidget.service";

    public static final String CMAWIDGET_REMOTE_ACTIVITY = "com.bribevex.app.remote.activity";

    private DisplayMetrics mDisplayMetrics;

    /** Set when mContext issued a bind, so a detach unbinds only a context that bound. */
    private boolean mBound;

    public void setWidgetServiceCallbac(IWidgetService callback) {
        this.mCallback = callback;
    }

    /**
     * Implemented by users of the manager to learn when the service binder has arrived.
     */
    public interface IWidgetService {
        void onServiceConnected();
    }

    /**
     * Returns the cached manager for this context, creating one when none exists or the earlier
     * one was collected. Each call first requests a bind while sService is still null.
     */
    public static SailWidgetHostManager getInstance(Context context) {
        boolean bound;
        synchronized (sManagerCache) {
            // The bind check runs under the cache's lock, so concurrent callers take turns on it.
            bound = bindSailWidgetService(context);
        }
        WeakReference<SailWidgetHostManager> ref = sManagerCache.get(context);
        SailWidgetHostManager manager = ref != null ? ref.get() : null;
        // A missing entry and a collected manager are treated alike: a fresh manager is cached for
        // this context.
        if (manager == null) {
            manager = new SailWidgetHostManager(context);
            sManagerCache.put(context, new WeakReference<SailWidgetHostManager>(
                    manager));
        }
        // OR keeps the flag once it is set. Example: the first call binds and sets true; a later
        // call after connection binds nothing and returns false, and the flag stays true.
        manager.mBound |= bound;
        return manager;
    }

    private SailWidgetHostManager(Context context) {
        // Held strongly by the manager; only the cache key is weak.
        this.mContext = context;
        // Captured once; later size conversions use these metrics.
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    private static boolean bindSailWidgetService(Context context) {
        // Binding stops once the binder has arrived. Every call made before then issues another
        // bind request.
        if (SailWidgetHostManager.sService == null) {
            Intent intent = new Intent(CMAWIDGATE_SERVICE);
            // The component is named explicitly, so only this launcher service is bound.
            intent.setClassName("com.bribevex.app.launcher",
                    "com.bribevex.app.sailwidget.service.SailWidgetService");
            // BIND_AUTO_CREATE starts the service if needed; the shared mConnection receives the
            // binder.
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            return true;
        }
        return false;
    }

    public void onDetachForSailWidget() {
        // Clearing the flag means a repeat detach does nothing, so this manager never calls
        // unbindService twice.
        if (mBound) {
            mBound = false;
            mContext.unbindService(mConnection);
        }
    }

    public boolean isBindToSailWidgetService() {
        // Reflects the shared binder, not whether this manager's own context bound.
        return SailWidgetHostManager.sService != null;
    }

    /**
     * The bound service, for the hosts' id calls; null until the bind completes.
     */
    public static ISailWidgetService getService() {
        return sService;
    }

    /**
     * Tells each manager's callback that the service is bound; the connection calls it.
     */
    static void notifyServiceConnected() {
        ArrayList<IWidgetService> callbacks = new ArrayList<IWidgetService>();
        // Callbacks are gathered under the lock and run after it is released, so the lock is not
        // held while callback code runs.
        synchronized (sManagerCache) {
            for (WeakReference<SailWidgetHostManager> ref : sManagerCache.values()) {
                SailWidgetHostManager manager = ref.get();
                // Collected managers and managers without a callback are skipped.
                if (manager != null && manager.mCallback != null) {
                    callbacks.add(manager.mCallback);
                }
            }
        }
        for (IWidgetService callback : callbacks) {
            callback.onServiceConnected();
        }
    }

    /**
     * A RemoteException is dropped, so the caller gets no sign the update failed.
     */
    public void updateSailWidget(int[] sailWidgetIds, Bundle extras) {
        try {
            sService.updateSailWidgetIds(sailWidgetIds, extras);
        } catch (RemoteException e) {
        }
    }

    public void updateSailWidget(int sailWidgetId, Bundle extras) {
        // Wraps the single id so it goes through the array form.
        int[] sailWidgetIds = {
            sailWidgetId
        };

        updateSailWidget(sailWidgetIds, extras);
    }

    /**
     * Asks the service to refresh one id with no extras; failures are dropped as in the other
     * updates.
     */
    public void updateSailWidget(int sailWidgetId) {
        try {
            sService.updateSailWidgetById(sailWidgetId);
        } catch (RemoteException e) {
        }
    }

    public void updateSailWidget(ComponentName provider, Bundle extras) {
        try {
            sService.updateSailWidgetProvider(provider, extras);
        } catch (RemoteException e) {
        }
    }

    public List<SailWidgetProviderInfo> getInstalledProviders() {
        try {
            return sService.getInstalledProviders();
        } catch (RemoteException e) {
            // A remote failure gives null, not an empty list.
            return null;
        }
    }

    public SailWidgetProviderInfo getSailWidgetInfo(int sailWidgetId) {
        try {
            // The service returns a copy, so converting in place leaves its own info untouched.
            // Example: a complex value for 40dp on a display with density 2 becomes 80 pixels.
            SailWidgetProviderInfo info = sService.getSailWidgetInfo(sailWidgetId);
            if (info != null) {
                // Sizes arrive as complex dimension values; convert them to pixels.
                info.minWidth = TypedValue.complexToDimensionPixelSize(
                        info.minWidth, mDisplayMetrics);
                info.minHeight = TypedValue.complexToDimensionPixelSize(
                        info.minHeight, mDisplayMetrics);
            }
            return info;
        } catch (RemoteException e) {
            // The caller cannot tell a remote failure from a null info.
            return null;
        }
    }

    /**
     * A remote failure surfaces as a RuntimeException, as in the two-argument overload.
     */
    public void bindSailWidgetId(int appWidgetId, int theme, ComponentName provider) {
        try {
            sService.bindSailWidgetId(appWidgetId, theme, provider);
        } catch (RemoteException e) {
            throw new RuntimeException(" cma widget service  dead?", e);
        }
    }

    public void bindSailWidgetId(int appWidgetId, ComponentName provider) {
        try {
            // Theme 0 is sent when none is given.
            sService.bindSailWidgetId(appWidgetId, 0, provider);
        } catch (RemoteException e) {
            throw new RuntimeException(" cma widget service  dead?", e);
        }
    }

    public int[] getSailWidgetIds(ComponentName provider) {
        try {
            return sService.getSailWidgetIds(provider);
        } catch (RemoteException e) {
            // A remote failure is rethrown unchecked rather than returning null.
            throw new RuntimeException(" cma widget service  dead?", e);
        }
    }

}
