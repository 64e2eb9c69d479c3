package com.bribevex.app.recommend;

import com.bribevex.app.launcher.Launcher;

/**
 * Fetches replacements for a folder's stale recommendations.
 */
public class RecommendRefreshTask implements Runnable {

    private final Launcher launcher;
    private String requestKey;
    private int count;
    private int bgVersion;
    private RecommendCallback callback;

    public RecommendRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setParams(String requestKey, int count, int bgVersion) {
        this.requestKey = requestKey;
        this.count = count;
        this.bgVersion = bgVersion;
    }

    public void setCallback(RecommendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("not written yet");
    }
}
