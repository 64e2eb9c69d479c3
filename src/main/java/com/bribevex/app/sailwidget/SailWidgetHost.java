package com.bribevex.app.sailwidget;

import android.content.Context;

import java.util.HashMap;

/**
 * Host of sail widgets, like AppWidgetHost: allocates and deletes widget ids through the sail
 * widget service and keeps the views it created by id, so that updates reach them.
 */
public class SailWidgetHost {

    protected final Context context;
    protected final int hostId;
    private final HashMap<Integer, SailWidgetHostView> views = new HashMap<Integer, SailWidgetHostView>();

    public SailWidgetHost(Context context, int hostId) {
        this.context = context;
        this.hostId = hostId;
    }

    /**
     * Registers with the service so that widget updates arrive.
     */
    public void startListenning() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void stopListening() {
        throw new UnsupportedOperationException("not written yet");
    }

    public int allocateSailWidgetId() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void deleteSailWidgetId(int sailWidgetId) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final SailWidgetHostView createView(Context context, int sailWidgetId, SailWidgetProviderInfo info) {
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

    protected void clearViews() {
        synchronized (views) {
            views.clear();
        }
    }
}
