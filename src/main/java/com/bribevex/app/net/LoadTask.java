package com.bribevex.app.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bribevex.app.AppUtils;
import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.recommend.RecommendManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the desktop recommendations ({@code GET /desktop?version=<versionCode>}, each field of an
 * entry named as its getter, plus its "iconUrl") with their icon bytes and hands them to the
 * callback: onRecommendsLoaded, or onLoadFailed(3) when the server cannot be reached and (2) for an
 * answer that cannot be read. An icon that cannot be had leaves the entry without one.
 */
public class LoadTask extends AsyncTask<Void, Void, List<RecommendManager>> {

    private static final String TAG = "LoadTask";

    private final Context context;
    private final RecommendCallback callback;
    private int error;

    public LoadTask(Context context, RecommendCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<RecommendManager> doInBackground(Void... params) {
        try {
            JSONArray array = RecommendManager.request(context, "/desktop?"
                    + RecommendManager.param("version", AppUtils.getVersionCode(context))).getJSONArray("apps");
            List<RecommendManager> apps = new ArrayList<RecommendManager>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                RecommendManager app = new RecommendManager();
                app.setAppId(o.optString("appId", null));
                app.setName(o.optString("name", null));
                app.setDescription(o.optString("description", null));
                app.setCategory(o.optString("category", null));
                app.setVersion(o.optString("version", null));
                app.setPackageName(o.optString("packageName", null));
                app.setGooglePlayUrl(o.optString("googlePlayUrl", null));
                app.setDownloadUrl(o.optString("downloadUrl", null));
                app.setPlatform(o.optString("platform", null));
                app.setSize(o.optInt("size"));
                app.setDownloadType(o.optInt("downloadType"));
                app.setScreenOffset(o.optInt("screenOffset"));
                app.setCellX(o.optInt("cellX"));
                app.setCellY(o.optInt("cellY"));
                String iconUrl = o.optString("iconUrl", null);
                if (!TextUtils.isEmpty(iconUrl)) {
                    try {
                        app.setIcon(RecommendManager.download(iconUrl));
                    } catch (IOException e) {
                        Log.w(TAG, "no icon from " + iconUrl + ": " + e);
                    }
                }
                apps.add(app);
            }
            return apps;
        } catch (IOException e) {
            Log.w(TAG, "no desktop recommendations: " + e);
            error = 3;
        } catch (JSONException e) {
            Log.w(TAG, "unreadable desktop recommendations: " + e);
            error = 2;
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<RecommendManager> apps) {
        if (apps != null) {
            callback.onRecommendsLoaded(apps);
        } else {
            callback.onLoadFailed(error);
        }
    }
}
