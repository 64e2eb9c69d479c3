/*
 * Handles a choice in a search engine dialog: it dismisses first, then maps index 0, 1 and 2 to
 * Baidu, Bing and Google through SearchEngineUtil.setEngine.
 */
package com.bribevex.app.launcher.settings;

import android.content.DialogInterface;

import com.bribevex.app.launcher.menu.searchmenu.SearchEngine;
import com.bribevex.app.launcher.menu.searchmenu.SearchEngineUtil;

final class SearchEngineClickListener implements DialogInterface.OnClickListener {
    final AdvancedFragment owner;

    SearchEngineClickListener(AdvancedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog items must be in this order; any other index, such as a negative button
        // constant, only dismisses.
        switch (which) {
            case 0:
                SearchEngineUtil.setEngine(SearchEngine.Baidu);
                break;
            case 1:
                SearchEngineUtil.setEngine(SearchEngine.Bing);
                break;
            case 2:
                SearchEngineUtil.setEngine(SearchEngine.Google);
                break;
        }
    }
}
