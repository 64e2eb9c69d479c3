/*
 * Result listener for the pattern lock view. A finished pattern closes the hosting activity, while
 * a failed one shows a long toast with the confirm-failure message and leaves the screen open.
 */
package com.bribevex.app.keyguard.activity;

import android.widget.Toast;

import com.bribevex.app.keyguard.view.PatternResultListener;
import com.bribevex.app.launcher.R;

final class PatternFinishCallback implements PatternResultListener {

    final PatternFragment fragment;

    PatternFinishCallback(PatternFragment patternFragment) {
        fragment = patternFragment;
    }

    @Override
    public final void onFinished() {
        fragment.getActivity().finish();
    }

    @Override
    public final void onFailed() {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.privacy_waring_confirm_fail),
                Toast.LENGTH_LONG).show();
    }
}
