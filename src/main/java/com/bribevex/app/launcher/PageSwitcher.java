/*
 * Switches workspace pages during a drag after a delay. Each setTargetLayout restarts the
 * DelayTimer. onFinished then scrolls to the target layout, or resets the drag controller when no
 * layout was set.
 */
package com.bribevex.app.launcher;

public final class PageSwitcher implements ReadyListener {
	private Launcher launcher;
	private CellLayout targetLayout;
	final long nearDelay = 550;
	final long farDelay = 950;
	final long resetDelay = 200;
	DelayTimer timer;
	
	public PageSwitcher(Launcher launcher) {
		this.launcher = launcher;
		timer = new DelayTimer();
		timer.setListener(this);
	}
	
	/**
	 * Cancelling first means only the last call in a delay window acts. A null layout waits
	 * farDelay (950) instead of nearDelay (550).
	 */
	public final void setTargetLayout(CellLayout layout) {
		timer.cancel();
		timer.start(layout == null ? farDelay : nearDelay);
		targetLayout = layout;
	}
	
	@Override
	public final void onFinished() {
		if(targetLayout != null) {
			Workspace ws = launcher.getWorkspace();
			int layoutPage = ws.indexOfChild(targetLayout);
			if(layoutPage != ws.getNearestPage()) ws.setCurrentPage(layoutPage);
		} else {
			DragController dragController = launcher.getDragController();
			dragController.reset();
		}
	}
}
