package com.bribevex.app.launcher.menu.searchmenu;

/**
 * 搜索结果项点击模式.
 */
public enum SearchMode {
    /**
     * 编辑模式 -- 卸载某个应用时使用.
     */
    Edit,

    /**
     * 普通模式 -- 下载、启动应用时使用.
     */
    Common;
}
