package com.bribevex.app.launcher.badge;

import com.bribevex.app.launcher.unread.UnreadCounts;

/**
 * Unread counts for shortcut badges, keyed by the shortcut's code ("mms", "dial" ...); they are
 * the counts kept in UnreadCounts.
 */
public final class BadgeManager {

    /** No badge is known for the code; the view's badge is left as it is. */
    public static final int NO_BADGE = -1;

    private static final BadgeManager INSTANCE = new BadgeManager();

    private BadgeManager() {
    }

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    public int getBadgeCount(String code) {
        if (code == null) {
            return NO_BADGE;
        }
        return UnreadCounts.getInstance().get(code);
    }
}
