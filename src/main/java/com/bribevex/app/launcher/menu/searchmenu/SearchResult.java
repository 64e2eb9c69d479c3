package com.bribevex.app.launcher.menu.searchmenu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.bribevex.app.launcher.AppInfo;

/**
 * 搜索结果.
 */
public final class SearchResult {
    /**
     * 项目类型.
     */
    public SearchItemType type;

    /**
     * 标题.
     */
    public String title = "";

    /**
     * 启动应用程序用的intent.
     */
    public Intent intent;

    /**
     * 应用程序图标.
     */
    public Drawable icon;

    /**
     * 应用apkId.
     */
    public String appId = "";

    /**
     * 应用下载地址.
     */
    public String apkUrl = "http://download.appstore.example/";

    /**
     * 应用图标的网络地址.
     */
    public String iconUrl = "http://download.appstore.example/";

    /**
     * 应用名称.
     */
    public String name = "";

    /**
     * 应用版本.
     */
    public String version = "";

    /**
     * 应用大小.
     */
    public String size = "";

    /**
     * 应用信息.
     */
    public AppInfo appInfo;
}
