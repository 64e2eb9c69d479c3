/*
 * Clears the search list and empties the input box when the clear button is tapped; emptying the
 * box also runs SearchTextWatcher.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final SearchMenu searchMenu;

    ClearClickListener(SearchMenu searchMenu) {
        this.searchMenu = searchMenu;
    }

    @Override
    public final void onClick(View v) {
        searchMenu.results.clear();
        searchMenu.searchInput.setText("");
    }
}
