package com.bribevex.app.keyguard.activity;

import android.widget.Toast;

import com.bribevex.app.keyguard.view.PatternResultListener;
import com.bribevex.app.launcher.R;

final class PatternFinishCallback implements PatternResultListener {

    final PatternFragment fragment;

    PatternFinishCallback(PatternFragment patternfragment) {
        super();
        fragment = patternfragment;
    }

    @Override
    public final void onFinished() {
        fragment.getActivity().finish();
    }

    @Override
    public final void onFailed() {
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.privacy_waring_confirm_fail),
                1).show();
    }
}
