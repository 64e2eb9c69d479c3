package com.bribevex.app.launcher;

import android.view.View;

/**
 * Same action as RecommendMoreClickListener: asks whether to close recommendations.
 */
final class ShowRecommendClickListener implements View.OnClickListener {
    final FolderExtend folder;

    ShowRecommendClickListener(FolderExtend folderExtend) {
        super();
        this.folder = folderExtend;
    }

    @Override
    public final void onClick(View v) {
        folder.showCloseRecommendDialog();
    }
}
