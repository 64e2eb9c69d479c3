/*
 * Handles taps on grid rows. Tapping the checked row just finishes. Row 0 opens the workspace
 * dialog, and row 1 saves "5" and calls selectGridOption(1). Other positions, and views that are
 * not EffectItemView, are ignored.
 */
package com.bribevex.app.launcher.settings;

import android.view.View;
import android.widget.AdapterView;

import com.bribevex.app.launcher.WorkspaceGridPrefs;
import com.umeng.analytics.MobclickAgent;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final AdvancedGridFragment fragment;

    GridItemClickListener(AdvancedGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (view instanceof EffectItemView) {
            EffectItemView effectView = (EffectItemView) view;
            boolean isChecked = effectView.isChecked();
            // Finishes without setting a result, so the caller does not refresh its summary.
            if (isChecked) {
            	fragment.activity.finish();
            	return ;
            }

            switch (position) {
            	// Row 0 shows the workspace dialog and leaves the screen open. Nothing is saved here.
            	case 0:
                    MobclickAgent.onEvent(fragment.getActivity(), "desktop_settings_grid_normal");
                    fragment.getActivity().showDialog(AdvancedActivity.workspaceDialogId);
                    break;
                case 1:
                    MobclickAgent.onEvent(fragment.getActivity(), "desktop_settings_grid_normal");
                    // Saved before selectGridOption, so the new value is stored before the grid is
                    // applied and the activity finishes.
                    WorkspaceGridPrefs.saveRowSetting(fragment.getActivity(), "5");
                    fragment.selectGridOption(1);
                    break;
            }
        }
    }
}
