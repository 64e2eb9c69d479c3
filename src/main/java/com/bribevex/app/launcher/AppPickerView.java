package com.bribevex.app.launcher;

/**
 * The app picker of a folder. It opens the launcher's select-app layout for the folder's
 * callback, so Launcher.closeSelectAppLayout and Back close it like any picker.
 */
public class AppPickerView extends SelectAppLayout {

    public AppPickerView(Launcher launcher, SelectAppCallback callback) {
        super(launcher, null);
        setRequest(callback);
    }

    @Override
    public void show() {
        launcher.showSelectAppLayout(callback);
    }

    @Override
    public void hide(boolean animate) {
        SelectAppLayout layout = launcher.getSelectAppLayout();
        if (layout != null) {
            layout.hide(animate);
        }
    }
}
