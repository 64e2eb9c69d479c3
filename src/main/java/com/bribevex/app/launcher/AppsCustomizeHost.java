/*
 * Hosts the app drawer pane. onFinishInflate links the paged view with its page indicator, and the
 * host passes transition, show and hide calls on to it. onTransitionStart sets animating, which
 * makes hideOrDefer postpone the page reset to the next transition start; onTransitionEnd clears
 * it, removes the hardware layer and either loads and refreshes pages or resets the transition.
 * setSa scales the content while changing its alpha, and a two-finger spread caught in
 * onInterceptTouchEvent can open the privacy cover.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bribevex.app.Animator2;
import com.bribevex.app.launcher.helper.LauncherHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

public class AppsCustomizeHost extends FrameLayout implements TransitionListener {
	
	public View coverView;
	AppsCustomizePagedView pagedView;
	private View contentView;
	public ScreenNumView pageIndicator;
	public View indicatorClingBg;
    private boolean pendingHide;
	   
	public AppsCustomizeHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// launcher stays null when the context is not a Launcher; onInterceptTouchEvent then goes
		// straight to the default handling.
		if (context instanceof Launcher) 
		{
			launcher = (Launcher) context;
		}
	}
	
	private float pinchStartDistance;
	
    private Launcher launcher;
	
    private Animator animator;
    private boolean animating;
	
	/**
	 * Alpha is 2 minus the scale: sa 1 gives full alpha, while sa 1.5 gives scale 1.5 and alpha
	 * 0.5.
	 */
	public void setSa(float sa) {
		ViewHelper.setScaleX(contentView, sa);
		ViewHelper.setScaleY(contentView, sa);
		ViewHelper.setAlpha(contentView, 2 - sa);
	}
	
	/**
	 * Reads only the X scale; setSa sets X and Y to the same value.
	 */
	public final float getContentScale() {
		return ViewHelper.getScaleX(contentView);
	}
	
	@Override
	protected void onFinishInflate() {
		pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
		indicatorClingBg = findViewById(R.id.indicator_cling_bg);
		contentView = findViewById(R.id.apps_customize_content);
		pageIndicator = (ScreenNumView) findViewById(R.id.paged_indicator);
		pagedView.setPageIndicator(pageIndicator);
		pageIndicator.bindPagedView(pagedView);
		coverView = findViewById(R.id.cover_view);
	}
	
	/**
	 * A hide requested during an animation is deferred. The next onTransitionStart then runs the page
	 * reset and clears the flag.
	 */
	final void hideOrDefer() {
        if (animating) {
        	pendingHide = true;
        } else {
            AppsCustomizePagedView.resetPages();
        }
    }
	
	@Override
    public final boolean onTransitionStart(Animator2 animator, boolean toWorkspace) {
        // Stays true until onTransitionEnd clears it. hideOrDefer relies on this.
        animating = true;
        pagedView.setTransitionState(0);

        // A null animator means an instant switch, so no hardware layer is set and the end
        // callback removes none.
        final boolean animate = animator != null;
        this.animator = null;
        contentView.setVisibility(View.VISIBLE);

        // When not heading to the workspace, the children are hidden here; onShow is what sets
        // them visible again.
        if (!toWorkspace) {
            pagedView.setChildrenVisible(false);
        }

        if (animate && supportsLayerAnimation()) {
            // Hardware layer for the animation. onTransitionEnd sets it back to none.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        
        if (pendingHide) {
        	AppsCustomizePagedView.resetPages();
        	pendingHide = false;
        }
        
		return false;
    }
	
	public final boolean isIndicatorActive() {
	    return pageIndicator != null ? pageIndicator.isActive() : false;
	}
	
	private static boolean supportsLayerAnimation() {
        // Release 4.0.4 is excluded by an exact string match; other releases depend on
        // LauncherHelper.supportsHardwareLayers.
        return !"4.0.4".equals(Build.VERSION.RELEASE) && LauncherHelper.supportsHardwareLayers();
    }
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The content view follows the host's visibility.
		contentView.setVisibility(visibility);
	}
	
	@Override
    public final void onTransitionEnd(Animator2 animator, boolean toWorkspace) {
        animating = false;

        final boolean animate = animator != null;
        // Uses the same test as onTransitionStart, so only a layer that start set up is removed
        // here.
        if (animate && supportsLayerAnimation()) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }

        if (!toWorkspace) {
        	// Content may have been released while hidden, so it is loaded again before the
        	// current pages are updated and interaction is turned off.
        	if (!pagedView.isLoaded()) {
        		pagedView.loadContent();
        	}
            pagedView.updateCurrentPages();
            pagedView.setInteractive(false);
        } else {
            pagedView.resetTransition();
        }        
    }
	
	public final void onShow() {
		// Shows the content view again after hideContent, but only when the host itself is
		// visible.
		if(getVisibility() == View.VISIBLE) {
			contentView.setVisibility(View.VISIBLE);
		}
		
        if (pagedView != null && launcher.isAllAppsVisible()) {
            // Pages dropped while hidden (screen off) are built again.
            if (!pagedView.isLoaded()) {
                pagedView.loadContent();
            }
            pagedView.updateCurrentPages();
        }
        if (pagedView != null) {
            // Children hidden by onTransitionStart become visible again here, whether or not the
            // drawer is showing.
            pagedView.setChildrenVisible(true);
        }
	}
	
	public final void hideContent() {
		// Only hides the content view; onShow restores it when the host is visible.
		contentView.setVisibility(View.GONE);
	}
	
	final boolean isAnimating() {
        return animating;
    }
	
	public final void setCurrentPage(int currentPage) {
        if (pagedView != null) {
            pagedView.setCurrentPage(currentPage);
        }
    }
	
	public final AppsCustomizePagedView getPagedView() {
		return pagedView;
	}
	
	public final View getContentView() {
		return contentView;
	}

	// Names the callers use for the methods above.

	public final void resume() {
		onShow();
	}

	public final void reset() {
		hideOrDefer();
	}

	public final void hide() {
		hideOrDefer();
	}

	public final boolean isScrolling() {
		return isIndicatorActive();
	}

	public final void trimMemory() {
		hideContent();
	}

	public final View getContainerView() {
		return getContentView();
	}

	public final float getSa() {
		return getContentScale();
	}

	/**
	 * Colours the titles of the drawer's icons (the wallpaper's text colour).
	 */
	public final void setIconTextColor(int color) {
		pagedView.setIconTextColor(color);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if (launcher == null) {
    		return super.onInterceptTouchEvent(ev);
    	}
    	switch (ev.getActionMasked()) {
    	case MotionEvent.ACTION_DOWN:
    		// -1 means there is no baseline yet; a move counts only after a second pointer has set
    		// a positive start distance.
    		pinchStartDistance = -1;            
    		break;
    	case MotionEvent.ACTION_POINTER_DOWN:
    		float x = ev.getX(0) - ev.getX(1);
    		float y = ev.getY(0) - ev.getY(1);
    		// Baseline spread between the first two pointers, taken when the second finger lands.
    		pinchStartDistance = (float)Math.sqrt(x * x + y * y);
            break;
    	case MotionEvent.ACTION_MOVE:
            if (ev.getPointerCount() == 2) {
            	// The spread must grow by more than 100 px from the baseline, e.g. fingers
            	// starting 200 px apart must pass 300 px.
            	float minSpread = 100;
                float dx = ev.getX(0) - ev.getX(1);
                float dy = ev.getY(0) - ev.getY(1);
                float distance = (float)Math.sqrt(dx * dx  + dy * dy);
                if(pinchStartDistance > 0 && distance - pinchStartDistance > minSpread && !launcher.isScrolling()) {
                	// The gesture is intercepted only when showPrivacyCover reports success;
                	// otherwise default handling continues.
                	if (launcher.showPrivacyCover(true)) {
                		MobclickAgent.onEvent(getContext(), "gesture_applist_open_privacy");
                    	return true;
                	}
                } 
            }
            
    	}
    	
        return super.onInterceptTouchEvent(ev);
    }
}
