package com.bribevex.app.widget.toggle;

/**
 * The screen manager's zoom animation; the screen manager cancels it before starting another.
 */
public class AutoBrightSwitch {

    public void cancel() {
        throw new UnsupportedOperationException("not written yet");
    }
}
