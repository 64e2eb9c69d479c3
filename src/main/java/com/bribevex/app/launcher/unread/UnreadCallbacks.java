package com.bribevex.app.launcher.unread;

/**
 * Told the number of unread messages and missed calls when they change.
 */
public interface UnreadCallbacks {

    void updateMessageCount(int count);

    void updateCallCount(int count);
}
