package com.bribevex.app.recommend;

import android.content.Context;
import android.os.Handler;

/**
 * Loads a recommendation's icon, sets it on the item and sends message what (obj = the item) to
 * the handler.
 */
public class RecommendImageTask implements Runnable {

    private final Context context;
    private final Handler handler;
    private final String iconUrl;
    private final int what;
    private final RecommendItem item;

    public RecommendImageTask(Context context, Handler handler, String iconUrl, int what, RecommendItem item) {
        this.context = context;
        this.handler = handler;
        this.iconUrl = iconUrl;
        this.what = what;
        this.item = item;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("not written yet");
    }
}
