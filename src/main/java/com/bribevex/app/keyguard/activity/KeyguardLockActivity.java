package com.bribevex.app.keyguard.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bribevex.app.keyguard.util.WindowHelper;
import com.bribevex.app.launcher.AppActivity;

import java.lang.reflect.Method;

/**
 * Base activity shown over the keyguard; it swallows the back button and closes itself
 * when back and volume-down are held together.
 */
abstract class KeyguardLockActivity extends AppActivity {

    private boolean blackKeyDown;
    private boolean volumeDownKeyDown;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added. Adding the flags before
        // super.onCreate gives the window its lock-screen behaviour from the start.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        super.onCreate(savedInstanceState);
        WindowHelper.setupWindow(this, getWindow());
    }

    /**
     * Left empty so Back never closes the activity; it only counts toward the Back plus
     * volume-down chord.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Collapse the status bar panel through the hidden StatusBarManager API.
        try {
            // This runs on every focus change, gained or lost. Any reflection failure is swallowed
            // and leaves the panel as it is.
            Object statusBarService = getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusbarManager.getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Exception ex) {

        }
    }

    /**
     * Key down and key up share one handler so the held-key flags see both edges.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event);
    }
    
    // Home, back and volume keys are consumed; back plus volume-down together finish the activity.
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_BACK:

                // The flags track whether each key is currently held. They are set on ACTION_DOWN
                // and cleared on ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if ( event.getAction() == KeyEvent.ACTION_DOWN) {
                        blackKeyDown = true;
                    } else if ( event.getAction() == KeyEvent.ACTION_UP ) {
                        blackKeyDown = false;
                    }
               }

               if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                   if ( event.getAction() == KeyEvent.ACTION_DOWN) {
                       volumeDownKeyDown = true;
                   } else if ( event.getAction() == KeyEvent.ACTION_UP ) {
                       volumeDownKeyDown = false;
                   }
               }

               // Passing 0, 0 to overridePendingTransition suppresses the exit animation.
               // Volume-up is consumed but plays no part in the chord.
               if (volumeDownKeyDown && blackKeyDown) {
                   this.finish();
                   overridePendingTransition( 0 , 0 );
               }

               return true;
        }
        // Keys outside the switch go to super.onKeyDown for both down and up events.
        return super.onKeyDown(keyCode, event);
    }
}
