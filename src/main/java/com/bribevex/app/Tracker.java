/*
 * Sends a named analytics event to the Umeng agent, taking the context from the Statistics
 * singleton so callers need none.
 */
package com.bribevex.app;

import com.bribevex.app.statistics.Statistics;
import com.umeng.analytics.MobclickAgent;

/**
 * Records a named event without a context at hand, through the application's statistics context.
 */
public final class Tracker {
    private Tracker() {
    }

    public static void trackEvent(String event) {
        MobclickAgent.onEvent(Statistics.getInstance().getContext(), event);
    }
}
