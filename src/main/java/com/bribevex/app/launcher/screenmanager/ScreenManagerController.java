/*
 * Switches the launcher between its normal workspace and the screen manager grid of page tiles by
 * toggling the visibility and alpha of the hotseat, screen number view, workspace and grid. The
 * static zoomed flag records which mode is shown: showScreenPages enters the grid, and show or
 * restoreWorkspace leave it. Where LauncherHelper.isSupported() holds, the changes animate: the
 * grid scales in on entry, and on exit the workspace scales up from the selected tile while
 * ZoomAnimationListener finishes the state change. Otherwise the views switch at once.
 */
package com.bribevex.app.launcher.screenmanager;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.anim.view.ViewProperties;
import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.anim.ZoomInterpolator;
import com.bribevex.app.launcher.Hotseat;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.ScreenNumView;
import com.bribevex.app.launcher.Workspace;
import com.bribevex.app.launcher.util.LauncherHelper;
import com.bribevex.app.widget.toggle.AutoBrightSwitch;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 屏幕管理模式控制类
 * @ClassName: ScreenManagerController 
 * @Description: 屏幕管理模式控制类
 */
public final class ScreenManagerController {
	/**
	 * True while the grid is shown; static, so every controller shares it, and volatile because
	 * ZoomAnimationListener clears it outside the controller's lock.
	 */
	public static volatile boolean zoomed = false;

	Hotseat hotseat;
	Workspace workspace;
	ScreenNumView screenNumView;
	ScreenPages screenPages;
	private final int animationDuration = 600;
	private Launcher launcher;
	/**
	 * Set at the end of the constructor once screenPages is wired up; the mode checks require it.
	 */
	private volatile boolean initialized = false;
	public Bitmap previewBitmap = null;
	/**
	 * Animators to stop before a transition; cancelPendingAnimations cancels and ends each one,
	 * then empties the list.
	 */
	public ArrayList<AnimatedValueSource> pendingAnimations = new ArrayList<AnimatedValueSource>();
	private AutoBrightSwitch zoomAnimator;

	/**
	 * Wires screenPages to the workspace, launcher and this controller before marking it
	 * initialized, and resets the shared zoomed flag so a new controller starts in workspace mode.
	 */
	public ScreenManagerController(Hotseat hotseat, Workspace workspace, ScreenNumView screenNumView, ScreenPages screenPages, Launcher launcher) {
		this.hotseat = hotseat;
		this.workspace = workspace;
		this.screenNumView = screenNumView;
		this.screenPages = screenPages;
		this.screenPages.setWorkspace(this.workspace);
		this.launcher = launcher;
		this.screenPages.setLauncher(this.launcher);
		this.screenPages.setPageListener(this);
		this.initialized = true;
		ScreenManagerController.zoomed = false;
	}

	/**
	 * Leaves the grid, animating back to the selected page where supported and switching at once
	 * otherwise; both paths return early unless the grid is shown.
	 */
	public synchronized void show() {
		this.launcher.screenNumView.setVisibility(View.VISIBLE);
		if (LauncherHelper.isSupported()) {
			this.zoomToCell();
		} else {
			this.restoreWorkspaceAtPage();
		}
	}

	/**
	 * Leaves the grid without animation and keeps the workspace's current page; pending animators
	 * are stopped first so none overwrite the restored alpha values.
	 */
	public synchronized void restoreWorkspace() {
		if (!(this.initialized && ScreenManagerController.zoomed)) {
			return;
		}
		this.cancelPendingAnimations();
		// 回复hotseat的属性
		ViewProperties.setAlpha(this.hotseat, 1.0f);
		this.hotseat.setVisibility(View.VISIBLE);
		// 恢复屏幕数字控件的属性
		ViewProperties.setAlpha(this.screenNumView, 1.0f);
		this.screenNumView.setVisibility(View.VISIBLE);
		// 恢复workspace的属性
		ViewProperties.setAlpha(this.workspace, 1.0f);
		this.workspace.setVisibility(View.VISIBLE);
		
		this.screenPages.removeAddButton();
		this.screenPages.clearItemCallbacks();
		ViewProperties.setAlpha(this.screenPages, 0.0f);
		this.screenPages.setVisibility(View.GONE);
		
		this.clearViewAnimations();
		ScreenManagerController.zoomed = false;
	}

	/**
	 * Enters the grid; returns at once if refreshPages reports false, otherwise hands the pages to
	 * the launcher and runs the animated or immediate entry.
	 */
	public synchronized void showScreenPages() {
		// 刷新screen pages
		if (!this.screenPages.refreshPages()) {
			return;
		}
		this.launcher.setScreenPages(this.screenPages);
		
		if (LauncherHelper.isSupported()) {
			zoomInScreenPages();
		} else {
			showScreenPagesAt();
		}
		
		if (!this.initialized || ScreenManagerController.zoomed) {
			return;
		}

		this.screenPages.setVisibility(View.VISIBLE);
		this.hotseat.setVisibility(View.GONE);
		this.workspace.setVisibility(View.INVISIBLE);
		this.screenNumView.setVisibility(View.GONE);
		ViewProperties.setAlpha(this.workspace, 0.0f);
		this.clearViewAnimations();
		ScreenManagerController.zoomed = true;
	}

	/**
	 * Rebuilds the tiles while the screen manager is shown, so they show the pages as they are
	 * now; does nothing while it is hidden.
	 */
	public synchronized void updateScreens() {
		if (!(this.initialized && ScreenManagerController.zoomed)) {
			return;
		}
		this.screenPages.refreshPages();
		this.screenPages.invalidate();
	}

	/**
	 * Immediate exit: jumps the workspace to the page selected in the grid, then restores the
	 * normal views and hides the grid.
	 */
	private synchronized void restoreWorkspaceAtPage() {
		if (!(this.initialized && ScreenManagerController.zoomed)) {
			return;		
		}	
		this.workspace.setCurrentPage(this.screenPages.getCurrentPage());
		
		this.hotseat.setVisibility(View.VISIBLE);		
		
		this.screenNumView.setVisibility(View.VISIBLE);		
		
		this.workspace.setVisibility(View.VISIBLE);			
		ViewProperties.setAlpha(this.workspace, 1.0f);
		
		this.screenPages.clearAnimation();
		this.screenPages.setVisibility(View.GONE);
		this.screenPages.removeAddButton();
		this.clearViewAnimations();
		ScreenManagerController.zoomed = false;
	}

	/**
	 * Animated exit: scales the workspace from the selected tile's bounds back to full size;
	 * ZoomAnimationListener swaps the views when it starts and clears zoomed and animating when it
	 * ends.
	 */
	private synchronized void zoomToCell() {
		// animating is set before any work, so a second call during a running exit returns here.
		if (!(this.initialized && ScreenManagerController.zoomed && !this.animating)) {
			return;
		}
		this.animating = true;

		this.cancelPendingAnimations();
		if (this.zoomAnimator != null) {
			this.zoomAnimator.cancel();
			this.zoomAnimator = null;
		}

	
		// 每页3x3共9个格子
		int currentIndex = this.screenPages.getCurrentPage();
		// Nine cells per grid page; for example index 13 gives page 1, cell 4, which is column 1,
		// row 1.
		int pageIndex = currentIndex / 9;
		int cellIndex = currentIndex % 9;
		
		ScreenManagerCellLayout cellLayout = 
				(ScreenManagerCellLayout) this.screenPages.getChildAt(pageIndex);
		View cellView = cellLayout.getChildAtCell(cellIndex % 3,
				cellIndex / 3);
		// No tile at that cell: leave the grid at once, also clearing animating, since no
		// animation listener will run.
		if (cellView == null) {
			this.screenPages.setVisibility(View.GONE);
			this.hotseat.setVisibility(View.VISIBLE);
			this.workspace.setVisibility(View.VISIBLE);
			this.screenNumView.setVisibility(View.VISIBLE);
			this.screenPages.clearAnimation();
			this.screenPages.removeAddButton();
			this.screenPages.clearItemCallbacks();
			ScreenManagerController.zoomed = false;
			this.animating = false;
			return;
		}
	

	
		int[] coord = new int[2];
		cellView.getLocationInWindow(coord);
		int positionX = coord[0];
		int positionY = coord[1];
		int itemWidth = cellView.getMeasuredWidthAndState();
		int itemHeight = cellView.getMeasuredHeightAndState();
		int containerHeight = workspace.getMeasuredHeight();
		int containerWidth = workspace.getMeasuredWidth();

		// Scales the workspace from the cell's size up to full size, about a pivot relative to
		// itself: the cell's window position over the workspace size less the cell size, the
		// fixed point that puts the scaled workspace's edge on the cell's. For
		// example, a 200-wide cell at x=300 in a 1000-wide workspace starts at scale 0.2 with
		// pivot 300 / 800 = 0.375.
		ScaleAnimation zoomAnimation = new ScaleAnimation((float) itemWidth / containerWidth, 1f, (float) itemHeight / containerHeight, 1f, Animation.RELATIVE_TO_SELF,
				positionX / (float) (containerWidth - itemWidth), Animation.RELATIVE_TO_SELF, positionY / (float) (containerHeight - itemHeight));
		zoomAnimation.setAnimationListener(new ZoomAnimationListener(this));
		zoomAnimation.setInterpolator(new ZoomInterpolator());
		zoomAnimation.setDuration(this.animationDuration);
		this.workspace.startAnimation(zoomAnimation);
	}

	/**
	 * Immediate entry: selects the tile of the workspace's current screen and hides the normal
	 * views at once.
	 */
	private synchronized void showScreenPagesAt() {
		if (!this.initialized || ScreenManagerController.zoomed) {
			return;
		}		
		this.screenPages.selectPage(this.workspace.getCurrentScreenIndex());
		this.screenPages.setVisibility(View.VISIBLE);
		this.hotseat.setVisibility(View.GONE);
		this.workspace.setVisibility(View.INVISIBLE);
		this.screenNumView.setVisibility(View.GONE);	
		ViewProperties.setAlpha(this.workspace, 0.0f);
		this.clearViewAnimations();
		ScreenManagerController.zoomed = true;
	}

	/**
	 * Animated entry: sets zoomed before the views change, then scales the grid from 1.3x to 1x
	 * about its centre over 250 ms while hiding the other views.
	 */
	private synchronized void zoomInScreenPages() {		
		if (!this.initialized || ScreenManagerController.zoomed) {
			return;
		}

		this.cancelPendingAnimations();
		
		this.screenPages.selectPage(this.workspace.getCurrentScreenIndex());	
		ScreenManagerController.zoomed = true;
		this.screenPages.setVisibility(View.VISIBLE);
		this.screenPages.setAlpha(1.0f);		
			
		ScaleAnimation screenScaleAni = new ScaleAnimation(1.3f, 1,1.3f, 1, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		screenScaleAni.setDuration(250);
		this.screenPages.startAnimation(screenScaleAni);	
		this.screenNumView.setVisibility(View.GONE);	
		this.hotseat.setVisibility(View.GONE);
		this.workspace.setVisibility(View.INVISIBLE);
	}

	/**
	 * True from the start of an exit animation until ZoomAnimationListener.onAnimationEnd clears
	 * it, or until the no-tile return in zoomToCell does.
	 */
	boolean animating = false;

	private void cancelPendingAnimations() {
		Iterator<AnimatedValueSource> iterator = pendingAnimations.iterator();
		
		while (iterator.hasNext()) {
			AnimatedValueSource item = iterator.next();
			item.cancel();
			item.end();
		}
		pendingAnimations.clear();
	}

	/**
	 * Drops any animation left on the hotseat, screen number view and workspace after a mode
	 * change.
	 */
	private void clearViewAnimations() {
		this.hotseat.clearAnimation();
		this.screenNumView.clearAnimation();		
		this.workspace.clearAnimation();
	}
}
