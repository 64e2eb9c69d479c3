/*
 * Launches the app behind a tapped search row by starting the intent stored on that row from the
 * search activity.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SearchMenu searchMenu;

    ItemClickListener(SearchMenu searchMenu) {
        this.searchMenu = searchMenu;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResult item = (SearchResult) parent.getItemAtPosition(position);

        // Title, not-found, web and store rows carry no intent, so taps on them do nothing.
        if (item != null && item.intent != null) {
            item.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            searchMenu.context.startActivity(item.intent);
        }
    }
}
