/*
 * Adds nothing to CheckBoxPreference; the two-argument constructor is the one layout inflation
 * calls when the preference is declared in XML.
 */
package com.bribevex.app;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * The settings screen's on/off row (the memory-clean switch), stored under its key in the default
 * preferences file.
 */
public class CustomCheckPreference extends CheckBoxPreference {
    public CustomCheckPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
