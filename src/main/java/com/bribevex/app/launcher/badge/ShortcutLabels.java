/*
 * Decides whether a shortcut carries a badge key and, if so, puts the current badge count on its
 * icon view. A ShortcutInfo with an empty systemKey gets a key looked up in AdaptConfigRegistry by
 * its intent's component package and class name. A key that is found is stored back on the
 * shortcut, so later calls skip the lookup. Only BubbleTextView views show the count, which comes
 * from BadgeManager.
 */
package com.bribevex.app.launcher.badge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.launcher.BubbleTextView;
import com.bribevex.app.launcher.ItemInfo;
import com.bribevex.app.launcher.ShortcutInfo;

/**
 * Helper class to manage shortcut badges.
 */
public final class ShortcutLabels {

    /**
     * Shows the badge count for the given shortcut on its view.
     */
    public static void applyLabel(View view, ItemInfo info) {
        // ensure the shortcut has its code
        boolean isBadged = false;
        // Items that are not a ShortcutInfo stay unbadged, which is what lets the cast further
        // down assume a ShortcutInfo.
        if (info instanceof ShortcutInfo) {
            final ShortcutInfo shortcut = (ShortcutInfo) info;
            if (TextUtils.isEmpty(shortcut.systemKey)) {
                final Intent intent = shortcut.intent;
                if (intent != null && intent.getComponent() != null) {
                    final String code = AdaptConfigRegistry.INSTANCE.getCode(
                            intent.getComponent().getPackageName(),
                            intent.getComponent().getClassName());
                    if (!TextUtils.isEmpty(code)) {
                        shortcut.systemKey = code;
                        isBadged = true;
                    }
                }
            }
            else {
                isBadged = true;
            }
        }

        // do we have a bubble icon?
        if (isBadged && view instanceof BubbleTextView) {
            final BubbleTextView iconView = (BubbleTextView) view;
            final int badgeCount = BadgeManager.getInstance().getBadgeCount(((ShortcutInfo) info).systemKey);
            // A NO_BADGE result leaves whatever count the view already shows untouched.
            if (badgeCount != BadgeManager.NO_BADGE) {
                iconView.setBadgeCount(badgeCount);
            }
        }

    }

}
