/*
 * Hosts sail widgets for one host id. Ids are allocated and deleted through the service that
 * SailWidgetHostManager holds, and createView builds and registers one view per id. The static
 * dispatchUpdate routes an incoming update to the registered view in every listening host. A view
 * receives updates only while its host is in the listening list and still holds the view in its
 * map.
 */
package com.bribevex.app.sailwidget;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.bribevex.app.sailwidget.manager.SailWidgetHostManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Host of sail widgets, like AppWidgetHost: allocates and deletes widget ids through the sail
 * widget service and keeps the views it created by id, so that updates reach them.
 */
public class SailWidgetHost {

    /** The hosts between startListenning and stopListening; the service updates their views. */
    private static final ArrayList<SailWidgetHost> listeningHosts = new ArrayList<SailWidgetHost>();

    protected final Context context;
    protected final int hostId;
    /**
     * Views by widget id, guarded by their own lock; a later createView for the same id replaces
     * the earlier view.
     */
    private final HashMap<Integer, SailWidgetHostView> views = new HashMap<Integer, SailWidgetHostView>();

    public SailWidgetHost(Context context, int hostId) {
        this.context = context;
        this.hostId = hostId;
    }

    /**
     * Registers with the service so that widget updates arrive.
     */
    public void startListenning() {
        synchronized (listeningHosts) {
            // Keeps a host listed at most once, so a single stopListening always removes it.
            if (!listeningHosts.contains(this)) {
                listeningHosts.add(this);
            }
        }
    }

    public void stopListening() {
        synchronized (listeningHosts) {
            listeningHosts.remove(this);
        }
    }

    /**
     * Hands an update of the service to the view of this widget id in every listening host.
     * Runs on the main thread.
     */
    public static void dispatchUpdate(int sailWidgetId, Bundle extras) {
        ArrayList<SailWidgetHost> hosts;
        synchronized (listeningHosts) {
            // Copied under the lock so views update without holding it, and a host that starts or
            // stops listening meanwhile does not disturb the loop.
            hosts = new ArrayList<SailWidgetHost>(listeningHosts);
        }
        for (SailWidgetHost host : hosts) {
            SailWidgetHostView view;
            synchronized (host.views) {
                view = host.views.get(sailWidgetId);
            }
            if (view != null) {
                view.updateSailWidget(extras);
            }
        }
    }

    public int allocateSailWidgetId() {
        try {
            return SailWidgetHostManager.getService().allocateSailWidgetId(context.getPackageName(), hostId);
        } catch (RemoteException e) {
            // A RemoteException becomes an unchecked exception, so callers never get an id value
            // to check.
            throw new RuntimeException("sail widget service dead?", e);
        }
    }

    public void deleteSailWidgetId(int sailWidgetId) {
        synchronized (views) {
            // Unregistered before the service call, so the view gets no further updates even if
            // the call throws.
            views.remove(sailWidgetId);
        }
        try {
            SailWidgetHostManager.getService().deleteSailWidgetId(sailWidgetId);
        } catch (RemoteException e) {
            throw new RuntimeException("sail widget service dead?", e);
        }
    }

    public final SailWidgetHostView createView(Context context, int sailWidgetId, SailWidgetProviderInfo info) {
        // Order matters: the subclass hook builds the view, setSailWidget applies the initial
        // layout, and only then does registering let updates replace that content.
        SailWidgetHostView view = onCreateView(context, sailWidgetId, info);
        view.setSailWidget(sailWidgetId, info);
        synchronized (views) {
            views.put(sailWidgetId, view);
        }
        return view;
    }

    protected SailWidgetHostView onCreateView(Context context, int sailWidgetId, SailWidgetProviderInfo info) {
        return new SailWidgetHostView(context);
    }

    /**
     * Views dropped here stop receiving updates, but their ids stay allocated at the service.
     */
    protected void clearViews() {
        synchronized (views) {
            views.clear();
        }
    }
}
