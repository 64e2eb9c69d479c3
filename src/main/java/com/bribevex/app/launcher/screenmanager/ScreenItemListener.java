/*
 * Callback pair telling a listener that a ScreenManagerWorkspaceItem was added or removed.
 */
package com.bribevex.app.launcher.screenmanager;

/**
 * 状态监听器
 */
public interface ScreenItemListener {
	void onItemAdded(ScreenManagerWorkspaceItem item);
	void onItemRemoved(ScreenManagerWorkspaceItem item);
}
