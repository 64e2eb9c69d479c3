/*
 * Backs the lock-screen list with an ArrayList of KeyguardEntry, changed by position. The mutators
 * do not notify the list, so callers must then call notifyDataSetChanged, as refreshViews does.
 * Each row is a recycled TextView labelled from a string resource for the dial and messages keys
 * and from the entry's title for anything else.
 */
package com.bribevex.app.keyguard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribevex.app.keyguard.fortysevendeg.swipelistview.KeyguardEntry;
import com.bribevex.app.launcher.R;

import java.util.ArrayList;

/**
 * The lock screen's swipe list entries.
 */
final class KeyguardEntryAdapter extends BaseAdapter {

    private final ArrayList<KeyguardEntry> entries = new ArrayList<KeyguardEntry>();

    KeyguardEntry getEntry(int position) {
        return entries.get(position);
    }

    void removeEntry(int position) {
        entries.remove(position);
    }

    /**
     * The position runs from 0 to getCount(); any value outside that throws
     * IndexOutOfBoundsException.
     */
    void addEntry(int position, KeyguardEntry entry) {
        entries.add(position, entry);
    }

    /**
     * True when an entry has this key.
     */
    boolean hasEntry(String key) {
        for (KeyguardEntry entry : entries) {
            // The argument must not be null; entries with a null key never match.
            if (key.equals(entry.key)) {
                return true;
            }
        }
        return false;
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
        // Ids are positions, so an entry's id changes when an entry before it is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.keyguard_entry, parent, false);
        }
        KeyguardEntry entry = entries.get(position);
        String key = entry.key;
        // These literals match KeyguardViewHost2's default dialKey and mmsKey.
        if ("dial".equals(key)) {
            view.setText(R.string.keyguard_entry_dial);
        } else if ("mms".equals(key)) {
            view.setText(R.string.keyguard_entry_mms);
        } else {
            view.setText(entry.title);
        }
        return view;
    }
}
