package com.bribevex.app.launcher;

/**
 * An app chooser shown over the launcher; Launcher closes it on Back and on Home.
 */
final class ChooseApps {

    void dismiss(boolean animate) {
        throw new UnsupportedOperationException("not written yet");
    }

    void onBack() {
        throw new UnsupportedOperationException("not written yet");
    }
}
