package com.bribevex.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A folder on the desktop, dock or drawer: its name under a preview of its first items. It owns
 * the Folder (a FolderExtend) that opens on a tap, and accepts items hovered or dropped on it.
 */
public class FolderIcon extends FrameLayout {

    /** Set while the preview sizes have not been measured yet. */
    static boolean needsPreviewInit = true;

    /** Number of items drawn in the preview. */
    static int previewItemCount = 4;

    Launcher launcher;

    Folder folder;

    FolderInfo folderInfo;

    TextView folderName;

    View previewView;

    FolderIconTransform transform;

    int animDuration;

    boolean animating;

    /** True while a dropped item flies into the icon. */
    boolean dropAnimating;

    /** True while an added item waits for its animation. */
    boolean pendingAdd;

    boolean bounceEnabled;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the icon for info in parent, with its folder. */
    static FolderIcon fromInfo(Launcher launcher, ViewGroup parent, FolderInfo info) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** As fromInfo, for any folder info; used by the dock. */
    static View createFromInfo(Launcher launcher, ViewGroup parent, BaseFolderInfo info) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void completeAddItem(FolderIcon icon, ItemInfo item, int position) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void afterOpenAnimation(FolderIcon icon) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void afterCloseAnimation(FolderIcon icon) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void refreshPreview(FolderIcon icon) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Size of one item's icon inside the preview. */
    static int getPreviewIconSize(Launcher launcher) {
        throw new UnsupportedOperationException("not written yet");
    }

    static Drawable getPreviewBackground(Resources resources) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void markPreviewInitialized() {
        needsPreviewInit = false;
    }

    final void addItem(ShortcutInfo item) {
        throw new UnsupportedOperationException("not written yet");
    }

    final void removeItem(ShortcutInfo item) {
        throw new UnsupportedOperationException("not written yet");
    }

    final void bindItem(TitledItemInfo item) {
        throw new UnsupportedOperationException("not written yet");
    }

    final void bindShortcut(ShortcutInfo item) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Whether an item of this kind may go into the folder. */
    final boolean acceptsItem(Object item) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Makes this new folder from target (which stood at bounds, scaled by scale) and the dragged
     * item, flying dragView in; onFinish runs at the end.
     */
    final void animateMerge(ShortcutInfo targetInfo, View target, ShortcutInfo draggedInfo, DragView dragView,
            Rect bounds, float scale, Runnable onFinish) {
        throw new UnsupportedOperationException("not written yet");
    }

    final void animateWithDelay(long delay) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Closes this icon's folder. */
    final void close() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Takes the item of a drop on this icon; the event's dropCallback runs afterwards. */
    final void setDragEvent(DragEvent event) {
        throw new UnsupportedOperationException("not written yet");
    }

    final void setDropEnabled(boolean enabled) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Shows the ring for an item hovering over the icon, or hides it for null. */
    final void setHoverItem(Object item) {
        throw new UnsupportedOperationException("not written yet");
    }
}
