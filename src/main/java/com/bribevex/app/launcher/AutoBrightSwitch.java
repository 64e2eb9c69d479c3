package com.bribevex.app.launcher;

import android.view.View;

/**
 * Click on the add-page cell: a tap on its centred "+" while the shortcut menu is showing adds a
 * page.
 */
final class AutoBrightSwitch implements View.OnClickListener {

    final AddCellLayout layout;

    AutoBrightSwitch(AddCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        throw new UnsupportedOperationException("not written yet");
    }
}
