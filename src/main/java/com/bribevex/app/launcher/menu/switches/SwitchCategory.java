/*
 * Two groups that each tile constructor receives and passes to SwitchGridItem.
 */
package com.bribevex.app.launcher.menu.switches;

public enum  SwitchCategory {

	QUICK_SETTING,
	COMMON_SETTING
}
