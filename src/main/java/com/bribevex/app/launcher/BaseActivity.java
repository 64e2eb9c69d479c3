package com.bribevex.app.launcher;

import android.app.Activity;

/**
 * Root of the app's plain (non-fragment) activities.
 */
public class BaseActivity extends Activity {
}
