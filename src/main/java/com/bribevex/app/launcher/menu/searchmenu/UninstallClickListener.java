/*
 * Click listener for a search result row that hands the row's app to the Launcher singleton for
 * uninstalling.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.view.View;

import com.bribevex.app.launcher.Launcher;

final class UninstallClickListener implements View.OnClickListener {
    final SearchAdapter adapter;

    /**
     * The row whose appInfo is passed on, fixed at construction.
     */
    private final SearchResult resultItem;

    UninstallClickListener(SearchAdapter adapter, SearchResult resultItem) {
        this.adapter = adapter;
        this.resultItem = resultItem;
    }

    @Override
    public final void onClick(View v) {
        // Asks the launcher to uninstall this row's app. This listener is bound only while in Edit
        // mode.
        Launcher.getInstance().uninstallApp(this.resultItem.appInfo);
    }
}
