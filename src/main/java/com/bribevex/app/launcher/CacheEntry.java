/*
 * Holds the label and icon bitmap that the icon cache stores for one activity.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;

/**
 * What the icon cache keeps of an activity: its label ("n/a" when none could be read) and icon.
 */
public class CacheEntry {

    public String label;

    public Bitmap icon;
}
