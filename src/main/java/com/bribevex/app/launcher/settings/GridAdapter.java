/*
 * Supplies the grid option rows: one per label in workspace_row_setting_list, with the row whose
 * value matches the saved row setting checked. Every row inflates effect_item, and getView casts
 * its root to EffectItemView. setSelectedIndex moves the check and redraws the rows.
 */
package com.bribevex.app.launcher.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.WorkspaceGridPrefs;

final class GridAdapter extends BaseAdapter {
    private String[] rowLabels;
    /**
     * Stays 0 when the saved value matches no entry, so the first row is checked.
     */
    private int selectedIndex = 0;
    private LayoutInflater inflater;

    final AdvancedGridFragment fragment;

    public GridAdapter(AdvancedGridFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);

        String[] rowValues = fragment.getResources().getStringArray(R.array.workspace_row_setting_value);
        rowLabels = fragment.getResources().getStringArray(R.array.workspace_row_setting_list);

        int currentWsRow = 0;
        String currentValue = WorkspaceGridPrefs.getRowSetting(fragment.getActivity());
        for (int i = 0; i < rowValues.length; i++) {
            if (currentValue.equals(rowValues[i])) {
                currentWsRow = i;
                break;
            }
        }

        // Keeps selectedIndex inside the label range when the values array is longer than the
        // labels array.
        if (currentWsRow < rowLabels.length) {
            selectedIndex = currentWsRow;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (null == itemView) {
            // A recycled row is reused as it is; its text and check state are reset below for
            // every position.
            itemView = inflater.inflate(R.layout.effect_item, null);
        }

        TextView text = (TextView) itemView.findViewById(R.id.effect_text);
        text.setText(rowLabels[position]);

        // The root of effect_item must be an EffectItemView, or this cast throws
        // ClassCastException.
        EffectItemView effectView = (EffectItemView) itemView;
        effectView.setChecked(position == selectedIndex);

        return itemView;
    }
}
