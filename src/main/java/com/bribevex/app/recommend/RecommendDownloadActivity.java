package com.bribevex.app.recommend;

import android.app.Activity;
import android.os.Bundle;

/**
 * Detail screen of a recommended app (extras recommend_app, app_title, app_desc, app_size,
 * app_version, app_id, app_icon ...) that downloads its APK.
 */
public class RecommendDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
