/*
 * Click listener on a screen-manager tile: each click posts an ItemRemoveRunnable to the tile's
 * view queue, which checks that the screen is empty before reporting the removal.
 */
package com.bribevex.app.launcher.screenmanager;

import android.view.View;

/**
 * 屏幕管理模式中workspace中图标的点击监听器，用于删除图标
 * @ClassName: ItemRemoveListener 
 * @Description: 对workspace中屏幕管理图标的点击监听器，实现图标的删除
 */
final class ItemRemoveListener implements View.OnClickListener {
	
	/** workspace中的屏幕管理控件图标 */
	final ScreenManagerWorkspaceItem item;

	/**
	 * 构造函数
	 * @param item
	 */
	ItemRemoveListener(ScreenManagerWorkspaceItem item) {
		this.item = item;
	}

	/**
	 * Removal is posted, so it runs after the current click handling returns.
	 */
	public final void onClick(View v) {
		this.item.post(new ItemRemoveRunnable(this));
	}
}
