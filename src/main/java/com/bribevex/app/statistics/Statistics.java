/*
 * One instance for the whole process: init stores the Application, and getContext hands it back to
 * callers. No other state is kept.
 */
package com.bribevex.app.statistics;

import android.app.Application;
import android.content.Context;

/**
 * Holds the context the usage statistics are recorded with; events go to the analytics agent.
 */
public final class Statistics {
    private static final Statistics INSTANCE = new Statistics();

    private Context context;

    private Statistics() {
    }

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.context = application;
    }

    /**
     * The application given to {@link #init}, null before.
     */
    public Context getContext() {
        return context;
    }
}
