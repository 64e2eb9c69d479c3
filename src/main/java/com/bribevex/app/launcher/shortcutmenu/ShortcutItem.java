/*
 * Holds one menu entry. buildPages uses iconRes over iconDrawable and titleRes over cacheKey, and
 * type picks the click listener: targetClass for internal widgets, componentName for sail widgets,
 * and titleRes as the action key.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;

final class ShortcutItem {
    final ShortcutMenu owner;
    final static int TYPE_ACTION = 0;
    final static int TYPE_INTERNAL_WIDGET = 1;
    final static int TYPE_SAIL_WIDGET = 3;

    /**
     * 类型
     */
    public int type;
    /**
     * 标题，以Resource id的方式
     */
    public int titleRes;

    /**
     * 显示图标Drawable
     */
    public BitmapDrawable iconDrawable;
    /**
     * 显示的图标，以Resource id的方式
     */
    public int iconRes;
    /**
     * 标题文本，同时作为图标缓存的键
     */
    public String cacheKey;
    /**
     * 点击时添加或打开的目标类
     */
    public Class<?> targetClass;
    /**
     * ComponentName
     */
    public ComponentName componentName;

    ShortcutItem(ShortcutMenu shortcutMenu) {
        owner = shortcutMenu;
    }

}
