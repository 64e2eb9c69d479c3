/*
 * Applies seek bar changes to the music stream. Every progress change, from the user or from code,
 * sets STREAM_MUSIC to that value and then adjusts it by ADJUST_SAME with FLAG_SHOW_UI and
 * FLAG_PLAY_SOUND, which shows the system volume panel and plays the feedback sound without
 * changing the level again. The start of a user drag is logged as an analytics event.
 */
package com.bribevex.app.launcher.menu;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsShortcutMenu menu;

    VolumeSeekListener(SettingsShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        menu.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        menu.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_PLAY_SOUND);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // settings changed from sliding media seekbar
        MobclickAgent.onEvent(menu, "widget_slide_quick_more_media");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
