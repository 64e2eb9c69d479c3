/*
 * Lists the row kinds of the search list. SearchAdapter uses each constant's ordinal as its view
 * type, so the constant order fixes the type numbers.
 */
package com.bribevex.app.launcher.menu.searchmenu;

public enum SearchItemType {
    /**
     * 本地结果的标题.
     */
    Title_Local,

    /**
     * 应用商店结果的标题.
     */
    Title_Mobo,

    /**
     * 本地应用结果项.
     */
    Result_Local,

    /**
     * 应用商店结果项.
     */
    Result_Mobo,

    /**
     * 提示未找到结果项.
     */
    Not_Found,

    /**
     * 网页搜索标题项.
     */
    Title_Web_Search,

    /**
     * 网页搜索结果项.
     */
    Result_Web_Search;
}
