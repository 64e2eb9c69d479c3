/*
 * Switches SearchMenu between Common and Edit mode from the local title's button, swapping the
 * button's label between uninstall and cancel.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.view.View;
import android.widget.Button;

import com.bribevex.app.launcher.R;

final class ToggleModeClickListener implements View.OnClickListener {
    final SearchAdapter adapter;

    private final Button button;

    ToggleModeClickListener(SearchAdapter adapter, Button button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.searchMenu.getSearchMode() == SearchMode.Common) {
            button.setText(R.string.search_menu_cancel);
            adapter.searchMenu.setSearchMode(SearchMode.Edit);
        } else {
            button.setText(R.string.search_menu_uninstall);
            adapter.searchMenu.setSearchMode(SearchMode.Common);
        }

        // Rebinding every row makes local rows switch between indicator and uninstall button to
        // match the new mode.
        adapter.searchMenu.getAdapter().notifyDataSetChanged();
    }
}
