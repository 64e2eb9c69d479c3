/*
 * Feeds FolderMenu's list, building one row per title with the matching icon and title from the
 * menu's arrays and the menu's fixed item size.
 */
package com.bribevex.app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class FolderMenuAdapter extends BaseAdapter {

    final FolderMenu menu;

    FolderMenuAdapter(FolderMenu menu) {
        this.menu = menu;
    }

    @Override
    public final int getCount() {
        return menu.menuTitles.length;
    }

    @Override
    public final Object getItem(int position) {
        // The item is just the boxed position; the row's content comes from the arrays in getView.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup view) {
        // New rows get the menu's fixed width and height; recycled rows keep theirs and only have
        // their image and text replaced.
        if (convertView == null) {
            convertView = menu.inflater.inflate(R.layout.folder_menu_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(menu.itemWidth, menu.itemHeight));
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.list_item_img);
        TextView text = (TextView) convertView.findViewById(R.id.list_item_text);
        image.setImageResource(menu.menuIcons[position]);
        text.setText(menu.menuTitles[position]);

        return convertView;
    }

}
