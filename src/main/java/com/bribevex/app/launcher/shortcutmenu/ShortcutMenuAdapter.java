/*
 * Pager adapter over a fixed list of prebuilt page views; each position returns the list's own
 * view, so that view is also the page key isViewFromObject compares against.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The shortcut menu's pages. Each page is added at child index 0, so ShortcutViewPager finds the
 * current page as child count - 1 - currentItem.
 */
final class ShortcutMenuAdapter extends PagerAdapter {

    private final List<View> pages;

    ShortcutMenuAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // Inserting at 0 reverses the child order: pages 0, 1 and 2 instantiated in that order
        // leave the children as 2, 1, 0. A page view must not already have a parent, or addView
        // throws.
        container.addView(page, 0);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
