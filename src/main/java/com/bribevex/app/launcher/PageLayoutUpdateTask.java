/*
 * Runs after a drop on the paged view: it clears the drag state, refreshes the pages unless the
 * drag came from a folder now empty outside edit mode, updates page counts, and for a non-animated
 * drop shows the item at the drop cell.
 */
package com.bribevex.app.launcher;

final class PageLayoutUpdateTask implements Runnable {
	final AppsCustomizePagedView view;

	private final boolean animate;
	private final PagedViewCellLayout.LayoutParams layoutParams;
	private final DragObject item;

    PageLayoutUpdateTask(AppsCustomizePagedView pagedView, DragObject dragObject, boolean animate, PagedViewCellLayout.LayoutParams layoutParams) {
        super();
        this.view = pagedView;
        this.item = dragObject;
        this.animate = animate;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        view.clearDragState();
        if(item.dragSource instanceof Folder) {
            boolean folderEmpty = ((Folder)item.dragSource).getItemCount() == 0;
            if(!folderEmpty || view.inEditMode) {
                view.refreshPages();
            }
        }
        else {
            view.refreshPages();
        }

        // Page counts are updated on every path, including when the refresh was skipped.
        view.updatePageCounts();
        // Only the non-animated path places the items again around the layout params' cell.
        if(!this.animate) {
            AppsCustomizePagedView.showItemAt(this.view, layoutParams.cellX, layoutParams.cellY);
        }
    }
}
