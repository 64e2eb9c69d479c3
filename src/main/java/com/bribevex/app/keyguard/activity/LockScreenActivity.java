/*
 * Lock screen activity. It inflates the lock layout, makes itself the host view's callback, and
 * paints the stored lock wallpaper behind the host when one exists. Its dialer and message
 * shortcuts start the intents that KeyguardViewHost2 builds for the "dial" and "mms" codes.
 */
package com.bribevex.app.keyguard.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.bribevex.app.keyguard.util.WallpaperStore;
import com.bribevex.app.keyguard.view.KeyguardCallback;
import com.bribevex.app.keyguard.view.KeyguardViewHost2;
import com.bribevex.app.launcher.R;

/**
 * The lock screen, shown by KeyguardService when the screen goes off. It closes when the right
 * password or pattern is entered (or through the emergency hold).
 */
public class LockScreenActivity extends KeyguardLockActivity implements KeyguardCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyguard_lock_screen);
        KeyguardViewHost2 host = (KeyguardViewHost2) findViewById(R.id.keyguard_host);
        host.setCallback(this);
        Bitmap wallpaper = WallpaperStore.loadWallpaper(this);
        // Null means no wallpaper is stored, so the layout's own background stays.
        if (wallpaper != null) {
            host.setBackgroundDrawable(new BitmapDrawable(getResources(), wallpaper));
        }
    }

    /**
     * The dialer opens over the lock screen; the lock stays behind it.
     */
    @Override
    public void launchDialer() {
        startActivity(KeyguardViewHost2.createIntent("dial"));
    }

    @Override
    public void launchMessages() {
        // Like the dialer, this starts on top of the lock screen.
        startActivity(KeyguardViewHost2.createIntent("mms"));
    }
}
