/*
 * Hosts a PrivacyView and acts as its callback. While the dialog is started, it hides the
 * grandchildren of the root view group it was given through DesktopUtils.setViewVisible, and shows
 * them again in onStop. close from the view dismisses the dialog, and the item callbacks do
 * nothing. When both support checks pass, the cover view gets bottom padding equal to the
 * navigation bar height.
 */
package com.bribevex.app.launcher.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.AppInfo;
import com.bribevex.app.launcher.PrivacyCallback;
import com.bribevex.app.launcher.PrivacyView;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;

import java.util.ArrayList;

public final class PrivacyDialog extends Dialog implements PrivacyCallback {
    private PrivacyView privacyView;
    private ViewGroup rootView;

    public PrivacyDialog(Context context, ViewGroup viewGroup) {
        super(context, R.style.privacy_dialog);
        setContentView(R.layout.privacy_content);
        privacyView = (PrivacyView)findViewById(R.id.base);
        privacyView.setCallback(this);
        // Kept for onStart and onStop, which walk its children.
        rootView = viewGroup;
        if (BitmapFunSupport.isSupported()) {
            if (DesktopUtils.BackgroundSupport()) {
                int navbar = DesktopUtils.getNavigationBarHeight(context);
                findViewById(R.id.privacy_cover_view).setPadding(0, 0, 0, navbar);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setChildrenVisibility(View.INVISIBLE);
    }

    /**
     * Goes two levels deep: only children of direct children that are ViewGroups are toggled. For
     * example, a root holding one FrameLayout with three icons toggles those three icons. Any
     * value other than VISIBLE hides them.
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

    public void refreshPrivacyView() {
        privacyView.performAction(2005);
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void onItemsUpdated(ArrayList<AppInfo> oldApps, ArrayList<AppInfo> newApps) {
        //Do nothing now
    }

    @Override
    public void onItemSelected(AppInfo selectItem) {
        //Do nothing now
    }
}
