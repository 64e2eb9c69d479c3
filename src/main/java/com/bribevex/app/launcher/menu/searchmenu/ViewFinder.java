/*
 * Caches a list row's child views in a SparseArray kept in the row's tag, so repeated binds skip
 * findViewById.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.util.SparseArray;
import android.view.View;

/**
 * View查找器。它会优化应用中findViewById方法的调用.
 *
 */
final class ViewFinder {
    /**
     * 查找View对象方法.
     *
     * @param view 控件的外部容器
     * @param viewId 控件ID
     * @return 找到的控件
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int viewId) {
        // The row's tag must be unset or this cache; any other tag object fails the cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

        if (null == viewHolder) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }

        View childView = viewHolder.get(viewId);

        // A child that is not found is stored as null and looked up again on the next call.
        if (null == childView) {
            childView = view.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }

        return (T) childView;
    }
}
