package com.bribevex.app.net;

import android.content.Context;
import android.os.AsyncTask;

import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.recommend.RecommendManager;

import java.util.List;

/**
 * Fetches the desktop recommendations with their icon bytes and hands them to the callback.
 */
public class LoadTask extends AsyncTask<Void, Void, List<RecommendManager>> {

    private final Context context;
    private final RecommendCallback callback;

    public LoadTask(Context context, RecommendCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<RecommendManager> doInBackground(Void... params) {
        throw new UnsupportedOperationException("not written yet");
    }
}
