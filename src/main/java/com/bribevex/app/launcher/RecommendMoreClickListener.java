package com.bribevex.app.launcher;

import android.view.View;

/**
 * Same action as ShowRecommendClickListener: show more recommendations.
 */
final class RecommendMoreClickListener implements View.OnClickListener {
    final FolderExtend folder;

    RecommendMoreClickListener(FolderExtend folderExtend) {
        super();
        this.folder = folderExtend;
    }

    @Override
    public final void onClick(View v) {
        FolderExtend.showMoreRecommends(folder);
    }
}
