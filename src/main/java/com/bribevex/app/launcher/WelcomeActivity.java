/*
 * An Activity whose onCreate calls finish right after super.onCreate, so it sets no content and
 * ends as soon as it is created.
 */
package com.bribevex.app.launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * Not the welcome screen (that is com.bribevex.app.welcomeActivity.WelcomeActivity): a component
 * with a HOME filter in the manifest, kept disabled. LauncherProvider enables it only while it
 * resolves the HOME intent once, so the system drops its preferred home app. It has no screen of
 * its own and closes at once if started.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
