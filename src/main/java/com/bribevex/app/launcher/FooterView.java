/*
 * Builds its own row of spinner and hint text inside footerview_content once inflated, then
 * switches the two by state; callers read the state and the footer's screen y.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The footer under a folder's recommendations: pull to load more (state 0), failed, tap to retry
 * (1), loading (2). Its content (footerview_content) shows a spinner while loading and the hint of
 * the state.
 */
public class FooterView extends LinearLayout {

    private int state;
    private TextView hintView;
    private ProgressBar progressBar;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain footerview_content; without it content is null and
        // addView below throws.
        RelativeLayout content = (RelativeLayout) findViewById(R.id.footerview_content);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // 24 dp in pixels, truncated toward zero, e.g. 48 px at density 2.0 or 36 px at 1.5.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        row.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        hintView = new TextView(getContext());
        hintView.setTextColor(0xffffffff);
        row.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(row, lp);
        // Starts in state 0, spinner gone and pull hint shown; setState needs progressBar and
        // hintView, which exist only from this point.
        setState(0);
    }

    /** Sets the state and shows its hint. */
    public void setState(int state) {
        this.state = state;
        // Only state 2 shows the spinner; every other value hides it.
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        // Any state other than 1 or 2 falls back to the pull hint.
        int hint = state == 2 ? R.string.footer_loading_hint
                : state == 1 ? R.string.footer_retry_hint : R.string.footer_pull_hint;
        // A new text asks for a layout, and that would clamp a pull past the list's end.
        CharSequence text = getResources().getText(hint);
        if (!TextUtils.equals(text, hintView.getText())) {
            hintView.setText(text);
        }
    }

    public int getState() {
        return state;
    }

    /** The footer's top on the screen. */
    public int getPositionY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }
}
