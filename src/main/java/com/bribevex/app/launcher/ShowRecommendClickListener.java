package com.bribevex.app.launcher;

import android.view.View;

/**
 * Same action as RecommendMoreClickListener: show more recommendations.
 */
final class ShowRecommendClickListener implements View.OnClickListener {
    final FolderExtend folder;

    ShowRecommendClickListener(FolderExtend folderExtend) {
        super();
        this.folder = folderExtend;
    }

    @Override
    public final void onClick(View v) {
        FolderExtend.showMoreRecommends(folder);
    }
}
