/*
 * On a tap on a recommendation, waits 220 ms before handling it, by posting a
 * RecommendItemLaunchRunnable on the folder with the tapped position and view.
 */
package com.bribevex.app.launcher;

import android.view.View;
import android.widget.AdapterView;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final FolderExtend folder;

    RecommendItemClickListener(FolderExtend folderExtend) {
        super();
        this.folder = folderExtend;
    }

    // 点击推荐图标的事件
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
    	folder.postDelayed(new RecommendItemLaunchRunnable(this, position, view),
                220L);
    }
}
