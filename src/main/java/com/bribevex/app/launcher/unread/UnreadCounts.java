package com.bribevex.app.launcher.unread;

import java.util.HashMap;

/**
 * The unread counts shown as badges, by config code ("mms", "dial").
 */
public final class UnreadCounts {

    private static final UnreadCounts INSTANCE = new UnreadCounts();

    private final HashMap<String, Integer> counts = new HashMap<String, Integer>();

    private UnreadCounts() {
    }

    public static UnreadCounts getInstance() {
        return INSTANCE;
    }

    /** The count of the code; 0 when none was set. */
    public synchronized int get(String code) {
        Integer count = counts.get(code);
        return count == null ? 0 : count;
    }

    public synchronized void set(String code, int count) {
        counts.put(code, count);
    }
}
