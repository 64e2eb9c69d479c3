package com.bribevex.app.keyguard.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bribevex.app.keyguard.fortysevendeg.swipelistview.d;

import java.util.ArrayList;

/**
 * The lock screen's swipe list entries.
 */
final class KeyguardEntryAdapter extends BaseAdapter {

    private final ArrayList<d> entries = new ArrayList<d>();

    d getEntry(int position) {
        return entries.get(position);
    }

    void removeEntry(int position) {
        entries.remove(position);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new UnsupportedOperationException("not written yet");
    }
}
