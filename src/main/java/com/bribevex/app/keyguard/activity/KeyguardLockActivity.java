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
 * when back is held for ten seconds and the emergency option allows it.
 */
abstract class KeyguardLockActivity extends AppActivity {

    private boolean backKeyDown;
    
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
     * Left empty so Back never closes the activity; only the emergency hold does.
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
    
    // Home, back and volume keys are consumed; back held ten seconds finishes the activity when
    // the emergency option is HOLD_BACK_KEY_TEN_SEC.
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_BACK:

                // The flag tracks whether Back is currently held. It is set on ACTION_DOWN and
                // cleared on ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if ( event.getAction() == KeyEvent.ACTION_DOWN) {
                        backKeyDown = true;
                    } else if ( event.getAction() == KeyEvent.ACTION_UP ) {
                        backKeyDown = false;
                    }
               }

               // A held key repeats its down event with the first down time. Passing 0, 0 to
               // overridePendingTransition suppresses the exit animation.
               if (backKeyDown && keyCode == KeyEvent.KEYCODE_BACK
                       && KeyguardSettingPasswordActivity.getEmergencyType() == EmergencyType.HOLD_BACK_KEY_TEN_SEC
                       && event.getEventTime() - event.getDownTime() >= 10000L) {
                   this.finish();
                   overridePendingTransition( 0 , 0 );
               }

               return true;
        }
        // Keys outside the switch go to the superclass handler of their own edge.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
