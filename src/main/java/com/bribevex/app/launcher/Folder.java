package com.bribevex.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * An open folder: the abstract base of FolderExtend. It holds the folder's grid of items in a
 * DragScrollView, its title and background, opens and closes over the DragLayer, and is a drop
 * target while open and a drag source for its items. FolderExtend fills in the hooks.
 */
public abstract class Folder extends FrameLayout implements DropTarget, DragSource {

    static final String LOG_TAG = "Folder";

    Launcher launcher;

    /** The context the folder was made with; helpers read it from here. */
    protected Context mContext;

    Resources resources;

    FolderInfo info;

    FolderIcon folderIcon;

    DragController dragController;

    DragScrollView scrollView;

    FooterView footerView;

    /** The grid of the folder's items, under both names its helpers use. */
    FolderCellLayout cellLayout;

    FolderCellLayout workspace;

    EditText nameEditText;

    /** The app picker shown while apps are added; its title counts the chosen apps. */
    SelectAppList titleView;

    View titleBackground;

    View backgroundContainer;

    View backgroundView;

    View folderView;

    View placeholderView;

    /** The view behind the folder (workspace page or dock) that is dimmed while it is open. */
    View parentView;

    Drawable backgroundDrawable;

    /** Scrim colour over a picture background, and the plain colour without one. */
    int backgroundColor;

    int plainBackgroundColor;

    int maxRows;

    int columns;

    /** Highlight toggles done by FolderPulseRunnable. */
    int pulseCount;

    int savedScrollY;

    boolean animating;

    boolean isAnimating;

    boolean opening;

    boolean closing;

    /** Chooses the short open and close animations (275 ms) instead of the long ones. */
    boolean closeFolderOnStop;

    /** While set, item changes do not refresh the folder. */
    boolean suppressUpdate;

    /** Set for 400 ms after a touch completes so a tap does not close the folder. */
    boolean tapBlocked;

    ArrayList<ShortcutInfo> pendingAdded = new ArrayList<ShortcutInfo>();

    ArrayList<ShortcutInfo> pendingRemoved = new ArrayList<ShortcutInfo>();

    /** Position the open animation starts from. */
    int targetPosition;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        resources = context.getResources();
        launcher = (Launcher) context;
        dragController = launcher.getDragController();
    }

    // ---- hooks for FolderExtend

    protected void onSetup() {
        throw new UnsupportedOperationException("not written yet");
    }

    protected abstract void onPreClose();

    /** Follows a swipe of the open folder: y is the vertical offset out of total. */
    protected void onDragSetup(int x, int y, int displacement, int target, int total) {
        throw new UnsupportedOperationException("not written yet");
    }

    void onOpenStart() {
        throw new UnsupportedOperationException("not written yet");
    }

    void onCloseStart() {
        throw new UnsupportedOperationException("not written yet");
    }

    protected abstract void attachToLayer(DragLayer parent);

    protected void detachFromLayer() {
        throw new UnsupportedOperationException("not written yet");
    }

    public abstract void openAnimated();

    public abstract void open(boolean animate);

    public abstract void close(boolean animate);

    /** Sets the default background when there is no picture. */
    protected void drawBackground() {
        throw new UnsupportedOperationException("not written yet");
    }

    void bind(BaseFolderInfo folderInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    public abstract View getHeaderView();

    public void onResumed() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void onLayoutChanged(boolean isPortrait) {
        throw new UnsupportedOperationException("not written yet");
    }

    protected abstract void onMenuKey();

    public abstract void onAddApp();

    public abstract void onRenameFolder();

    protected abstract void showAddApps();

    protected void onFolderBound(BaseFolderInfo folderInfo, ArrayList<AppInfo> items) {
        throw new UnsupportedOperationException("not written yet");
    }

    // ---- open and close

    /** Opens the folder with its animation, as Launcher does on a tap. */
    public final void animateOpen() {
        openAnimated();
    }

    final void animateOpen(int position, boolean animate) {
        throw new UnsupportedOperationException("not written yet");
    }

    final void prepareOpen() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void finishOpenSetup() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void finishOpenAnimation() {
        throw new UnsupportedOperationException("not written yet");
    }

    final boolean hasPendingAnimation() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void onReady() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void onCloseComplete() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** True once the folder's info was taken off the desktop. */
    final boolean wasRemoved() {
        throw new UnsupportedOperationException("not written yet");
    }

    // ---- editing

    /** Ends the title edit or the edit mode if one is on; true if it did. */
    final boolean dismissEditing() {
        throw new UnsupportedOperationException("not written yet");
    }

    final boolean isEditingName() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void doneEditingName() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void setDragMode(boolean dragMode) {
        throw new UnsupportedOperationException("not written yet");
    }

    final void exitDragMode() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void exitEditMode() {
        throw new UnsupportedOperationException("not written yet");
    }

    // ---- contents

    final int getItemCount() {
        return info == null ? 0 : cellLayout.getContentLayout().getChildCount();
    }

    final void refreshContents() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void refreshCount() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void resetState() {
        throw new UnsupportedOperationException("not written yet");
    }

    final void setFolderItems(BaseFolderInfo folderInfo, ArrayList<AppInfo> items) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void finishScrollToTop(Folder folder) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void onOpenEnd(Folder folder) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void prepareAnimation(Folder folder) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void updateContents(Folder folder) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void placeCell(Folder folder, int cellX, int cellY) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void applyPending(Folder folder, ArrayList<ShortcutInfo> added, ArrayList<ShortcutInfo> removed) {
        throw new UnsupportedOperationException("not written yet");
    }

    static void animateContents(Folder folder, int position, boolean animate) {
        throw new UnsupportedOperationException("not written yet");
    }

    // ---- drop target and drag source

    @Override
    public void onDrop(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onDragOver(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public boolean isTouchable() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        throw new UnsupportedOperationException("not written yet");
    }
}
