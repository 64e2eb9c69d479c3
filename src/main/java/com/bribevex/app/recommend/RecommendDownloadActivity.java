package com.bribevex.app.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.app.cache.ThemePaths;
import com.bribevex.app.download.core.DownLoadNotify;
import com.bribevex.app.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Detail screen of a recommended app (extras recommend_app, app_title, app_desc, app_size,
 * app_version, app_id, app_icon ...) that downloads its APK into {@code <external>/sail/apk/} with
 * a notification, then opens the installer.
 */
public class RecommendDownloadActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "RecommendDownload";

    private String apkUrl;
    private CharSequence title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_download);
        Intent intent = getIntent();
        apkUrl = intent.getStringExtra("recommend_app");
        title = intent.getCharSequenceExtra("app_title");
        byte[] icon = (byte[]) intent.getSerializableExtra("app_icon");
        if (icon != null) {
            ((ImageView) findViewById(R.id.recommend_icon)).setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        }
        ((TextView) findViewById(R.id.tv_app_name)).setText(title);
        ((TextView) findViewById(R.id.tv_app_size)).setText(getString(R.string.recommend_app_size,
                Formatter.formatFileSize(this, intent.getIntExtra("app_size", 0))));
        ((TextView) findViewById(R.id.tv_app_version)).setText(getString(R.string.recommend_app_version,
                intent.getCharSequenceExtra("app_version")));
        ((TextView) findViewById(R.id.tv_content)).setText(intent.getCharSequenceExtra("app_desc"));
        findViewById(R.id.btn_download).setOnClickListener(this);
    }

    /** The download button: one download at a time from this screen. */
    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        new Thread(new ApkDownload(getApplicationContext(), apkUrl, title), TAG).start();
    }

    /** Downloads the package file with its notification and opens the installer. */
    static final class ApkDownload implements Runnable {
        private final Context context;
        private final String url;
        private final CharSequence title;

        ApkDownload(Context context, String url, CharSequence title) {
            this.context = context;
            this.url = url;
            this.title = title;
        }

        @Override
        public void run() {
            DownLoadNotify.onProgress(context, url, title, 0);
            try {
                byte[] data = RecommendManager.download(url);
                File dir = new File(Environment.getExternalStorageDirectory(), ThemePaths.apkDir);
                dir.mkdirs();
                File apk = new File(dir, Uri.parse(url).getLastPathSegment());
                FileOutputStream out = new FileOutputStream(apk);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                DownLoadNotify.onComplete(context, url, title, apk);
                context.startActivity(DownLoadNotify.installIntent(apk));
            } catch (IOException e) {
                Log.w(TAG, "download of " + url + " failed: " + e);
                DownLoadNotify.onFailed(context, url, title);
            }
        }
    }
}
