/*
 * Loads pages of recommendations for folders. Each folder registers one callback per type in a
 * shared static map. A RecommendSync is configured with setRequest or configure plus
 * setRequestType, then run off the main thread; run builds the query, parses the answer and hands
 * the result to deliver. RecommendRefreshTask also uses deliver and parseItems, so both tasks
 * report the same way. The callback is looked up when run starts, not when the task is built.
 */
package com.bribevex.app.recommend;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bribevex.app.launcher.Launcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches one page of a folder's recommendations ({@code GET /folder?type=&count=&offset=&requestType=})
 * and hands it, on the main thread, to the callback the folder's store load registered for its
 * type: onItemsLoaded(items, offset > 0), or onLoadFailed(3) when the server cannot be reached
 * and onLoadFailed(2) for an answer that cannot be read.
 */
public class RecommendSync implements Runnable {

    private static final String TAG = "RecommendSync";

    /** The folders' callbacks by folder type. */
    private static Map<String, RecommendCallback> callbacks;

    private final Launcher launcher;
    private String folderType;
    private int count;
    private int offset;
    private int requestType;
    private Object cellInfo;
    private Object model;

    public RecommendSync(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The folder of this type gets the results of the syncs for it. */
    public static synchronized void setCallback(String folderType, RecommendCallback callback) {
        // Created on first registration; getCallback treats a missing map as no callback.
        if (callbacks == null) {
            callbacks = new HashMap<String, RecommendCallback>();
        }
        // A second registration for the same type replaces the first, so only the latest folder of
        // a type gets results.
        callbacks.put(folderType, callback);
    }

    static synchronized RecommendCallback getCallback(String folderType) {
        return callbacks == null ? null : callbacks.get(folderType);
    }

    public void setRequest(String folderType, int count, int offset) {
        this.folderType = folderType;
        this.count = count;
        this.offset = offset;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * For a refresh of the folder's grid: its key and cells; the grid's cell count is asked for
     * from offset 0.
     */
    public void configure(String recommendKey, Object cellInfo, int cellCount) {
        this.cellInfo = cellInfo;
        // Offset 0 makes the delivery a first page, not a load-more.
        setRequest(recommendKey, cellCount, 0);
    }

    public void bindModel(Object model) {
        this.model = model;
    }

    @Override
    public void run() {
        // If no callback is registered for folderType by this point, deliver drops the result.
        final RecommendCallback callback = getCallback(folderType);
        List<RecommendItem> items = null;
        int error = 0;
        try {
            JSONObject answer = RecommendManager.request(launcher, "/folder?" + RecommendManager.param("type", folderType)
                    + "&" + RecommendManager.param("count", count) + "&" + RecommendManager.param("offset", offset)
                    + "&" + RecommendManager.param("requestType", requestType));
            items = parseItems(answer, folderType);
        } catch (IOException e) {
            Log.w(TAG, "no recommendations for " + folderType + ": " + e);
            error = 3;
        } catch (JSONException e) {
            Log.w(TAG, "unreadable recommendations for " + folderType + ": " + e);
            error = 2;
        }
        // Example: offset 20 delivers with loadMore true, and offset 0 with false.
        deliver(callback, items, offset > 0, error);
    }

    /** Calls the callback on the main thread: the items, or the error code when there are none. */
    static void deliver(final RecommendCallback callback, final List<RecommendItem> items, final boolean loadMore,
            final int error) {
        // With no callback nothing is posted, so errors are dropped as silently as items.
        if (callback == null) {
            return;
        }
        // Each delivery gets a new Handler on the main looper; the captured finals are read when
        // the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty list still counts as success and goes to onItemsLoaded; only a null
                // list means failure.
                if (items != null) {
                    callback.onItemsLoaded(items, loadMore);
                } else {
                    callback.onLoadFailed(error);
                }
            }
        });
    }

    /** The answer's "items", each field named as its getter, all of the given folder type. */
    static List<RecommendItem> parseItems(JSONObject answer, String folderType) throws JSONException {
        // A missing or non-array "items" throws JSONException, which both callers turn into error
        // 2.
        JSONArray array = answer.getJSONArray("items");
        List<RecommendItem> items = new ArrayList<RecommendItem>();
        for (int i = 0; i < array.length(); i++) {
            // One element that is not an object fails the whole page; it is not skipped.
            JSONObject o = array.getJSONObject(i);
            RecommendItem item = new RecommendItem();
            // Missing numbers read as 0 and missing strings as null. The JSON keys differ from the
            // setters in places: "title" sets the app name, "recommendApp" the app download URL
            // and "marketUrl" the Google Play URL.
            item.setAppId(o.optInt("appId"));
            item.setAppName(o.optString("title", null));
            item.setDescription(o.optString("description", null));
            item.setIconUrl(o.optString("iconUrl", null));
            item.setPackageName(o.optString("packageName", null));
            item.setDownloadUrl(o.optString("downloadUrl", null));
            item.setAppDownloadUrl(o.optString("recommendApp", null));
            item.setAppUrl(o.optString("appUrl", null));
            item.setGooglePlayUrl(o.optString("marketUrl", null));
            item.setOpenType(o.optInt("openType"));
            item.setAppSize(o.optInt("size"));
            item.setVersionName(o.optString("version", null));
            item.setVersionCode(o.optInt("versionCode"));
            // The type comes from the request, not the answer, so every item is tagged with the
            // folder that asked.
            item.setFolderType(folderType);
            items.add(item);
        }
        return items;
    }
}
