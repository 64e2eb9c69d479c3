/*
 * Builds the pattern lock view once in onCreate, in the mode the creating activity put in
 * lockMode, and returns that same view from onCreateView. It wires the view's cancel text to
 * CancelClickListener, its result callbacks to PatternFinishCallback and its verify success to
 * PatternSuccessCallback; each acts on the hosting activity.
 */
package com.bribevex.app.keyguard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevex.app.keyguard.view.KeyguardPatternLockView;
import com.bribevex.app.keyguard.view.PatternLockMode;
import com.bribevex.app.launcher.R;

/**
 * The pattern screen. Its mode is a field set in code; a fragment re-created by the fragment
 * manager has none, and its activity replaces it at once.
 */
public final class PatternFragment extends Fragment{
    private View patternView;
    /**
     * Must be set before onCreate, which reads it. It stays null in a re-created fragment.
     */
    public PatternLockMode lockMode;
    private TextView cancelView;
    final KeyguardSettingPasswordActivity activity;

    private PatternFragment(KeyguardSettingPasswordActivity activity) {
        this.activity = activity;
    }

    PatternFragment(KeyguardSettingPasswordActivity activity, byte unused) {
        this(activity);
    }

    /**
     * For re-creation by the fragment manager.
     */
    public PatternFragment() {
        this(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final KeyguardPatternLockView lock = (KeyguardPatternLockView)
                LayoutInflater.from(getActivity()).inflate(R.layout.keyguard_lock_pattern, null);
        // setLockMode runs twice, first with SETTING and then with lockMode, which may be null.
        lock.setLockMode(PatternLockMode.SETTING);
        patternView = lock;
        lock.setLockMode(lockMode);

        if (lockMode != null) {
            Log.d("KeyguardSetting", "PatternPasswordFragment mtype:" + lockMode.toString());
        }
        // The cancel text is looked up inside the inflated lock view, not in the activity layout.
        cancelView = (TextView)patternView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new CancelClickListener(PatternFragment.this));
        lock.setPatternResultListener(new PatternFinishCallback(PatternFragment.this));
        lock.setVerifySuccessListener(new PatternSuccessCallback(PatternFragment.this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating here, so the same object comes
        // back each time the view is created.
        return patternView;
    }
}
