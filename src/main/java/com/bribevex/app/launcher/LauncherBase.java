package com.bribevex.app.launcher;

/**
 * Superclass of the home-screen activity. As an AppActivity it registers with the application,
 * so LauncherApplication.getLauncher() and finishAllActivities() see the launcher too.
 */
public abstract class LauncherBase extends AppActivity {

    /**
     * True while the first-run welcome screen started by the launcher has not returned.
     */
    public abstract boolean isShowingWelcome();
}
