/*
 * Runs the search on every edit of the input box. It resets to Common mode and empties the list,
 * then either clears the query or searches again.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final SearchMenu searchMenu;

    SearchTextWatcher(SearchMenu searchMenu) {
        this.searchMenu = searchMenu;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();

        searchMenu.searchMode = SearchMode.Common;

        searchMenu.results.clear();
        searchMenu.adapter.notifyDataSetChanged();

        // A lone space is wiped. The resulting setText re-enters this method with empty text,
        // which hides the clear button and clears the query.
        if (" ".equals(query)) {
            searchMenu.searchInput.setText("");
        } else {
            if (TextUtils.isEmpty(query)) {
                searchMenu.clearButton.setVisibility(View.GONE);
                searchMenu.query = null;
            } else {
                searchMenu.clearButton.setVisibility(View.VISIBLE);
            }

            // Set even when empty; the web search row reads it.
            searchMenu.adapter.query = query;

            if (!TextUtils.isEmpty(query)) {
                searchMenu.updateResults(query);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
