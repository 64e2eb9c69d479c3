package com.bribevex.app.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bribevex.app.AppSettings;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A desktop recommendation as the server's answer delivers it, with the answer's flags for
 * opening recommendations through a store link. A folder also keeps one as its recommend helper
 * (network check, loaded count, share state).
 * <p>
 * It also speaks to the recommend server: plain JSON over HTTP GET, at the address of the setting
 * {@link #KEY_SERVER} (default preferences) or else the string recommend_server_url. Every answer
 * is an object whose "useMarket" sets the three store-link flags.
 */
public class RecommendManager extends RecommendApp {

    private static final String TAG = "RecommendManager";

    /** Key of the recommend server address in the default preferences. */
    public static final String KEY_SERVER = "recommend_server_url";

    private static final String KEY_SHARE_SHOWN = "recommend_share_shown";

    /** Folder recommendations open their market URL when one is given. */
    public static boolean useMarket;

    /** Folder recommendations need a store link rather than a download URL. */
    public static boolean preferStoreLink;

    /** Whether a network connection is up; requests are skipped without one. */
    public boolean isNetworkAvailable() {
        Context context = AppSettings.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }

    /** Stores how many recommendations a folder category has loaded so far. */
    public void saveLoadedCount(String folderKey, int count) {
        Context context = AppSettings.getInstance().getContext();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putInt("recommend_loaded_" + folderKey, count).apply();
    }

    /** Notes that the folder's share entry has been seen. */
    public void saveShareShown() {
        sharePreferences().edit().putBoolean(KEY_SHARE_SHOWN, true).apply();
    }

    /** Forgets the stored state of a share in progress. */
    public void clearShareState() {
        sharePreferences().edit().remove(KEY_SHARE_SHOWN).apply();
    }

    private static SharedPreferences sharePreferences() {
        Context context = AppSettings.getInstance().getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The recommend server's address, without a trailing path. */
    public static String getServerUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SERVER,
                context.getString(R.string.recommend_server_url));
    }

    /**
     * GETs the server's path (with its query) and returns the answer; sets the store-link flags
     * from it.
     */
    public static JSONObject request(Context context, String pathAndQuery) throws IOException, JSONException {
        JSONObject answer = new JSONObject(new String(download(getServerUrl(context) + pathAndQuery), "UTF-8"));
        boolean market = answer.optBoolean("useMarket");
        useMarket = market;
        preferStoreLink = market;
        RecommendApp.useGooglePlay = market;
        return answer;
    }

    /**
     * GETs the URL (an icon, a package file, an answer of the recommend, store or weather server)
     * and returns its bytes.
     */
    public static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Query parameter: name=value, the value URL-encoded. */
    public static String param(String name, Object value) {
        try {
            return name + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends a recommend event (code 4 no data, 5 added, 6 dropped, 7 clicked; type "1" the
     * desktop, else the folder type) in the background; the answer is ignored.
     */
    public static void report(Context context, String appId, String code, String type) {
        final Context app = context.getApplicationContext();
        final String path = "/report?" + param("appId", appId) + "&" + param("code", code) + "&" + param("type", type);
        DesktopUtils.runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    download(getServerUrl(app) + path);
                } catch (IOException e) {
                    Log.w(TAG, "report not sent: " + e);
                }
            }
        });
    }
}
