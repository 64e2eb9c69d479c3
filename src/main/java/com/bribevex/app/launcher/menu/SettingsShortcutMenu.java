/*
 * Shows a quick settings panel as an activity. It holds a three-column editable grid of toggle
 * switches built from every SwitchType, a seek bar bound to the music stream volume, and an entry
 * that opens the phone settings with its label and icon. onCreate wires the views and registers
 * VolumeChangeReceiver for battery mode and volume broadcasts, and onDestroy unregisters it. The
 * seek bar, its touch-area listener and the volume keys write STREAM_MUSIC, and syncVolumeProgress
 * reads the level back. Each resume and each focus change also broadcasts refresh actions for
 * rotation, GPS and brightness.
 */
package com.bribevex.app.launcher.menu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.GridItem;
import com.bribevex.app.adapt.AdaptConfig;
import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.launcher.AppActivity;
import com.bribevex.app.launcher.BubbleDrawable;
import com.bribevex.app.launcher.DrawableUtils;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.LauncherApplication;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;
import com.bribevex.app.launcher.menu.switches.SwitchCategory;
import com.bribevex.app.launcher.menu.switches.SwitchFactory;
import com.bribevex.app.launcher.menu.switches.SwitchType;
import com.bribevex.app.launcher.menu.switches.SwitchesAdapter;
import com.bribevex.app.launcher.menu.switches.SwitchesDragGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for managing switches in the Settings shortcut menu.
 *
 */
public class SettingsShortcutMenu extends AppActivity {

    public static boolean sVisible = false;

    public static int sLastMode = 0;

    /** Root layout for the menu */
    private RelativeLayout rootLayout;

    /** Views for shortcut menu */
    private SeekBar mediaSeekBar;
    private SwitchesDragGridView switchGrid;
    private TextView phoneSettingsText;
    private ImageView phoneSettingsIcon;

    /** Background for blur support */
    private View blurBackground;

    /**
     * Package-visible so that VolumeSeekListener can set the stream volume; it is assigned in
     * onCreate and is null until then.
     */
    AudioManager audioManager;
    private int maxVolume, currentVolume;
    private VolumeChangeReceiver receiver;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /** The theme's copies of drawables while LauncherApplication serves themed resources. */
    @Override
    public Resources getResources() {
        // Every resource lookup in this activity goes through LauncherApplication.themedResources,
        // including the spacing dimensions and the seek bar drawables.
        return LauncherApplication.themedResources(super.getResources());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DesktopUtils.applyWindowStyle(this);

        setContentView(R.layout.switches_settings);

        // Listen for battery mode and volume changes.
        receiver = new VolumeChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bribevex.app.battery.modeReceiver");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, intentFilter);

        // init media controls
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The max and current STREAM_MUSIC volume become the seek bar's range and starting value
        // further down.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Configure drag grid view for switches
        switchGrid = (SwitchesDragGridView) findViewById(R.id.drag_grid);
        switchGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        switchGrid.enableEditing();
        switchGrid.setAdapter(new SwitchesAdapter(this, switchGrid));
        switchGrid.setNumColumns(3);
        switchGrid.initGrid();

        // set the spacing between the switches
        switchGrid.setHorizontalSpacing(getResources().getDimensionPixelSize(
                R.dimen.switch_gridview_horizontal_spacing));
        switchGrid.setVerticalSpacing(getResources().getDimensionPixelSize(
                R.dimen.switch_gridview_vertical_spacing));

        // Populate the switches
        populateSwitches();

        phoneSettingsText = (TextView) findViewById(R.id.tv_phone_settings);
        phoneSettingsIcon = (ImageView) findViewById(R.id.iv_phone_settings);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_view);
        blurBackground = findViewById(R.id.bg_blur);
        mediaSeekBar = (SeekBar) findViewById(R.id.widget_switch_media);

        // init media seekbar
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.media_seekbar_layout);
        // The touch listener sits on the surrounding layout, so dragging anywhere across it sets
        // the volume in proportion to x over the screen width.
        layout.setOnTouchListener(new MediaSeekTouchListener(this, mediaSeekBar));

        // add bottom padding to the content when needed
        if (BitmapFunSupport.supportsTranslucentNavigation() && DesktopUtils.hasNavigationBar()) {
            // Applied only when the navigation bar is translucent and present. The bottom padding
            // equals the bar's height, and the existing top padding is kept.
            findViewById(R.id.switches_settings_content).setPadding(0,
                    findViewById(R.id.switches_settings_content).getPaddingTop(), 0,
                    DesktopUtils.getNavigationBarHeight(this));
        }

        // use the themed seekbar drawables
        if (LauncherApplication.isCustomThemeEnabled()) {
            // Themed resources are switched on only around these two drawable lookups; the begin
            // and end calls must stay paired.
            LauncherApplication.beginThemedResources();
            Drawable thumb = getResources().getDrawable(R.drawable.seek_thumb);
            Drawable progress = getResources().getDrawable(R.drawable.switch_progress_drawable);
            mediaSeekBar.setThumb(thumb);
            mediaSeekBar.setProgressDrawable(progress);
            LauncherApplication.endThemedResources();
        }

        // Configure the shortcut menu
        mediaSeekBar.setMax(maxVolume);
        // The max is set first, so the starting volume falls within the stream's range.
        mediaSeekBar.setProgress(currentVolume);
        // The listener is attached after setProgress, so setting the initial value does not pass
        // back into setStreamVolume.
        mediaSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        phoneSettingsText.setText(SettingsLabelHelper.getSettingsLabel(this));

        findViewById(R.id.lly_settings).setOnClickListener(new OpenSettingsClickListener(this));

        // Without a running Launcher instance, the blur background and the settings icon stay as
        // the layout defines them.
        if (Launcher.getInstance() != null) {
            blurBackground.setBackgroundDrawable(DrawableUtils.getBlurBackground(this));
            Launcher launcher = Launcher.getInstance();

            // setup an Intent that corresponds to "Phone Settings".
            Intent phoneSettingsIntent = new Intent();
            // Defaults to the stock settings component and is overridden only when the "setting"
            // adapt config gives both a package and a class name. Here the intent serves only to
            // look up the icon.
            phoneSettingsIntent.setClassName("com.android.settings",
                    "com.android.settings.Settings"); // default

            AdaptConfig adaptConfig = AdaptConfigRegistry.INSTANCE.getConfig("setting");
            if (adaptConfig != null && !TextUtils.isEmpty(adaptConfig.packageName) &&
                    !TextUtils.isEmpty(adaptConfig.className)) {
                phoneSettingsIntent.setClassName(adaptConfig.packageName, adaptConfig.className);
            }

            // A null icon leaves the layout's own image in place.
            Bitmap icon = launcher.getIconCache().getIcon(phoneSettingsIntent);
            if (icon != null) {
                phoneSettingsIcon.setImageDrawable(new BubbleDrawable(icon));
            }
        }

    }

    /**
     * Helper method for initializing the switches on the shortcut menu.
     */
    private void populateSwitches() {
        // Every SwitchType value is passed in declaration order, and the count argument equals the
        // list size.
        ArrayList<SwitchType> configuredSwitches = new ArrayList<SwitchType>();

        for (SwitchType switchType : SwitchType.values()) {
            configuredSwitches.add(switchType);
        }

        // get the switches for the grid view
        List<GridItem> switches = SwitchFactory.createSwitches(this,
                SwitchCategory.COMMON_SETTING,
                configuredSwitches,
                configuredSwitches.size());
        switchGrid.setItems(switches);
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);

        switchGrid.refreshItems();

    }

    /**
     * Switch states and the volume may change outside the panel, so each resume sends the refresh
     * broadcasts and syncs the seek bar from the stream.
     */
    @Override
    protected void onResume() {
        broadcastRotationChanged();
        broadcastGpsChanged();
        broadcastBrightnessChanged();
        syncVolumeProgress();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        broadcastRotationChanged();
        broadcastGpsChanged();
        broadcastBrightnessChanged();
        syncVolumeProgress();
    }

    private void broadcastBrightnessChanged() {
        Intent brightChangeIntent = new Intent();
        brightChangeIntent.setAction("com.android.change.bright");
        sendBroadcast(brightChangeIntent);
    }

    private void broadcastGpsChanged() {
        Intent gpsChangeIntent = new Intent();
        gpsChangeIntent.setAction("android.gps.change");
        sendBroadcast(gpsChangeIntent);
    }

    private void broadcastRotationChanged() {
        Intent rotationIntent = new Intent();
        rotationIntent.setAction("com.android.rotation");
        sendBroadcast(rotationIntent);
    }

    /**
     * The volume keys change STREAM_MUSIC with the system volume panel and a sound, then resync
     * the seek bar, and they return true so default handling is skipped. All other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                syncVolumeProgress();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                syncVolumeProgress();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Copies the current STREAM_MUSIC level into the seek bar. If that differs from the bar's
     * value, VolumeSeekListener fires, writes the same level back and shows the volume panel.
     */
    final void syncVolumeProgress() {
        mediaSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
