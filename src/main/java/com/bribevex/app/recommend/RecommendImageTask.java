package com.bribevex.app.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.bribevex.app.launcher.BitmapUtils;

import java.io.IOException;

/**
 * Loads a recommendation's icon, sets it on the item and sends message what (obj = the item) to
 * the handler. An icon that cannot be had leaves the item without content; the message goes all
 * the same.
 */
public class RecommendImageTask implements Runnable {

    private static final String TAG = "RecommendImageTask";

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
        try {
            byte[] data = RecommendManager.download(iconUrl);
            Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (source != null) {
                item.setSourceIcon(source);
                item.setIcon(BitmapUtils.createIconBitmap(source, context));
            }
        } catch (IOException e) {
            Log.w(TAG, "no icon from " + iconUrl + ": " + e);
        }
        handler.sendMessage(handler.obtainMessage(what, item));
    }
}
