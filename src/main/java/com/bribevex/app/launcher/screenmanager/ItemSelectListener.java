/*
 * Forwards a click on a screen tile to the tile's own listener by posting an ItemSelectRunnable,
 * so the callback runs later on the tile's message queue rather than inside the click.
 */
package com.bribevex.app.launcher.screenmanager;

import android.view.View;

/**
 * 屏幕管理模式中workspace中图标的点击监听类，把点击交给图标的监听器处理
 * @ClassName: ItemSelectListener 
 * @Description: 把点击交给图标的监听器处理
 */
final class ItemSelectListener implements View.OnClickListener {
	/** workspace中的屏幕管理控件图标 */
	final ScreenManagerWorkspaceItem item;

	/**
	 * 构造函数
	 * @param item
	 */
	ItemSelectListener(ScreenManagerWorkspaceItem item) {
		this.item = item;
	}

	public final void onClick(View v) {
		this.item.post(new ItemSelectRunnable(this));
	}
}
