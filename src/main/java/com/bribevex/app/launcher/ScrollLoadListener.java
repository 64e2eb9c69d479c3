/*
 * Callbacks a scroll view sends when scrolling ends and when its position changes.
 */
package com.bribevex.app.launcher;

public interface ScrollLoadListener {

    void onScrollEnd();
    void onScrollChanged();
}
