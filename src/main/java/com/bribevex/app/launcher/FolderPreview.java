/*
 * Models the enlarged preview of a folder shown inside a cell container and animates it open or
 * closed. Preview size, padding and background are static: they are loaded from resources by a
 * constructor call when FolderIcon reports that they need init, and every instance shares them.
 * animateIn and animateOut each run a 0-to-1 animator whose update listener sets scale from
 * previewIconSize and redraws the container. When closing ends, the preview is removed from its
 * CellLayout or PagedViewCellLayout. Starting either animation cancels both running ones, so
 * opening and closing never overlap.
 */
package com.bribevex.app.launcher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

public final class FolderPreview {
    /**
     * Shared by all previews; it stays -1 until a constructor runs while
     * FolderIcon.needsPreviewInit is set.
     */
    public static int previewIconSize = -1;
    public static int previewPadding = -1;
    public static Drawable previewBackground = null;

    /**
     * Preview size rather than a factor: the update listeners set it to previewIconSize times a
     * value between 1 and 1.15.
     */
    public float scale;
    // 展开或关闭的动画
    private com.bribevex.app.AnimatedValueSource closeAnimator;
    private com.bribevex.app.AnimatedValueSource openAnimator;
    
    private Launcher launcher;
    ViewGroup container;

    // 偏移
    public int offsetX;
    public int offsetY;
    /**
     * Zero when there is no folder icon; otherwise FolderIcon.previewItemCount.
     */
    int previewCount;
    public FolderIcon folderIcon = null; // 文件夹

    public FolderPreview(Launcher launcher, FolderIcon folderIcon) {
    	this.launcher = launcher;
        
        this.folderIcon = folderIcon;
        Resources resources = launcher.getResources();
        
        // 初始化预览数据
        if (FolderIcon.needsPreviewInit) {
        	previewIconSize = FolderIcon.getPreviewIconSize(launcher);
        	previewPadding = resources.getDimensionPixelSize(R.dimen.folder_preview_padding);
        	previewBackground = FolderIcon.getPreviewBackground(resources);
        	
        	// Marking init done keeps later previews from reloading the shared resources.
        	FolderIcon.markPreviewInitialized();
		}
        
        // 设置预览的数量
        if (folderIcon == null) {
        	previewCount = 0;
        } else {
        	previewCount = FolderIcon.previewItemCount;
        }
    }

    // 打开动画
    public final void animateIn() {
        // Both animators are cancelled so that a new open never runs alongside an earlier open or
        // close.
        if (closeAnimator != null) {
            closeAnimator.cancel();
        }
        if (openAnimator != null) { // cancel open animation
            openAnimator.cancel();
        }

        openAnimator = com.bribevex.app.AnimatedValueSource.ofFloat(0f, 1f);
        // Falls back to 150 when no folder icon is set.
        int duration = folderIcon == null ? 150 : folderIcon.animDuration;
        openAnimator.setDuration(duration);
        openAnimator.addUpdateListener(new PreviewOpenUpdateListener(this));
        openAnimator.addListener(new PreviewOpenAnimatorListener(this));
        openAnimator.start();
    }

    // 关闭动画
    public final void animateOut() {
    	// 关闭时如果打开动画正在显示则停掉
        if (openAnimator != null) { // cancel open animation
        	openAnimator.cancel();
        }
        if (closeAnimator != null) {
            closeAnimator.cancel();
        }

        closeAnimator = com.bribevex.app.AnimatedValueSource.ofFloat(0f, 1f);
        int duration = (folderIcon == null ? 150
                : folderIcon.animDuration);
        closeAnimator.setDuration(duration);
        // Only the closing animation bounces, and only when the icon has bounce enabled.
        if (folderIcon != null && folderIcon.bounceEnabled) {
        	closeAnimator.setInterpolator(new BounceInterpolator());
        }
        closeAnimator.addUpdateListener(new PreviewCloseUpdateListener(this));
        closeAnimator.addListener(new PreviewCloseAnimatorListener(this));
        closeAnimator.start();
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * The update listeners call this after each scale change; before setContainer it does nothing.
     */
    static void invalidateContainer(FolderPreview preview) {
        if (preview.container != null) {
            preview.container.invalidate();
        }
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Only these two container types can hide a preview; for any other container, or null, nothing
     * happens.
     */
    static void hideFromContainer(FolderPreview preview) {
        if (preview.container instanceof CellLayout) {
            ((CellLayout) preview.container).hideFolderPreview(preview);
        } else if (preview.container instanceof PagedViewCellLayout) {
            ((PagedViewCellLayout) preview.container).hideFolderPreview(preview);
        }
    }

    public final float getScale() {
        return scale;
    }
}
