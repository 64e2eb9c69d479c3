/*
 * When notified, places the hotseat's shared folder preview at column index, row 0 of the given
 * layout, creating the preview on first use, animating it in and refreshing the layout's folder
 * preview.
 */
package com.bribevex.app.launcher;

final class HotseatCustomCallback implements ReadyListener {

    final Hotseat hotseat;

    CellLayout layout;
    int index;

    public HotseatCustomCallback(Hotseat hotseat, CustomHotseat layout, int index) {
        this.hotseat = hotseat;
        // The CustomHotseat is stored as a CellLayout, so it is added to and refreshed as one.
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onFinished() {
        if (hotseat.dropTarget == null)
            hotseat.dropTarget = new FolderPreview(hotseat.launcher, null);

        hotseat.dropTarget.setOffset(index, 0);
        hotseat.dropTarget.setContainer(layout);
        hotseat.dropTarget.animateIn();

        layout.addView(hotseat.dropTarget);
        layout.refreshFolderPreview();

        // The create-folder drag mode is set only after the preview has been added and refreshed.
        hotseat.setDragMode(AppsCustomizePagedView.DRAG_MODE_CREATE_FOLDER);
    }
}
