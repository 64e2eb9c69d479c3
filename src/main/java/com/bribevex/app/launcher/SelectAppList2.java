/*
 * Wraps a SelectAppList child and makes the whole view clickable. A click asks the Launcher behind
 * the context to show its app picker with a SelectAppList2Callback bound to this view.
 * showSelectedApps fills the child panel with the chosen apps, and closePanel asks the same
 * Launcher to close the picker. The context must be a Launcher, or the casts fail.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Shows the chosen apps in its panel (appPanel, a SelectAppList child) and, on a tap, opens the
 * launcher's app picker to change them; the change goes to the selection callback.
 */
public class SelectAppList2 extends LinearLayout implements View.OnClickListener {

    SelectAppList appPanel;
    final Context context;
    SelectionCallback selectionCallback;
    final ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();

    public SelectAppList2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child is checked and each SelectAppList found is initialised. If there are
        // several, appPanel keeps the last one; with none it stays null.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SelectAppList) {
                appPanel = (SelectAppList) getChildAt(i);
                appPanel.initList();
            }
        }
    }

    /** Opens the picker for the chosen apps. */
    @Override
    public void onClick(View v) {
        ((Launcher) context).showSelectAppLayout(new SelectAppList2Callback(this));
    }

    /** Closes the picker the list opened. */
    static void closePanel(SelectAppList2 list) {
        ((Launcher) list.context).closeSelectAppLayout();
    }

    void showSelectedApps(ArrayList<AppInfo> apps) {
        // The chosen apps go in as the checked list, with no other apps.
        appPanel.setApps(apps, null);
    }
}
