package com.bribevex.app.launcher;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's fragment activities (support library).
 */
public class SailFragmentSupportActivity extends FragmentActivity {
}
