package com.bribevex.app.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Personalization: the wallpaper-scroll switch and the effect row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AppearanceActivityTest {

    @Test
    public void rowsToggleScrollAndOpenTheEffects() {
        AppSettings.getInstance().setEffect("waves");
        AppearanceActivity activity = Robolectric.setupActivity(AppearanceActivity.class);
        assertEquals("Waves", ((TextView) activity.findViewById(R.id.effect_hint)).getText().toString());

        boolean scroll = AppSettings.getInstance().isWallpaperScrollEnabled();
        activity.findViewById(R.id.wallpaper_scroll).performClick();
        assertNotEquals(scroll, AppSettings.getInstance().isWallpaperScrollEnabled());

        activity.findViewById(R.id.appearance_effect).performClick();
        Intent effects = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvancedActivity.ADVANCED_SETTINGS, effects.getIntExtra("advanced_item", 0));
    }
}
