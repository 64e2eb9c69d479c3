/*
 * Puts a SelectAppList inside the base FrameLayout of clean_memory_white_list. While the dialog is
 * started, it hides the grandchildren of the given root group, and onStop shows them again. When
 * both support checks pass, the list's own bottom padding grows by the navigation bar height.
 */
package com.bribevex.app.launcher.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.SelectAppList;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;

public final class SelectAppDialog extends Dialog {
    FrameLayout container;

    private ViewGroup rootView;

    public SelectAppDialog(Context context, SelectAppList applist, ViewGroup viewGroup) {

        super(context, R.style.privacy_dialog);
        getWindow().setContentView(R.layout.clean_memory_white_list);
        container = (FrameLayout)findViewById(R.id.base);
        if (BitmapFunSupport.isSupported()) {
            if (DesktopUtils.BackgroundSupport()) {
                int navbar = DesktopUtils.getNavigationBarHeight(context);
                // Adds to the existing bottom padding and keeps the other sides; for example, 16
                // px plus a 48 px bar gives 64 px.
                applist.setPadding(applist.getPaddingLeft(), applist.getPaddingTop(), applist.getPaddingRight(), applist.getPaddingBottom() + navbar);
            }
        }
        // applist must not already have a parent, or addView throws IllegalStateException.
        container.addView(applist);
        rootView = viewGroup;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setChildrenVisibility(View.INVISIBLE);
    }

    /**
     * Toggles only children of direct children that are ViewGroups; other direct children and
     * deeper descendants stay as they are.
     */
    private void setChildrenVisibility(int visibility) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int j = 0; j < group.getChildCount(); j++) {
                    DesktopUtils.setViewVisible(getContext(), group.getChildAt(j), visibility == View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        setChildrenVisibility(View.VISIBLE);
    }
}
