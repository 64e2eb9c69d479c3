package com.bribevex.app.launcher.menu.searchmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebSearchClickListener implements View.OnClickListener {
    final SearchAdapter adapter;

    WebSearchClickListener(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The query is the latest input text set by SearchTextWatcher, URL-encoded and appended
        // to the search URL.
        String query = SearchEngineUtil.getSearchUrl() + Uri.encode(adapter.query);
        Intent intent = SearchEngineUtil.buildViewIntent(adapter.context, query);
        // NO_HISTORY keeps the opened page out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        adapter.context.startActivity(intent);
    }
}
