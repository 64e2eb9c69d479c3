package com.bribevex.app.launcher;

import android.view.View;

/**
 * Same action as ShowRecommendClickListener: asks whether to close recommendations.
 */
final class RecommendMoreClickListener implements View.OnClickListener {
    final FolderExtend folder;

    RecommendMoreClickListener(FolderExtend folderExtend) {
        super();
        this.folder = folderExtend;
    }

    @Override
    public final void onClick(View v) {
        folder.showCloseRecommendDialog();
    }
}
