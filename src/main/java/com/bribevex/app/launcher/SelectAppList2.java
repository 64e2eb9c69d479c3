package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Shows the chosen apps and opens a picker panel (appPanel) to change them; the change goes to
 * the selection callback.
 */
public class SelectAppList2 extends LinearLayout {

    SelectAppList appPanel;
    final Context context;
    SelectionCallback selectionCallback;
    final ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();

    public SelectAppList2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    static void closePanel(SelectAppList2 list) {
        throw new UnsupportedOperationException("not written yet");
    }

    void showSelectedApps(ArrayList<AppInfo> apps) {
        throw new UnsupportedOperationException("not written yet");
    }
}
