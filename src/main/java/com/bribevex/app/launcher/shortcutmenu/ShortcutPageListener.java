package com.bribevex.app.launcher.shortcutmenu;

import android.support.v4.view.ViewPager;

/**
 * Enables or disables the back and forward arrows as pages are selected.
 */
final class ShortcutPageListener implements ViewPager.OnPageChangeListener {

    final ShortcutMenu owner;

    ShortcutPageListener(ShortcutMenu shortcutMenu) {
        owner = shortcutMenu;
    }

    public final void onPageScrollStateChanged(int state) {

    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Position 0 disables back and lastPageIndex disables forward, each enabling the other arrow
     * when there is more than one page; pages strictly between them enable both arrows.
     */
    public final void onPageSelected(int position) {
        if (position == 0) {
            owner.backIcon.setEnabled(false);
            owner.forwardIcon.setEnabled(owner.lastPageIndex > 0);
        }
        if (position == owner.lastPageIndex) {
            owner.forwardIcon.setEnabled(false);
            owner.backIcon.setEnabled(position > 0);
        }
        if (position > 0 && position < owner.lastPageIndex) {
            owner.forwardIcon.setEnabled(true);
            owner.backIcon.setEnabled(true);
        }
    }

}
