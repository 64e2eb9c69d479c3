/*
 * Handles a store row's download button by recording an analytics event and then opening that
 * row's app in Google Play through the adapter.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class DownloadClickListener implements View.OnClickListener {
    final SearchAdapter adapter;

    private String appId;

    public DownloadClickListener(SearchAdapter adapter, String appId) {
        this.adapter = adapter;
        this.appId = appId;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(adapter.context, "menu_click_download");
        // The store's apkId is passed on as the Play package name.
        adapter.openInPlayStore(appId);
    }
}
