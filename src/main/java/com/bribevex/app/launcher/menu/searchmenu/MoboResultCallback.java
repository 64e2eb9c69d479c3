/*
 * Receives the app-store search reply and parses it into store rows. When any rows come back, it
 * rebuilds SearchMenu's shared result list into local, store and web sections and refreshes the
 * adapter. An empty reply leaves the list as updateResults built it.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import com.bribevex.app.launcher.menu.remote.search.callback.SearchTaskCallback;
import com.bribevex.app.launcher.menu.remote.search.task.SearchTask;

import java.util.List;

final class MoboResultCallback implements SearchTaskCallback {
    final SearchMenu searchMenu;

    MoboResultCallback(SearchMenu searchMenu) {
        this.searchMenu = searchMenu;
    }

    @Override
    public final void onMoboResults(String json) {
        List<SearchResult> results = SearchMenu.parseMoboResults(json, SearchTask.serverUrl(searchMenu));

        if (results != null && results.size() > 0) {
            // Kept apart as well, so an install of one of them can be matched by its apkId.
            searchMenu.getWebResults().clear();
            searchMenu.getWebResults().addAll(results);
            // The new order is local title, not-found, store title, store rows, web title, web
            // row. The not-found row stays because updateResults registers this callback only when
            // no local app matched.
            searchMenu.results.clear();
            searchMenu.results.add(searchMenu.localTitleItem);
            searchMenu.results.add(searchMenu.notFoundItem);
            searchMenu.results.add(searchMenu.moboTitleItem);
            searchMenu.results.addAll(results);
            searchMenu.results.add(searchMenu.webTitleItem);
            searchMenu.results.add(searchMenu.webResultItem);

            searchMenu.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onNoResults() {
    }
}
