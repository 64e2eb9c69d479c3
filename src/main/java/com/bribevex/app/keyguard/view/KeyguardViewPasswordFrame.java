/*
 * Drives a four-digit keypad password screen: digit taps feed the base class's input, and once the
 * input is full a check is posted 150 ms later and resolved in onInputComplete. When the subclass
 * reports input as enabled, the check runs a two-stage set-and-confirm flow tracked by inputStage
 * and firstPassword; otherwise the entry is tested with isPasswordCorrect. Digit count changes
 * update the four header views and the right-hand button label. A failed check clears the input,
 * shows the description and shakes the header. Subclasses decide what success and cancel do and
 * whether input is enabled.
 */
package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.bribevex.app.launcher.R;

import java.util.Arrays;
import java.util.List;

public abstract class KeyguardViewPasswordFrame extends KeyguardViewPasswordBase
        implements ViewPager.OnPageChangeListener, View.OnClickListener, PageSelectionListener {

    private final int tailerLeftId = R.id.password_tailer_left;
    private final int tailerRightId = R.id.password_tailer_right;
    private TextView tailerLeft;
    private TextView tailerRight;

    TextView titleView;
    TextView descriptionView;
    View headerLayout;

    /**
     * Keyframes for the header's translationX shake: twelve values over 300 ms give eleven steps
     * of about 27 ms each, swinging 60 px left and right three times.
     */
    float[] shakeOffsets = { -60, 0, 60, 0, -60, 0, 60, 0, -60, 0, 60, 0 };

    private final Integer[] bodyInputIds = { R.id.password_body_input_zero,
            R.id.password_body_input_one, R.id.password_body_input_two,
            R.id.password_body_input_three, R.id.password_body_input_four,
            R.id.password_body_input_five, R.id.password_body_input_six,
            R.id.password_body_input_seven, R.id.password_body_input_eight,
            R.id.password_body_input_nine };
    /**
     * Filled in onFinishInflate; index i holds the key whose id is bodyInputIds[i], so a key's
     * position equals its digit value.
     */
    private View[] bodyInputViews = new View[10];

    private final Integer[] headerIds = { R.id.password_header_first,
            R.id.password_header_second, R.id.password_header_third,
            R.id.password_header_four };
    /**
     * Four header views, one selected per entered digit by onDigitCountChanged.
     */
    private View[] headerViews = new View[4];

    /**
     * First entry kept between the two stages of the set-and-confirm flow; dropped on a mismatch
     * or by resetInput.
     */
    String firstPassword;
    /**
     * 0 while the first entry is awaited, 1 while the confirmation is awaited; onInputComplete
     * ignores any other value.
     */
    int inputStage = 0;

    public KeyguardViewPasswordFrame(Context context) {
        this(context, null);
    }

    public KeyguardViewPasswordFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tailerLeft = (TextView) findViewById(tailerLeftId);
        tailerRight = (TextView) findViewById(tailerRightId);
        tailerLeft.setOnClickListener(this);
        tailerRight.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.password_header_title);
        descriptionView = (TextView) findViewById(R.id.password_header_description);
        descriptionView.setVisibility(View.INVISIBLE);

        headerLayout = findViewById(R.id.password_header_lin);

        Resources res = getResources();
        AssetManager mgr = res.getAssets();
        Typeface typeFace = Typeface.createFromAsset(mgr,"font/keyguard_time.ttf");
        int length = bodyInputIds.length;
        for (int i = 0; i < length; i++) {
            TextView view = (TextView) findViewById(bodyInputIds[i]);
            view.setOnClickListener(this);
            view.setTypeface(typeFace);
            bodyInputViews[i] = view;
        }

        length = headerIds.length;
        for (int i = 0; i < length; i++) {
            View view = findViewById(headerIds[i]);
            headerViews[i] = view;
        }

        // Registers this frame with the base as its PageSelectionListener.
        setPageSelectionListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Left button wipes all input, so the right label goes back to cancel.
        case tailerLeftId:
            clearInput();
            setTailerRightLabel(false);
            break;
        // Right button cancels when nothing is typed and otherwise deletes one digit; the label is
        // then recomputed from what remains.
        case tailerRightId:
            if (!hasInput()) {
                onCancelRequested();
            } else {
                deleteLast();
            }
            setTailerRightLabel(hasInput());
            break;
        default:
            // A full input (its check already pending) ignores further digit taps. Otherwise the
            // digit is added and the check is scheduled if this digit filled the input.
            if (!isInputComplete()) {
                hideDescription();
                int viewId = view.getId();
                List<Integer> numList = Arrays.asList(bodyInputIds);
                if (numList != null) {
                    int pos = numList.indexOf(viewId);
                    if (viewId != -1) {
                        inputDigit(pos);
                        scheduleDelayedCheck();
                    }
                }
            }
            break;
        }
    }

    abstract void onPasswordVerified();

    abstract void onCancelRequested();

    /**
     * Chooses the check in onInputComplete: true selects the set-and-confirm flow, false compares
     * against the stored password through isPasswordCorrect. It also makes
     * onPageScrollStateChanged ignore drags.
     */
    abstract boolean isInputEnabled();

    /**
     * Accepts only strings of exactly four characters; null or empty strings fail.
     */
    private static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() == 4;

    }

    /**
     * Returns true only when the input is full, after posting PasswordFrameRunner to run the check
     * 150 ms later.
     */
    private boolean scheduleDelayedCheck() {
        if (isInputComplete()) {
            postDelayed(new PasswordFrameRunner(this), 150L);
            return true;
        }
        return false;
    }

    /**
     * Runs the check on a full input. In the enabled flow, entering 1234 and then 1234 reaches
     * onPasswordVerified. Entering 1234 and then 5678 drops the first entry, restores the original
     * title and sets the mismatch text. It then falls through to the shake, which makes that text
     * visible.
     */
    static void onInputComplete(KeyguardViewPasswordFrame frame) {
        if (frame.isInputEnabled()) {
            if (frame.inputStage == 0) {
                // First entry: remember it and ask for the password again
                frame.firstPassword = frame.getInput();
                frame.clearInput();
                frame.titleView.setText(R.string.keyguard_settings_pswd_input_again);
                frame.inputStage = 1;
                return;
            }
            // Any stage other than 0 or 1 ends the check without clearing or shaking.
            if (frame.inputStage != 1) {
                return;
            }
            boolean matched = false;
            if (frame.isInputEnabled()) {
                String password = frame.getInput();
                matched = isValidPassword(password) && isValidPassword(frame.firstPassword)
                        && password.equals(frame.firstPassword);
            }
            if (matched) {
                frame.onPasswordVerified();
                return;
            }
            // Mismatch: start over from stage 0, then fall through to the failure feedback below.
            frame.firstPassword = null;
            frame.clearInput();
            frame.titleView.setText(R.string.keyguard_settings_pswd_input);
            frame.descriptionView.setText(R.string.keyguard_settings_pswd_input_again_err);
            frame.inputStage = 0;
        } else if (frame.isPasswordCorrect()) {
            frame.onPasswordVerified();
            return;
        }
        // Wrong input: clear it, show the description and shake the header
        frame.clearInput();
        if (frame.descriptionView != null) {
            frame.descriptionView.setVisibility(View.VISIBLE);
        }
        if (frame.headerLayout != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(frame.headerLayout, "translationX", frame.shakeOffsets);
            animator.setDuration(300L);
            animator.start();
        }
    }

    /**
     * INVISIBLE keeps the description's space in the layout, so hiding it does not shift the
     * header.
     */
    private void hideDescription() {
        if (descriptionView != null) {
            descriptionView.setVisibility(View.INVISIBLE);
        }
    }

    private void setTailerRightLabel(boolean hasInput) {
        if (tailerRight != null) {
            if (hasInput) {
                tailerRight.setText(R.string.keyguard_settings_pswd_delete);
            } else {
                tailerRight.setText(R.string.keyguard_settings_pswd_cancel);
            }
        }
    }

    @Override
    public final void onDigitCountChanged(int digitCount) {
        final int size = headerIds.length;
        // A digit count of 2 selects the first two header views. Values outside 0..4 leave the
        // headers untouched but still update the right-hand label.
        if (digitCount >= 0 && digitCount <= 4) {
            for (int i = 0; i < size; i++) {
                headerViews[i].setSelected(i < digitCount);
            }
        }

        setTailerRightLabel(digitCount > 0);
    }

    public final boolean isFirstStage() {
        return inputStage == 0;
    }

    /**
     * Restarts the set-and-confirm flow completely, unlike resetAll, which keeps inputStage and
     * firstPassword.
     */
    public final void resetInput() {
        clearInput();
        this.firstPassword = null;
        this.inputStage = 0;
        titleView.setText(R.string.keyguard_settings_pswd_input);
        hideDescription();
    }

    protected final void resetAll() {
        clearInput();
        hideDescription();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Drags clear a partial entry only when input is disabled; when it is enabled, the entry
        // survives paging.
        if (isInputEnabled()) {
            return;
        }

        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            clearInput();
            hideDescription();
        }
    }

}
