package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of checkable apps with a title and OK/cancel (root of privacy_applist), used for the
 * memory-clean white list. Checked apps come first. OK hands the checked apps to the listener.
 */
public class SelectAppList extends LinearLayout {

    int checkedCount;
    int totalCount;
    AbsListView listView;
    /** Several apps can be checked; otherwise a tap picks one app. */
    boolean multiSelect;
    SelectAppListAdapter adapter;
    SelectAppListListener listener;
    TextView titleView;

    public SelectAppList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Finds the list and its buttons and sets up the adapter. */
    public void initList() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setApps(ArrayList<AppInfo> checkedApps, ArrayList<AppInfo> otherApps) {
        adapter.setApps(checkedApps, otherApps);
    }

    public void setListener(SelectAppListListener listener) {
        this.listener = listener;
    }

    /** Drops the adapter's items. */
    public void release() {
        throw new UnsupportedOperationException("not written yet");
    }

    void onItemCountChanged(int count) {
        throw new UnsupportedOperationException("not written yet");
    }
}
