package com.bribevex.app.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.RecommendFolderTest;
import com.bribevex.app.stub.recommend.RecommendStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The detail screen as a folder recommendation's tap opens it: the app's texts, then the download
 * of its package from the recommend stand-in with a notification, and the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendDownloadActivityTest {

    @Test
    public void showsTheAppThenDownloadsItsPackageAndOpensTheInstaller() throws Exception {
        RecommendStandInServer server = RecommendFolderTest.startStandIn();
        Application app = RuntimeEnvironment.getApplication();
        String url = RecommendManager.getServerUrl(app) + "/apk/202.apk";
        Intent intent = new Intent(app, RecommendDownloadActivity.class).putExtra("recommend_app", url)
                .putExtra("app_title", "Flashlight").putExtra("app_desc", "A bright light at a tap.")
                .putExtra("app_size", 2048).putExtra("app_version", "1.2").putExtra("folder_recommend", true);
        RecommendDownloadActivity activity = Robolectric.buildActivity(RecommendDownloadActivity.class, intent)
                .setup().get();
        assertEquals("Flashlight", text(activity, R.id.tv_app_name));
        assertEquals("Version: 1.2", text(activity, R.id.tv_app_version));
        assertEquals("A bright light at a tap.", text(activity, R.id.tv_content));

        activity.findViewById(R.id.btn_download).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "sail/apk/202.apk");
        RecommendFolderTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        assertEquals("stand-in package /apk/202.apk", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(url, 0);
        assertEquals("Flashlight downloaded, tap to install", shadowOf(notice).getContentTitle().toString());
        server.stop();
    }

    private static String text(RecommendDownloadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
