package com.bribevex.app.launcher;

/**
 * The app picker of a folder: a SelectAppLayout built in code for the folder's callback, so that
 * Launcher.closeSelectAppLayout closes it too.
 */
public class AppPickerView extends SelectAppLayout {

    public AppPickerView(Launcher launcher, SelectAppCallback callback) {
        super(launcher, null);
        setRequest(callback);
    }
}
