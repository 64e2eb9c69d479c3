/*
 * Hosts a checkable app list and its title. After inflation the title and list views are looked
 * up; initList then attaches a SelectAppListAdapter and an item-click handler, and wires the OK
 * and cancel buttons to this view's onClick. Callers fill the list with setApps and register a
 * SelectAppListListener. OK passes the adapter's checked apps to that listener, cancel calls
 * onReset, and release empties the adapter.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of checkable apps with a title and OK/cancel (root of privacy_applist), used for the
 * memory-clean white list. Checked apps come first. OK hands the checked apps to the listener.
 */
public class SelectAppList extends LinearLayout implements View.OnClickListener {

    int checkedCount;
    int totalCount;
    AbsListView listView;
    /** Several apps can be checked; otherwise a tap picks one app. */
    boolean multiSelect = true;
    SelectAppListAdapter adapter;
    SelectAppListListener listener;
    TextView titleView;

    public SelectAppList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.select_app_title);
        // Cast to AbsListView, so select_app_grid in the layout may be any list or grid subclass.
        listView = (AbsListView) findViewById(R.id.select_app_grid);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Finds the list and its buttons and sets up the adapter. */
    public void initList() {
        // initList needs onFinishInflate to have run first, because it uses listView. setApps,
        // onClick and onItemCountChanged in turn need initList, because adapter stays null until
        // it runs.
        adapter = new SelectAppListAdapter(this, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectAppListItemClickListener(this));
        findViewById(R.id.select_app_ok).setOnClickListener(this);
        findViewById(R.id.select_app_cancel).setOnClickListener(this);
    }

    public void setApps(ArrayList<AppInfo> checkedApps, ArrayList<AppInfo> otherApps) {
        // Both lists go to the adapter unchanged; SelectAppList2 passes null as otherApps.
        adapter.setApps(checkedApps, otherApps);
    }

    public void setListener(SelectAppListListener listener) {
        this.listener = listener;
    }

    /** Drops the adapter's items. */
    public void release() {
        // The null check lets release run before initList, and running it again only clears an
        // already empty adapter.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetInvalidated();
        }
    }

    /** The list shows only while it has apps. */
    void onItemCountChanged(int count) {
        // INVISIBLE, not GONE, keeps the list's space in the layout while it is empty: count 0
        // hides the list and count 3 shows it.
        listView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** OK hands the checked apps to the listener; cancel resets. */
    @Override
    public void onClick(View v) {
        // With no listener neither button does anything, cancel included.
        if (listener == null) {
            return;
        }
        // Any id other than select_app_ok is handled as cancel; initList registers this listener
        // only on the two buttons.
        if (v.getId() == R.id.select_app_ok) {
            listener.onAppsChanged(adapter.getCheckedApps());
        } else {
            listener.onReset();
        }
    }
}
