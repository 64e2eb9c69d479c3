/*
 * Shows a folder as a name over a bitmap preview and ties it to its open folder view, to drops and
 * to storage. fromInfo inflates the icon and its folder, binds them to each other and registers
 * the icon on the FolderInfo, whose add and remove callbacks redraw the preview. addItem puts an
 * item at the end through completeAddItem, which adds it to the info and writes its position to
 * the content provider. Drops and merges instead fly a view in and hand the item to a
 * FolderIconAnimEndRunnable when it lands. While a merge runs, dispatchDraw paints the moving icon
 * from transform on top of the children.
 */
package com.bribevex.app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.launcher.util.LauncherHelper;

import java.util.ArrayList;

/**
 * A folder on the desktop, dock or drawer: its name under a preview of its first items. It owns
 * the Folder (a FolderExtend) that opens on a tap, and accepts items hovered or dropped on it.
 */
public class FolderIcon extends FrameLayout implements FolderInfoListener {

    /** Set while the preview sizes have not been measured yet. */
    static boolean needsPreviewInit = true;

    /** Number of items drawn in the preview. */
    static int previewItemCount = 4;

    /** Length of the add and merge animations. */
    static final int ANIM_DURATION = 300;

    Launcher launcher;

    Folder folder;

    FolderInfo folderInfo;

    TextView folderName;

    View previewView;

    /** Where the item flying into the preview is drawn while it moves (animateMerge). */
    FolderIconTransform transform;

    int animDuration;

    boolean animating;

    /** True while a dropped item flies into the icon. */
    boolean dropAnimating;

    /** True while an added item waits for its animation. */
    boolean pendingAdd;

    boolean bounceEnabled;

    /** The ring shown while an item hovers over the icon. */
    private FolderPreview hoverRing;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon's own animations (preview grow, press-in) run at half of ANIM_DURATION, 150 ms.
        animDuration = ANIM_DURATION / 2;
        // Read once here, so a later change to the setting does not reach this icon.
        bounceEnabled = LauncherHelper.isAnimationsEnabled();
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need inflation finished; fromInfo sets folderName's text right after
        // inflating.
        previewView = findViewById(R.id.folder_icon_preview);
        folderName = (TextView) findViewById(R.id.folder_icon_name);
    }

    /** Inflates the icon for info in parent, with its folder. */
    static FolderIcon fromInfo(Launcher launcher, ViewGroup parent, FolderInfo info) {
        LayoutInflater inflater = LayoutInflater.from(launcher);
        FolderIcon icon = (FolderIcon) inflater.inflate(R.layout.folder_icon, parent, false);
        icon.launcher = launcher;
        icon.folderInfo = info;
        icon.setTag(info);
        icon.folderName.setText(info.getTitle());
        icon.setOnClickListener(launcher);
        // Inflated against the drag layer only for its layout params; with attachToRoot false it
        // is not added to the drag layer here.
        Folder folder = (Folder) inflater.inflate(R.layout.folder_extend, launcher.getDragLayer(), false);
        folder.folderIcon = icon;
        folder.bind(info);
        // folder must be set before refreshPreview, because getItems reads the items through it;
        // before that the preview would draw empty.
        icon.folder = folder;
        info.addListener(icon);
        refreshPreview(icon);
        return icon;
    }

    /** As fromInfo, for any folder info; used by the dock. */
    static View createFromInfo(Launcher launcher, ViewGroup parent, BaseFolderInfo info) {
        // The cast throws ClassCastException for a BaseFolderInfo that is not a FolderInfo.
        return fromInfo(launcher, parent, (FolderInfo) info);
    }

    /** The item has arrived: it joins the folder at position and is stored there. */
    static void completeAddItem(FolderIcon icon, ItemInfo item, int position) {
        // Only ShortcutInfo items can join; any other ItemInfo makes the cast throw.
        ShortcutInfo shortcut = (ShortcutInfo) item;
        shortcut.position = position;
        icon.folderInfo.addItem(shortcut);
        storePosition(icon.launcher, shortcut, icon.folderInfo.id, position);
        icon.invalidate();
    }

    /**
     * Stores item as the folder's item at position (its app_index, by which the loader orders
     * folder items); an item without a row gets one.
     */
    static void storePosition(Launcher launcher, ShortcutInfo item, long folderId, int position) {
        item.position = position;
        // A negative id means the item has no row yet, so one is inserted with the same container,
        // position and zero screen and cellY.
        if (item.id < 0) {
            LauncherModel.addItemToDatabase(launcher, item, folderId, 0, position, 0);
        }
        item.container = folderId;
        item.screen = 0;
        item.cellX = position;
        item.cellY = 0;
        // Folder items keep screen and cellY at 0 and reuse cellX for the position, so the row
        // mirrors the fields set just above.
        ContentValues values = new ContentValues();
        values.put("container", folderId);
        values.put("screen", 0);
        values.put("cellX", position);
        values.put("cellY", 0);
        values.put("app_index", position);
        launcher.getContentResolver().update(Favorites.getItemUri(item.id), values, null, null);
    }

    /** The hover ring has grown: the preview grows with it. */
    static void afterOpenAnimation(FolderIcon icon) {
        // Grows the preview to 115% over animDuration; afterCloseAnimation cancels this and snaps
        // back to 1.
        icon.previewView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(icon.animDuration);
    }

    /** The hover ring has shrunk: the preview goes back to its size. */
    static void afterCloseAnimation(FolderIcon icon) {
        icon.previewView.animate().cancel();
        icon.previewView.setScaleX(1f);
        icon.previewView.setScaleY(1f);
    }

    /** Draws the preview again: the first previewItemCount items in a grid of two columns. */
    static void refreshPreview(FolderIcon icon) {
        Resources res = icon.getResources();
        int size = res.getDimensionPixelSize(R.dimen.app_icon_size);
        int padding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = getPreviewBackground(res);
        background.setBounds(0, 0, size, size);
        background.draw(canvas);
        // Two slots and three paddings fill the bitmap: size 96 and padding 8 give slot 36, with
        // slots at left 8 and 52.
        int slot = (size - padding * 3) / 2;
        ArrayList<ShortcutInfo> items = icon.getItems();
        // Only the first previewItemCount items are drawn in two columns; with the default 4 they
        // fill a 2x2 grid, and a fifth would start at top 96, outside a 96-pixel bitmap.
        for (int i = 0; i < items.size() && i < previewItemCount; i++) {
            Bitmap itemIcon = items.get(i).getIcon(icon.launcher.getIconCache());
            if (itemIcon == null) {
                // An item with no icon leaves its slot empty; later items keep their own slots
                // because each slot comes from i.
                continue;
            }
            int left = padding + (i % 2) * (slot + padding);
            int top = padding + (i / 2) * (slot + padding);
            canvas.drawBitmap(itemIcon, null, new Rect(left, top, left + slot, top + slot), null);
        }
        ((ImageView) icon.previewView).setImageBitmap(bitmap);
    }

    /** Size of one item's icon inside the preview. */
    static int getPreviewIconSize(Launcher launcher) {
        return launcher.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    static Drawable getPreviewBackground(Resources resources) {
        return resources.getDrawable(R.drawable.folder_preview_background);
    }

    static void markPreviewInitialized() {
        needsPreviewInit = false;
    }

    /** The folder's items in their order. */
    private ArrayList<ShortcutInfo> getItems() {
        // Before folder is set this is an empty list, so nextPosition gives 0 and the preview
        // shows only its background.
        return folder != null ? folder.getItems() : new ArrayList<ShortcutInfo>();
    }

    /** Puts item at the end of the folder and stores it there. */
    final void addItem(ShortcutInfo item) {
        completeAddItem(this, item, nextPosition());
    }

    /** The position after the last item's. */
    private int nextPosition() {
        ArrayList<ShortcutInfo> items = getItems();
        // The next position follows the last item's position, not the count, so gaps stay:
        // positions 0, 1 and 5 make the next one 6.
        return items.isEmpty() ? 0 : items.get(items.size() - 1).position + 1;
    }

    /** Takes item out of the folder and deletes its row. */
    final void removeItem(ShortcutInfo item) {
        folderInfo.removeItem(item);
        LauncherModel.deleteItemFromDatabase(launcher, item);
    }

    /** Shows an item the loader read for this folder (it is stored already). */
    final void bindItem(TitledItemInfo item) {
        folderInfo.addItem(item);
    }

    final void bindShortcut(ShortcutInfo item) {
        bindItem(item);
    }

    /** Whether an item of this kind may go into the folder: an app or shortcut, not while open. */
    final boolean acceptsItem(Object item) {
        // Besides the type check, the folder's own info is refused, and only itemType 0 or 1
        // passes.
        return item instanceof ShortcutInfo && item != folderInfo && !folderInfo.opened
                && (((ShortcutInfo) item).itemType == 0 || ((ShortcutInfo) item).itemType == 1);
    }

    /**
     * Makes this new folder from target (which stood at bounds, scaled by scale) and the dragged
     * item, flying dragView in; onFinish runs at the end.
     */
    final void animateMerge(ShortcutInfo targetInfo, View target, ShortcutInfo draggedInfo, DragView dragView,
            Rect bounds, float scale, final Runnable onFinish) {
        // The target's icon shrinks from where it stood into the first preview slot.
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
        // The start offset is the target's bounds relative to this icon in drag-layer coordinates;
        // before the icon has a size it starts at 0.
        float startX = getWidth() == 0 ? 0f : bounds.left - loc[0];
        float startY = getHeight() == 0 ? 0f : bounds.top - loc[1];
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        int padding = getResources().getDimensionPixelSize(R.dimen.folder_preview_padding);
        // The integer slot size is divided by the full icon size: size 96 and padding 8 give 36 /
        // 96 = 0.375.
        float slotScale = (float) ((size - padding * 3) / 2) / size;
        // dispatchDraw paints this transform, starting at the target's place and scale; the update
        // listener is given both the start values and the end transform.
        transform = new FolderIconTransform(this, startX, startY, scale);
        transform.icon = new FastBitmapDrawable(targetInfo.getIcon(launcher.getIconCache()));
        FolderIconTransform end = new FolderIconTransform(this, previewView.getLeft() + padding,
                previewView.getTop() + padding, slotScale);
        AnimatedValueSource anim = AnimatedValueSource.ofFloat(0f, 1f).setDuration(ANIM_DURATION);
        anim.addUpdateListener(new FolderIconScaleListener(this, startX, end, startY));
        anim.addListener(new FolderIconAnimatorListener(this));
        // The target item is handed over at position 0 when the animation's time is up, and the
        // dragged item lands at position 1, so the target comes first.
        pendingAdd = true;
        anim.start();
        postDelayed(new FolderIconAnimEndRunnable(this, targetInfo, 0), ANIM_DURATION);
        flyInto(dragView, draggedInfo, 1, onFinish);
    }

    /** Flies dragView into the icon; item joins the folder at position when it lands. */
    private void flyInto(DragView dragView, final ShortcutInfo item, final int position, final Runnable onFinish) {
        // Stays true until landed runs, after the drop animation or at once without a drag view.
        dropAnimating = true;
        final FolderIconAnimEndRunnable add = new FolderIconAnimEndRunnable(this, item, position);
        Runnable landed = new Runnable() {
            @Override
            public void run() {
                dropAnimating = false;
                // The item is handed over before onFinish, so the caller's callback runs after the
                // add.
                add.run();
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        };
        if (dragView != null) {
            launcher.getDragLayer().animateDrop(dragView, this, ANIM_DURATION, landed);
        } else {
            // With no drag view there is nothing to fly, so the item is handed over at once,
            // within this call.
            landed.run();
        }
    }

    /** A short press-in of the icon after delay ms, as the page comes up. */
    final void animateWithDelay(long delay) {
        // Starts at 90% and grows back to full size once delay has passed.
        setScaleX(0.9f);
        setScaleY(0.9f);
        animate().scaleX(1f).scaleY(1f).setStartDelay(delay).setDuration(animDuration);
    }

    /** Hides the hover ring of this icon, if one is shown. */
    final void close() {
        if (hoverRing != null) {
            hoverRing.animateOut();
            // Cleared so the next accepted hover builds a fresh ring.
            hoverRing = null;
        }
    }

    /** Takes the item of a drop on this icon; the event's dropCallback runs afterwards. */
    final void setDragEvent(DragEvent event) {
        // Any hover ring goes before the dropped item flies in.
        close();
        ShortcutInfo item = (ShortcutInfo) event.dragInfo;
        if (item instanceof AppInfo) {
            // An AppInfo is swapped for the shortcut it makes before it joins.
            item = ((AppInfo) item).makeShortcut();
        }
        // The position is taken now, from the items at drop time, not when the item lands.
        flyInto(event.dragView, item, nextPosition(), event.dropCallback);
    }

    /** Shows the name (in a cell) or hides it (in the hotseat, where labels are hidden). */
    final void setDropEnabled(boolean enabled) {
        // INVISIBLE keeps the label's space, so the icon's height and the preview's place do not
        // change.
        folderName.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows the ring for an item hovering over the icon, or hides it for null. */
    final void setHoverItem(Object item) {
        // An item the folder would refuse also clears the ring.
        if (item == null || !acceptsItem(item)) {
            close();
            return;
        }
        // At most one ring at a time, and only when the icon sits in a child of a CellLayout,
        // since the ring is placed by the folder's cell.
        if (hoverRing == null && getParent() != null && getParent().getParent() instanceof CellLayout) {
            hoverRing = new FolderPreview(launcher, this);
            hoverRing.setContainer((CellLayout) getParent().getParent());
            hoverRing.setOffset(folderInfo.cellX, folderInfo.cellY);
            hoverRing.animateIn();
            ((CellLayout) getParent().getParent()).showFolderAccept(hoverRing);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the moving icon is on top; it is an app_icon_size square
        // scaled by transform.scale.
        if (animating && transform != null && transform.icon != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            canvas.save();
            canvas.translate(transform.transX, transform.transY);
            canvas.scale(transform.scale, transform.scale);
            transform.icon.setBounds(0, 0, size, size);
            transform.icon.draw(canvas);
            canvas.restore();
        }
    }

    // ---- folder info changes

    @Override
    public void onTitleChanged(CharSequence title) {
        folderName.setText(title);
    }

    @Override
    public void onItemAdded(ItemInfo item) {
        // Each add or remove rebuilds the whole preview bitmap.
        refreshPreview(this);
    }

    @Override
    public void onItemRemoved(ItemInfo item) {
        refreshPreview(this);
    }

    @Override
    public void onFolderChanged() {
        invalidate();
    }
}
