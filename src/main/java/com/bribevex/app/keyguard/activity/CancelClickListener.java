/*
 * Click handler for the pattern screen's cancel text; it finishes the activity that hosts the
 * given PatternFragment.
 */
package com.bribevex.app.keyguard.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PatternFragment fragment;

    CancelClickListener(PatternFragment patternFragment) {
        fragment = patternFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().finish();
    }
}
