/*
 * Hides the soft keyboard whenever the result list is touched.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchTouchListener implements View.OnTouchListener {
    final SearchMenu searchMenu;

    SearchTouchListener(SearchMenu searchMenu) {
        this.searchMenu = searchMenu;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) searchMenu.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Returning false leaves the touch to the list, so scrolling and row taps still work.
        return false;
    }
}
