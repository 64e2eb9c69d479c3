/*
 * Drives the launcher's pop-up menu. It binds six item views from the launcher layout, routes
 * their clicks to MenuCallbacks, and shows or hides the menu with a view animation on the whole
 * menu plus staggered slides of each item. The package-visible animating flag is shared with
 * MenuAnimationListener, which sets it when a menu animation starts and clears it 100 ms after it
 * ends through AnimatingResetRunnable; while it is set, show, hide and onClick do nothing.
 * Per-item ValueAnimators are kept in runningAnimators so that a new slide on an item can cancel
 * the one already running on it.
 */
package com.bribevex.app.launcher.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.Workspace;
import com.bribevex.app.launcher.prefs.LauncherPreferences;
import com.bribevex.app.weather.newWeather.NewWeatherService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Helper class for managing the launcher's pop-up menu.
 *
 */
public final class LauncherMenu implements View.OnClickListener {

    private Context context;
    private MenuCallbacks callbacks;
    ViewGroup menuView;
    Launcher launcher;
    /**
     * Whether the new-function tip drawable is currently on the preferences label; show compares
     * it with the settings so the drawable is only replaced when that state flips.
     */
    private boolean tipShown = false;

    private View addWidgetItem;
    private View feedbackItem;
    private View preferencesItem;
    private View screensItem;
    private View systemSettingsItem;
    private View wallpaperItem;
    private TextView preferencesText;

    private Animation slideOutAnimation;
    private Animation fadeOutAnimation;
    private Animation showAnimation;

    /**
     * In the shown code this is set only by MenuAnimationListener's start callback and cleared
     * only by AnimatingResetRunnable; it gates show, hide and onClick.
     */
    boolean animating;

    /**
     * Milliseconds between successive item slide-ins; with six items the start delays are 0, 30,
     * 60, 90, 120 and 150.
     */
    final long showStepDelay = 30;
    /**
     * Milliseconds between successive item slide-outs, giving delays 0, 15, 30, 45, 60 and 75 in
     * the reverse of the show order.
     */
    final long hideStepDelay = 15;

    /**
     * Holds one animator per item view, so starting a new slide can cancel the previous one for
     * the same view.
     */
    private HashMap<View, ValueAnimator> runningAnimators = new HashMap<View, ValueAnimator>();

    /**
     * A single listener serves the show, fade and slide-out animations, and its hiding flag must
     * be set before each one starts.
     */
    MenuAnimationListener animationListener = new MenuAnimationListener(this);

    public LauncherMenu(Context context,
            MenuCallbacks actionHandler) {
        this.context = context;
        // The cast throws ClassCastException unless the context is a Launcher.
        this.launcher = (Launcher) context;
        this.callbacks = actionHandler;

        // The menu is looked up in the launcher's current layout, so the activity's content view
        // must already be set when this runs.
        this.menuView = (ViewGroup) launcher.findViewById(R.id.menu);

        addWidgetItem = menuView.findViewById(R.id.menu_add_widget);
        feedbackItem = menuView.findViewById(R.id.menu_feedback);
        preferencesItem = menuView.findViewById(R.id.menu_preferences);
        screensItem = menuView.findViewById(R.id.menu_screens);
        systemSettingsItem = menuView.findViewById(R.id.menu_systemsettings);
        wallpaperItem = menuView.findViewById(R.id.menu_wallpaper);

        addWidgetItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        preferencesItem.setOnClickListener(this);
        screensItem.setOnClickListener(this);
        systemSettingsItem.setOnClickListener(this);
        wallpaperItem.setOnClickListener(this);

        preferencesText = (TextView) menuView.findViewById(R.id.menu_preferences_text);

        // prevent interactions with the workspace from passing through
        menuView.setOnTouchListener(new MenuTouchBlocker(this));
    }

    /**
     * Is the menu animating?
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * Shows the menu view.
     */
    public void show(boolean animate) {
        // Ignored while an animation is in flight, so a repeated call cannot restart it halfway.
        if (!animating) {
            // Every show call that gets past the animating check starts NewWeatherService, whether
            // or not it animates.
            Intent intent = new Intent(context, NewWeatherService.class);
            context.startService(intent);
            Log.d("jsmith" ,"density:" + context.getResources().getDisplayMetrics().density);
            Log.d("jsmith" ,"heightPixels:" + context.getResources().getDisplayMetrics().heightPixels);
            Log.d("jsmith" ,"widthPixels:" + context.getResources().getDisplayMetrics().widthPixels);
            Log.d("jsmith" ,"densityDpis:" + context.getResources().getDisplayMetrics().densityDpi);

            MobclickAgent.onEvent(context, "show_custom_menu");

            launcher.restoreWorkspace();

            // The tip appears if either a new function or a new version is flagged.
            AppSettings settings = AppSettings.getInstance();
            boolean hasupdate = settings.hasNewFunction()
                    || settings.hasNewVersion() ? true : false;

            if (tipShown != hasupdate) {
                if (hasupdate) {
                    Resources res = launcher.getResources();
                    Drawable tipDrawable = res.getDrawable(R.drawable.ic_new_function_tip);

                    // setCompoundDrawables draws a drawable only within its bounds, so the
                    // intrinsic size is applied first.
                    if (tipDrawable != null) {
                        tipDrawable.setBounds(0, 0, tipDrawable.getIntrinsicWidth(),
                                tipDrawable.getIntrinsicHeight());
                    }

                    preferencesText.setCompoundDrawables(null, null, tipDrawable, null);
                } else {
                    preferencesText.setCompoundDrawables(null, null, null, null);
                    preferencesText.invalidate();
                }
                tipShown = hasupdate;
            }


            if (animate) {
                if (showAnimation == null) {
                    showAnimation = AnimationUtils.loadAnimation(context,
                            R.anim.scale_in_fast);
                }

                // hiding is reset because hide leaves it true; with false, the listener's start
                // callback pauses the live wallpaper.
                showAnimation.setAnimationListener(animationListener);

                animationListener.hiding = false;

                menuView.startAnimation(showAnimation);

                Log.i("alex.doe", "view =" + addWidgetItem.getY() + "," + addWidgetItem.getTranslationY());
                // Item slide-ins depend on the menu height, which is 0 before the first layout, so
                // the first show only scales the menu in as a whole.
                if(menuView.getMeasuredHeight() != 0) {
                    // Items start 30 ms apart, from add-widget through wallpaper, screens,
                    // feedback and preferences to system settings.
                    long startDelay = 0;
                    animateItemIn(addWidgetItem, startDelay);

                    startDelay += showStepDelay;
                    animateItemIn(wallpaperItem, startDelay);

                    startDelay += showStepDelay;
                    animateItemIn(screensItem, startDelay);

                    startDelay += showStepDelay;
                    animateItemIn(feedbackItem, startDelay);

                    startDelay += showStepDelay;
                    animateItemIn(preferencesItem, startDelay);

                    startDelay += showStepDelay;
                    animateItemIn(systemSettingsItem, startDelay);
                }
            }

            // The animated and non-animated paths both end here, after any animations have been
            // started.
            menuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates a view popping in from the bottom of the menu
     */
    private void animateItemIn(final View view, long startDelay) {
        // getY already includes translationY, so adding it back gives the distance from the view's
        // laid-out top to the menu's bottom, whatever slide was in progress. Example: with a
        // height of 600 and a laid-out top of 100 the distance is 500, so the item starts 500 px
        // lower.
        ValueAnimator existingAnimator = runningAnimators.get(view);

        float translationStart = menuView.getMeasuredHeight() - view.getY() + view.getTranslationY();
        // Applied at once so the item does not show in place while its start delay runs.
        view.setTranslationY(translationStart);
        if (existingAnimator != null) {
            existingAnimator.cancel();
            runningAnimators.remove(existingAnimator);
        }

        // The value falls from 1 to 0 and the listener multiplies it by translationStart, so the
        // item rises back to its laid-out position over 450 ms, and the overshoot interpolator
        // carries it briefly above that position.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new MenuSlideInListener(this, view, translationStart));
        animator.setDuration(450);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setStartDelay(startDelay);
        animator.start();
        runningAnimators.put(view, animator);
    }

    /**
     * Slides an item down by translationStart over 250 ms after startDelay, cancelling any slide
     * still running on it; the value climbs from 0 to 1, so the item ends translationStart px
     * below its laid-out position.
     */
    private void animateItemOut(final View view, long startDelay, float translationStart) {
        ValueAnimator existingAnimator = runningAnimators.get(view);
        if (existingAnimator != null) {
            existingAnimator.cancel();
            runningAnimators.remove(existingAnimator);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new MenuSlideOutListener(this, view, translationStart));
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(startDelay);
        animator.start();
        runningAnimators.put(view, animator);
    }

    /**
     * Hides the menu view.
     */
    public void hide(boolean animate, long duration) {
        // Ignored while animating. A positive duration fades the whole menu over that many ms;
        // zero or a negative value plays the staggered item slide-out together with the slide-out
        // view animation; animate=false clears any pending view animation.
        if (!animating) {
            if (animate) {
                if (duration > 0) {
                    // fade the menu out
                    if (fadeOutAnimation == null) {
                        fadeOutAnimation = AnimationUtils.loadAnimation(context,
                                R.anim.menu_hide_with_alpha);
                    }
                    // With hiding=true, the listener's start callback resumes the live wallpaper.
                    animationListener.hiding = true;

                    fadeOutAnimation.setDuration(duration);
                    fadeOutAnimation.setAnimationListener(animationListener);
                    menuView.startAnimation(fadeOutAnimation);
                } else {
                    if (slideOutAnimation == null) {
                        slideOutAnimation = AnimationUtils.loadAnimation(context,
                                R.anim.memu_out_animation);
                    }
                    animationListener.hiding = true;
                    slideOutAnimation.setAnimationListener(animationListener);

                    // slide all items down out of the menu, one after another
                    float translateDistance = menuView.getMeasuredHeight()
                            - (addWidgetItem.getY() + addWidgetItem.getTranslationY());

                    // Items leave 15 ms apart in the reverse of the show order, and all six move
                    // by the one distance measured from the add-widget item.
                    long startDelay = 0;
                    animateItemOut(systemSettingsItem, startDelay, translateDistance);
                    startDelay += hideStepDelay;
                    animateItemOut(preferencesItem, startDelay, translateDistance);
                    startDelay += hideStepDelay;
                    animateItemOut(feedbackItem, startDelay, translateDistance);
                    startDelay += hideStepDelay;
                    animateItemOut(screensItem, startDelay, translateDistance);
                    startDelay += hideStepDelay;
                    animateItemOut(wallpaperItem, startDelay, translateDistance);
                    startDelay += hideStepDelay;
                    animateItemOut(addWidgetItem, startDelay, translateDistance);

                    menuView.startAnimation(slideOutAnimation);
                }
            } else {
                menuView.setAnimation(null);
            }

            // In every branch the content view comes back and the menu becomes GONE right away,
            // without waiting for any animation to finish.
            launcher.showContentView();
            menuView.setVisibility(View.GONE);
        }
    }

    /**
     * Animates according to the user's preference; the duration of -1 selects the staggered
     * slide-out rather than the fade.
     */
    public void dismiss() {
        hide(LauncherPreferences.isAnimationEnabled(), -1);
    }

    /**
     * Handles an outside touch event, to determine if the menu should be
     * dismissed.
     */
    public boolean interceptTouch(MotionEvent event) {
        // the menu is visible and the user tapped above the menu area, so
        // hide the menu
        if (isShowing()) {
            // The raw Y and getLocationOnScreen are both in screen coordinates, so a touch above
            // the menu's top edge counts as outside.
            int top = (int) event.getRawY();
            int[] loc = new int[2];
            menuView.getLocationOnScreen(loc);
            if (top < loc[1]) {
                // While the menu gesture flag is off, the touch is still consumed but the menu
                // stays open; the flag is then set, so the next such touch dismisses it.
                if (Workspace.menuGestureEnabled) {
                    dismiss();
                }
                Workspace.menuGestureEnabled = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the menu is currently showing.
     */
    public boolean isShowing() {
        return menuView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View buttonView) {
        // Clicks that arrive during an animation are dropped.
        if (!animating) {
            switch (buttonView.getId()) {
                case R.id.menu_add_widget:
                    // track a click on the add widget menu button
                    MobclickAgent.onEvent(context, "desktop_settings_style");
                    // Every item sets closeFolderOnStop before its callback. Style settings and
                    // screens also fade the menu over 200 ms first; wallpaper, preferences, system
                    // settings and feedback leave the menu as it is.
                    launcher.closeFolderOnStop = true;
                    hide(true, 200);
                    callbacks.openStyleSettings();
                    break;
                case R.id.menu_wallpaper:
                    // track a click on the wallpaper menu button
                    MobclickAgent.onEvent(context, "menu_click_wallpaper");
                    launcher.closeFolderOnStop = true;
                    callbacks.openWallpaper();
                    break;
                case R.id.menu_screens:
                    launcher.closeFolderOnStop = true;
                    hide(true, 200);
                    callbacks.openScreens();
                    break;
                case R.id.menu_preferences:
                    // track a click on the preferences menu button
                    MobclickAgent.onEvent(context, "menu_click_desktop_settings");
                    launcher.closeFolderOnStop = true;
                    callbacks.openPreferences();
                    break;
                case R.id.menu_systemsettings:
                    launcher.closeFolderOnStop = true;
                    callbacks.openSystemSettings();
                    break;
                case R.id.menu_feedback:
                    // track a click on the feedback menu button
                    MobclickAgent
                            .onEvent(context, "desktop_settings_feedback");
                    launcher.closeFolderOnStop = true;
                    callbacks.showFeedback();
                    break;
                default:
                    break;
            }
        }
    }


}
