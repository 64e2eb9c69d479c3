/*
 * Lists the workspace grid options through GridAdapter, and sends taps to GridItemClickListener,
 * which calls back into selectGridOption. selectGridOption marks the new row, reports RESULT_OK,
 * applies the grid to the running Launcher if there is one, and closes the activity. gridAdapter
 * is only created in onActivityCreated, so selectGridOption depends on that having run.
 */
package com.bribevex.app.launcher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.LauncherApplication;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.WorkspaceGridPrefs;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;

@SuppressLint("ValidFragment")
public final class AdvancedGridFragment extends Fragment {
    private GridAdapter gridAdapter;
    /**
     * Reset in onCreate to the attached activity; GridItemClickListener reads it directly to
     * finish.
     */
    AdvancedActivity activity;

    AdvancedGridFragment(AdvancedActivity activity) {
        this.activity = activity;
    }

    /**
     * For re-creation by the fragment manager; the activity is taken in onCreate.
     */
    public AdvancedGridFragment() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AdvancedActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView list = (ListView) activity.findViewById(R.id.advanced_list_content);

        if (BitmapFunSupport.isSupported()) {
            if (DesktopUtils.BackgroundSupport()) {
                int navbar = DesktopUtils.getNavigationBarHeight(activity.getApplicationContext());
                activity.findViewById(R.id.advanced_list_container).setPadding(0, 0, 0, navbar);
            }
        }
        // The adapter reads resources and the saved row setting in its constructor, so it can only
        // be built once the fragment is attached.
        gridAdapter = new GridAdapter(this, getActivity());
        list.setAdapter(gridAdapter);
        list.setOnItemClickListener(new GridItemClickListener(this));
        // Rows are not focusable, so a tap reaches GridItemClickListener.
        list.setItemsCanFocus(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.advanced_list_with_category, container, false);
    }

    /**
     * RESULT_OK is set before finish so the caller can refresh; setSelectedIndex redraws the check
     * marks. If the application holds no launcher, the grid is not applied here.
     */
    public void selectGridOption(int position) {
        activity.setResult(Activity.RESULT_OK);
        gridAdapter.setSelectedIndex(position);
        // The running launcher takes the new grid at once.
        Launcher launcher = ((LauncherApplication) activity.getApplication()).getLauncher();
        if (launcher != null) {
            WorkspaceGridPrefs.applyGrid(launcher);
        }
        activity.finish();
    }
}
