/*
 * Tests folders on a fully started launcher. The static helpers here, startLauncher, idle,
 * shortcut, addFolder, open and column, are also used by DragDropTest. Each test builds a folder
 * in the first free cell of the current page, opens it by clicking its icon, acts through folder
 * methods or synthetic events, then checks the view tree, launcher state and the stored rows read
 * back with column.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.storage.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Folders on the started launcher: the icon and its preview, open and close, rename, the folder
 * menu, backgrounds, adding and removing apps, and a new folder from the add menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FolderTest {

    /**
     * A new launcher is started for every test by start.
     */
    Launcher launcher;

    @Before
    public void start() throws InterruptedException {
        launcher = startLauncher();
    }

    /**
     * The launcher for the HOME intent once its workspace is bound (the loader has its own thread)
     * and the screen it started for a result (the first-run guide) is back.
     */
    static Launcher startLauncher() throws InterruptedException {
        // The HOME intent is used, and setup takes the activity through its start-up lifecycle.
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The loader works on its own thread, so the test sleeps in real time and idles the looper
        // in 10 ms steps until loadingWorkspace is false. It gives up after 500 rounds, about 5 s
        // of sleeping.
        for (int i = 0; i < 500 && launcher.loadingWorkspace; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // If the launcher started a screen for a result, that screen is answered with RESULT_OK
        // and an empty intent so the launcher can carry on. The workspace then has to be unlocked
        // after 500 ms.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        if (started != null) {
            shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        }
        idle(500);
        assertFalse(launcher.isWorkspaceLocked());
        return launcher;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ShortcutInfo shortcut(String name) {
        ShortcutInfo item = new ShortcutInfo();
        item.itemType = 1;
        item.title = name;
        // The package and class names come from the name, as "test.x" and "test.x.Main", so each
        // name gives a distinct component. launchIntent refers to the same Intent object.
        item.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("test." + name, "test." + name + ".Main"));
        item.launchIntent = item.intent;
        return item;
    }

    /** A folder with the given items in the first free cell of the current page. */
    static FolderIcon addFolder(Launcher launcher, String title, String... items) {
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = workspace.getCurrentCellLayout();
        int[] cell = new int[2];
        // findCellForSpan writes the first free 1 by 1 cell into cell. The assertion fails the
        // test if the page is full.
        assertTrue(page.findCellForSpan(cell, 1, 1));
        FolderIcon icon = launcher.addFolder(page, -100, workspace.getCurrentPage(), cell[0], cell[1], title, "");
        for (String item : items) {
            // Items are added one at a time through the icon, then 100 ms of idling lets posted
            // work run before the caller checks anything.
            icon.addItem(shortcut(item));
        }
        idle(100);
        return icon;
    }

    static Folder open(FolderIcon icon) {
        // The click opens the folder, and 1000 ms of idling covers the open animation.
        icon.performClick();
        idle(1000);
        return icon.folder;
    }

    static String column(Launcher launcher, long id, String column) {
        // The row is queried by its item URI for a single column. The result is null when no row
        // exists, which is how tests check deletion through "_id". The cursor is closed on every
        // path.
        Cursor c = launcher.getContentResolver().query(Favorites.getItemUri(id),
                new String[] {column}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void iconShowsTitleAndPreviewAndStoresItems() {
        FolderIcon icon = addFolder(launcher, "Games", "a", "b");
        assertEquals("Games", icon.folderName.getText().toString());
        // The preview is a bitmap, the first item's container column holds the folder's id, and
        // the folder's row keeps its title.
        assertTrue(((ImageView) icon.previewView).getDrawable() instanceof BitmapDrawable);
        ShortcutInfo first = ((WorkspaceFolderInfo) icon.folderInfo).items.get(0);
        assertEquals(String.valueOf(icon.folderInfo.id), column(launcher, first.id, "container"));
        assertEquals("Games", column(launcher, icon.folderInfo.id, "title"));
    }

    @Test
    public void tapOpensFolderAndBackClosesIt() {
        FolderIcon icon = addFolder(launcher, "Tools", "a", "b", "c", "d", "e", "f");
        Folder folder = open(icon);
        assertSame(launcher.getDragLayer(), folder.getParent());
        assertTrue(icon.folderInfo.opened);
        assertSame(folder, launcher.getWorkspace().getOpenFolder());
        assertEquals(6, folder.getItemCount());
        assertEquals(1f, folder.getAlpha(), 0.01f);
        // A pop-in cut short by its animator still ends the open: the items can be dragged.
        assertTrue(folder.cellLayout.getContentLayout().getChildAt(5).performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        launcher.getDragController().cancelDrag();

        // Back detaches the folder, clears opened and leaves no open folder. Opening again
        // reattaches the same folder.
        launcher.onBackPressed();
        idle(1000);
        assertNull(folder.getParent());
        assertFalse(icon.folderInfo.opened);
        assertNull(launcher.getWorkspace().getOpenFolder());
        // A second tap opens it again.
        assertSame(launcher.getDragLayer(), open(icon).getParent());
    }

    @Test
    public void tapOutsideAndSwipeDownClose() {
        FolderIcon icon = addFolder(launcher, "Tools", "a");
        Folder folder = open(icon);
        // A tap at a fifth of the folder's height is expected to close it.
        tap(folder, folder.getWidth() / 2, folder.getHeight() / 5);
        idle(1000);
        assertNull(folder.getParent());

        folder = open(icon);
        int x = folder.getWidth() / 2;
        long t = 0;
        // The swipe presses at y 300 and moves down in 40 px steps, 10 ms apart, to 900. The
        // scroll view has to follow with a positive translation before the release closes the
        // folder.
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int y = 320; y <= 900; y += 40) {
            folder.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        assertTrue(folder.scrollView.getTranslationY() > 0);
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 900, 0));
        idle(1000);
        assertNull(folder.getParent());
    }

    static void tap(View view, int x, int y) {
        // A press and release at the same point, 20 ms apart, makes a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void renameSavesTitleAndEmptyNameIsDropped() {
        FolderIcon icon = addFolder(launcher, "Old", "a");
        Folder folder = open(icon);
        ((FolderExtend) folder).renameFolder();
        assertTrue(folder.isEditingName());
        folder.nameEditText.setText("New");
        folder.nameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
        assertFalse(folder.isEditingName());
        assertEquals("New", column(launcher, icon.folderInfo.id, "title"));
        assertEquals("New", icon.folderName.getText().toString());

        folder.nameEditText.requestFocus();
        // A blank name followed by Back restores the saved text "New". The folder stays open, so
        // this Back only leaves editing.
        folder.nameEditText.setText("  ");
        launcher.onBackPressed();
        assertEquals("New", folder.nameEditText.getText().toString());
        assertSame(launcher.getDragLayer(), folder.getParent());
    }

    @Test
    public void menuOpensAgainAfterDismissAndMenuKeyLeavesEditMode() {
        FolderExtend folder = (FolderExtend) open(addFolder(launcher, "Tools", "a"));
        // cancelMenu sets menuPopup to null, so the second showMenu has to build and show a fresh
        // popup.
        folder.showMenu();
        assertNotNull(folder.menuPopup);
        assertTrue(folder.menuPopup.isShowing());
        folder.cancelMenu();
        assertNull(folder.menuPopup);
        folder.showMenu();
        assertTrue(folder.menuPopup.isShowing());
        folder.dismissMenu();

        // onAddApp opens the launcher's app picker. A Menu key release on the folder closes both
        // the picker and the menu within 1000 ms.
        folder.onAddApp();
        assertNotNull(launcher.getAppPicker());
        folder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle(1000);
        assertNull(launcher.getAppPicker());
        assertNull(folder.menuPopup);
    }

    @Test
    public void galleryBackgroundIsPickedAndNoneRestoresPlainScrim() throws Exception {
        FolderExtend folder = (FolderExtend) open(addFolder(launcher, "Tools", "a"));
        // The test expects changeBackground to start ACTION_PICK for a result with request code 23
        // and an EXTRA_OUTPUT URI. The test writes a 54 by 82 PNG to that URI's path before
        // sending RESULT_OK.
        folder.changeBackground();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(23, pick.requestCode);
        Uri output = pick.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File cropped = new File(output.getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(54, 82, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        // After the result, a BubbleDrawable is the background view's background, the type −52 is
        // stored under the folder's background key, and the image file exists in the folder
        // background directory.
        assertTrue(folder.backgroundDrawable instanceof BubbleDrawable);
        assertSame(folder.backgroundDrawable, folder.backgroundView.getBackground());
        assertEquals(-52, AppSettings.getInstance().getFolderBgType(folder.getBackgroundKey()));
        assertTrue(new File(FileStorage.getFolderBgDir(), folder.getBgFileName()).exists());

        // Clicking index 0 of a listener built with −1 and 1 removes the drawable and stores the
        // type −50.
        new FolderBackgroundMenuListener(folder, -1, 1).onClick(null, 0);
        assertNull(folder.backgroundDrawable);
        assertEquals(-50, AppSettings.getInstance().getFolderBgType(folder.getBackgroundKey()));
    }

    @Test
    public void pickerAddsAndRemovesApps() {
        FolderIcon icon = addFolder(launcher, "Tools", "a", "b");
        FolderExtend folder = (FolderExtend) open(icon);
        ShortcutInfo b = ((WorkspaceFolderInfo) icon.folderInfo).items.get(1);
        ArrayList<AppInfo> chosen = new ArrayList<AppInfo>();
        chosen.add(app("b"));
        chosen.add(app("c"));
        // The chosen apps are b and c with the title "Work". a is removed, the existing b object
        // stays at index 0, c is added at index 1 with the folder as its container, and the title
        // is saved.
        new FolderEditCallbacks(folder).onAppsChanged(chosen, "Work");
        idle(500);
        ArrayList<ShortcutInfo> items = folder.getItems();
        assertEquals(2, items.size());
        assertSame(b, items.get(0));
        assertEquals("c", items.get(1).title.toString());
        assertEquals(String.valueOf(icon.folderInfo.id), column(launcher, items.get(1).id, "container"));
        assertEquals(2, folder.getItemCount());
        assertEquals("Work", column(launcher, icon.folderInfo.id, "title"));
    }

    /**
     * Built from shortcut so its title and component match the shortcut of the same name. That
     * match is what lets b be kept in pickerAddsAndRemovesApps.
     */
    static AppInfo app(String name) {
        ShortcutInfo s = shortcut(name);
        AppInfo app = new AppInfo();
        app.title = s.title;
        app.intent = s.intent;
        app.componentName = s.intent.getComponent();
        app.itemType = 0;
        return app;
    }

    @Test
    public void newFolderFromAddMenuHoldsChosenApps() {
        View[] views = {new View(launcher)};
        ArrayList<AppInfo> chosen = new ArrayList<AppInfo>();
        chosen.add(app("x"));
        chosen.add(app("y"));
        // onAppsChanged here creates a new folder holding the chosen apps. The test finds it by
        // title in the static Launcher.folders map; if several match, the last one seen is kept.
        new FadeViewsAnimator(launcher, views).onAppsChanged(chosen, "Mine");
        idle(500);
        FolderInfo found = null;
        for (FolderInfo info : Launcher.folders.values()) {
            if ("Mine".equals(String.valueOf(info.title))) {
                found = info;
            }
        }
        assertNotNull(found);
        assertEquals(2, ((WorkspaceFolderInfo) found).items.size());
        assertEquals("Mine", column(launcher, found.id, "title"));
    }
}
