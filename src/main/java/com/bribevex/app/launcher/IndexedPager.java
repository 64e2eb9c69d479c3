/*
 * Pager contract with two operations: report current index, refresh.
 */
package com.bribevex.app.launcher;

interface IndexedPager {
    public abstract int getCurrentIndex();
    public abstract void refresh();
}
