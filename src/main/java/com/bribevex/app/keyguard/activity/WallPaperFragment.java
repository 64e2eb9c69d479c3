/*
 * Preference screen with two exclusive boxes: no custom wallpaper, or a custom one. A custom
 * wallpaper counts only when the file named by WallpaperStore exists and AppSettings has the
 * keyguard wallpaper enabled. Choosing none deletes that file, drops the cached bitmap and turns
 * the setting off. Choosing wallpaper starts an image picker with crop extras whose output is that
 * same file. onActivityResult then turns the setting on, and when the result has a content URI it
 * decodes and saves that image over the file.
 */
package com.bribevex.app.keyguard.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.AppSettings;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.Tracker;
import com.bribevex.app.keyguard.util.WallpaperStore;
import com.bribevex.app.launcher.FolderExtend;
import com.bribevex.app.launcher.LauncherApplication;
import com.bribevex.app.launcher.PreferenceFragment;
import com.bribevex.app.launcher.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class WallPaperFragment extends PreferenceFragment {
    private CheckBoxPreference noneBox;
    private CheckBoxPreference wallPaperBox;
    /**
     * Written by refreshCheckedState; onPreferenceTreeClick reads it to put the boxes back before
     * the picker opens.
     */
    private boolean hasCustomWallPaper;
    final KeyguardSettingWallPaperActivity activity;

    private WallPaperFragment(KeyguardSettingWallPaperActivity activity) {
        hasCustomWallPaper = false;
        this.activity = activity;
    }

    WallPaperFragment(KeyguardSettingWallPaperActivity activity, byte unused) {
        this(activity);
    }

    /**
     * For re-creation by the fragment manager; the activity comes from getActivity().
     */
    public WallPaperFragment() {
        this(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.keyguard_wallpaper_content);
        noneBox = (CheckBoxPreference)findPreference("wallpaper_none");
        wallPaperBox = (CheckBoxPreference)findPreference("wallpaper");
        refreshCheckedState();
    }

    private void refreshCheckedState() {
        File file = new File(WallpaperStore.getWallpaperDir(getActivity().getApplicationContext()),
                WallpaperStore.getWallpaperFileName());
        boolean isActive = AppSettings.getInstance().isKeyguardWallpaperEnabled();
        // Needs both conditions: a file left with the setting off, or the setting on with no file,
        // each shows none checked.
        hasCustomWallPaper = file.exists() && isActive;
        noneBox.setChecked(!hasCustomWallPaper);
        wallPaperBox.setChecked(hasCustomWallPaper);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.desktop_setting_list, container, false);
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (noneBox.getKey().equals(preference.getKey())) {
            File file = new File(WallpaperStore.getWallpaperDir(getActivity().getApplicationContext()),
                    WallpaperStore.getWallpaperFileName());
            if (file.exists()) {
                file.delete();
            }
            // Clears the in-memory copy as well, so no decoded image of the deleted file stays in
            // WallpaperStore.
            WallpaperStore.cachedWallpaper = null;
            AppSettings.getInstance().setKeyguardWallpaperEnabled(false);
            noneBox.setChecked(true);
            wallPaperBox.setChecked(false);
        } else if (wallPaperBox.getKey().equals(preference.getKey())) {
            // Nothing is saved until the picker returns, so both boxes go back to the stored
            // state.
            if (hasCustomWallPaper) {
                noneBox.setChecked(false);
                wallPaperBox.setChecked(true);
            } else {
                noneBox.setChecked(true);
                wallPaperBox.setChecked(false);
            }
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Crop extras ask for the screen's aspect ratio (for example, 1080 by 1920 gives 9:16)
            // and a 540 by 820 result. The "output" URI points the crop at the wallpaper file.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", LauncherApplication.getScreenWidth());
            intent.putExtra("aspectY", LauncherApplication.getScreenHeight());
            intent.putExtra("outputX", 540);
            intent.putExtra("outputY", 820);
            File dir = WallpaperStore.getWallpaperDir(getActivity().getApplicationContext());
            intent.putExtra("output", Uri.fromFile(new File(dir, WallpaperStore.getWallpaperFileName())));

            // Request code 1 is not checked in onActivityResult.
            startActivityForResult(intent, 1);
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent turns the setting on, whatever requestCode and resultCode are; a
        // null Intent only triggers the refresh.
        if (data != null) {
            Tracker.trackEvent("手动保存图片");
            File dir = WallpaperStore.getWallpaperDir(getActivity().getApplicationContext());
            String fileName = WallpaperStore.getWallpaperFileName();

            Uri uri = data.getData();
            if (uri != null) {
                // Only content URIs are decoded and saved here; a null URI or any other scheme
                // goes straight to enabling the setting.
                if ("content".equals(uri.getScheme())) {
                    Bitmap bitmap = loadBitmap(uri);

                    if (bitmap != null) {
                        DesktopUtils.saveBitmap(dir.getAbsolutePath(), fileName, bitmap);
                    }
                }
            }

            AppSettings.getInstance().setKeyguardWallpaperEnabled(true);
            // The lock screen decodes the new file on its next start.
            WallpaperStore.cachedWallpaper = null;
        }
        // The boxes follow the file and the setting together: if no file exists, none stays
        // checked even though the setting is now on.
        refreshCheckedState();
    }

    /**
     * Decodes in two passes. The first reads only the bounds into opts,
     * FolderExtend.computeSampleSize turns them into a sample size, and the second decodes at that
     * size; a size of 4 gives a quarter of the width and height. Returns null if opening or
     * decoding fails, including on OutOfMemoryError.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        ContentResolver cr = getActivity().getContentResolver();
        InputStream in = null;
        try {
            in = cr.openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            opts.inSampleSize = FolderExtend.computeSampleSize(opts);
            opts.inJustDecodeBounds = false;
            // The bounds pass consumed the stream, so it is closed and the URI opened again for
            // the real decode.
            in.close();
            in = cr.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
        } catch (Exception ex) {
            Log.i("app2", "getAndClipBitmap", ex);
        } catch (OutOfMemoryError e) {

        } finally {
            // Closes the stream a failed decode left open; closing it twice does no harm.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }


}
