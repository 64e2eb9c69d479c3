/*
 * Base activity that registers itself with the application object when created and unregisters
 * when destroyed. Its public destroyed flag stays false from onCreate until onDestroy has run.
 */
package com.bribevex.app.launcher;

import android.os.Bundle;

public class AppActivity extends BaseActivity {
    private LauncherApplication launcherApplication;
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.launcherApplication = (LauncherApplication)this.getApplication();
        if (this.launcherApplication != null) {
            this.launcherApplication.addActivity(this);
        }

        this.destroyed = false;
    }

    @Override
    protected void onDestroy() {
        if (this.launcherApplication != null) {
            this.launcherApplication.removeActivity(this);
        }

        super.onDestroy();
        // The flag is set only after super.onDestroy, so anything that checks it during the
        // superclass teardown still reads false.
        this.destroyed = true;
    }
}
