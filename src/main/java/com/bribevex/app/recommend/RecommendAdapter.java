package com.bribevex.app.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.app.launcher.R;

import java.util.ArrayList;

/**
 * The grid of a folder's recommendations. Each item view is tagged with its RecommendItem.
 */
public class RecommendAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<RecommendItem> items;

    public RecommendAdapter(Context context, ArrayList<RecommendItem> items) {
        this.context = context;
        this.items = items;
    }

    public RecommendItem getRecommendItem(int position) {
        return items.get(position);
    }

    /**
     * Redraws the items, e.g. after an icon has loaded.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        RecommendItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.recommend_icon)).setImageBitmap(item.getIcon());
        ((TextView) view.findViewById(R.id.recommend_title)).setText(item.getTitle());
        view.setTag(item);
        return view;
    }
}
