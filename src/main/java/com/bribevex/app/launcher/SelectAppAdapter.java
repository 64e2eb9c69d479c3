/*
 * Grid adapter for the app picker that puts numColumns blank header cells ahead of the app cells.
 * Adapter position p, when at or past numColumns, maps to entry p minus numColumns. Lower
 * positions are placeholders sized by the layout's headerLayoutParams. setApps rebuilds the
 * entries with checked apps first and writes checkedCount and totalCount into the shared layout,
 * and getCheckedApps reads the checked flags back out.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.anim.view.ViewAlphaHelper;

import java.util.ArrayList;

final class SelectAppAdapter extends BaseAdapter {
    final SelectAppLayout layout;
    /**
     * Entries in display order. Each carries its own checked flag, which getView and
     * getCheckedApps read.
     */
    private ArrayList<SelectAppItem> items = new ArrayList<>();

    /** Null for a header placeholder. */
    @Override
    public final Object getItem(final int position) {
        // With 4 columns, position 3 returns null and position 4 returns entry 0.
        return position < this.layout.numColumns ? null : this.getEntry(position - this.layout.numColumns);
    }

    SelectAppAdapter(final SelectAppLayout layout) {
        super();
        this.layout = layout;
    }

    /**
     * Replaces all entries, checked apps first and then the rest, and recomputes the layout
     * counters from zero. With 2 checked and 5 other apps, checkedCount becomes 2 and totalCount
     * 7. invalidate selects notifyDataSetInvalidated instead of notifyDataSetChanged.
     */
    public final void setApps(ArrayList<AppInfo> checkedApps, ArrayList<AppInfo> otherApps, boolean invalidate) {
        this.items.clear();
        this.layout.checkedCount = 0;
        this.layout.totalCount = 0;
        int size;
        int i;
        SelectAppItem item;
        // A null list adds no entries and leaves its counter untouched.
        if(checkedApps != null) {
            size = checkedApps.size();

            for(i = 0; i < size; ++i) {
                item = new SelectAppItem(this.layout, checkedApps.get(i), true);
                this.items.add(item);
            }

            this.layout.checkedCount += size;
            this.layout.totalCount += size;
        }

        if(otherApps != null) {
            size = otherApps.size();

            for(i = 0; i < size; ++i) {
                item = new SelectAppItem(this.layout, otherApps.get(i), false);
                this.items.add(item);
            }

            this.layout.totalCount += size;
        }

        if(invalidate) {
            this.notifyDataSetInvalidated();
        } else {
            this.notifyDataSetChanged();
        }

    }

    /**
     * Builds a new list of the apps whose entry is checked, in display order. The entries
     * themselves are not changed.
     */
    public final ArrayList<AppInfo> getCheckedApps() {
        ArrayList<AppInfo> checkedApps = new ArrayList<>();
        int size = this.items.size();

        for(int i = 0; i < size; ++i) {
            SelectAppItem item = this.items.get(i);
            if(item.checked) {
                checkedApps.add(item.app);
            }
        }

        return checkedApps;
    }

    /**
     * With four columns and ten apps the count is 14, and the first 4 positions are header cells.
     */
    @Override
    public final int getCount() {
        // 首行留出与列数相同的占位项
        return this.items.size() + this.layout.numColumns;
    }

    /**
     * Clears the entries without notifying the view or resetting the layout counters.
     */
    public final void clear() {
        this.items.clear();
    }

    /**
     * index is an entry index, not an adapter position, so subtract numColumns first.
     */
    public final SelectAppItem getEntry(final int index) {
        return this.items.get(index);
    }

    @Override
    public final long getItemId(final int position) {
        // An id names a position, not an app.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // With no entries, every position gets a bare View without layout params, including the
        // header positions.
        if(this.items.isEmpty()) {
            convertView = new View(this.layout.context);
        } else if(position < this.layout.numColumns) {
            convertView = new View(this.layout.context);
            convertView.setLayoutParams(this.layout.headerLayoutParams);
        } else {
            SelectAppItemHolder selectAppItemHolder;
            // A recycled view is reused only if it carries a holder tag. Header placeholders have
            // no tag, so they are never rebound as app cells.
            if(convertView != null && convertView.getTag() != null) {
                selectAppItemHolder = (SelectAppItemHolder)convertView.getTag();
            } else {
                convertView = this.layout.inflater.inflate(R.layout.select_app_item, null, false);
                selectAppItemHolder = new SelectAppItemHolder(this.layout, (ImageView)convertView.findViewById(R.id.chosen), (TextView)convertView.findViewById(R.id.content), (ImageView)convertView.findViewById(R.id.item_image));
                convertView.setTag(selectAppItemHolder);
            }

            SelectAppItem item = this.items.get(position - this.layout.numColumns);
            // A checked app shows the chosen mark and an icon dimmed to 0.4 alpha. An unchecked
            // app is drawn fully opaque.
            selectAppItemHolder.chosenView.setVisibility(item.checked ? View.VISIBLE : View.GONE);
            if(item.checked) {
                ViewAlphaHelper.setAlpha(selectAppItemHolder.itemImageView, 0.4F);
            } else {
                ViewAlphaHelper.setAlpha(selectAppItemHolder.itemImageView, 1.0F);
            }

            Bitmap bitmap;
            CharSequence title;
            // An app with a shortcut takes its icon and title from the shortcut info, and the icon
            // is resolved through the layout's icon cache.
            if(item.app.hasShortcut) {
                bitmap = item.app.shortcutInfo.getIcon(this.layout.iconCache);
                title = item.app.shortcutInfo.title;
            } else {
                bitmap = item.app.icon;
                title = item.app.title;
            }

            selectAppItemHolder.itemImageView.setImageDrawable(new FastBitmapDrawable(bitmap));
            selectAppItemHolder.contentView.setText(title);
        }

        return convertView;
    }
}
