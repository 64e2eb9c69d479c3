/*
 * Lets a drag anywhere in the media layout set the seek bar directly, by scaling the touch's x
 * position from the screen width to the bar's range. The down event is consumed so that move
 * events follow it; other actions return false.
 */
package com.bribevex.app.launcher.menu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.bribevex.app.DesktopUtils;

final class MediaSeekTouchListener implements View.OnTouchListener {

    final SettingsShortcutMenu menu;
    private SeekBar seekBar;

    public MediaSeekTouchListener(SettingsShortcutMenu menu, SeekBar seekBar) {
        this.menu = menu;
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int screenWidth = DesktopUtils.getScreenWidth(menu);
        // factor to convert a number of pixels to progress
        float factor = (float) seekBar.getMax() / (float) screenWidth;
        float sliderPos = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                sliderPos += event.getX();
                float moveValue = Math.abs(sliderPos - 0);
                int progress = (int) (moveValue * factor);
                seekBar.setProgress(progress);

                break;
            default:
                return false;
        }

        return true;
    }
}
