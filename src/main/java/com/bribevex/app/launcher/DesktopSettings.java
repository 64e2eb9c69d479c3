package com.bribevex.app.launcher;

import android.os.Bundle;

/**
 * The settings hub opened by the launcher menu's "preferences": it starts personalization
 * (AppearanceActivity), style and advanced settings (AdvancedActivity) and About. The advanced
 * screen is started for a result; RESULT_OK there means the user confirmed a desktop reset.
 */
public class DesktopSettings extends SailFragmentSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
