/*
 * Exercises the launcher's app pickers over three apps, Mail, Maps and Music, that are installed
 * before the launcher starts under HostApplication. SelectAppLayout, opened by createNewFolder,
 * and AppPickerView, opened from a folder's add action, are driven by tap(); their OK button then
 * commits the choice to a new or existing folder. The settings screen's dialog wraps a
 * SelectAppList whose choice is saved to default preferences from another thread. A bare
 * SelectAppList in single-select mode hands a tapped app to its listener. idle() pumps the model's
 * worker looper and the main looper in turns, so work passed between them completes.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.bribevex.app.launcher.settings.AdvancedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The app pickers of the started launcher: a new folder from chosen apps, the apps of a folder,
 * the search filter, and the memory-clean white list of the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SelectAppTest {

    Launcher launcher;
    /**
     * The components returned by install, compared later with the intents of folder items.
     */
    ComponentName mail;
    ComponentName maps;

    @Before
    public void start() {
        // The apps are installed before the activity is built, so the model's all-apps list
        // includes them.
        mail = AllAppsDrawerTest.install("com.example.mail", "Mail");
        maps = AllAppsDrawerTest.install("com.example.maps", "Maps");
        AllAppsDrawerTest.install("com.example.music", "Music");
        launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        idle(500);
    }

    /**
     * Three rounds, each draining the worker's queue and then advancing the main looper by ms / 3
     * + 1. For example, idle(500) advances 3 × 167 = 501 ms. Repeating the pair lets a message
     * posted from one looper to the other, and back, still run.
     */
    void idle(long ms) {
        for (int i = 0; i < 3; i++) {
            shadowOf(launcher.getModel().worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 3 + 1));
        }
    }

    /** Taps the picker's grid entry of the app with the given title. */
    static void tap(SelectAppLayout picker, String title) {
        GridView grid = picker.appGrid;
        // The loop starts at numColumns, so the adapter's first row is never searched for apps.
        // The first app entry sits at index numColumns, as the filter test also reads.
        for (int i = picker.numColumns; i < grid.getAdapter().getCount(); i++) {
            SelectAppItem item = (SelectAppItem) grid.getAdapter().getItem(i);
            if (title.equals(String.valueOf(item.app.title))) {
                // The first entry with the title is clicked. A missing title ends in the
                // AssertionError below instead of a silent pass.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void newFolderHoldsTheChosenAppsUnderTheEditedTitle() {
        launcher.createNewFolder();
        idle(500);
        SelectAppLayout picker = launcher.getSelectAppLayout();
        assertNotNull(picker);
        assertEquals(0, picker.checkedCount);
        // totalCount starts at the size of the model's all-apps list.
        assertEquals(launcher.getModel().allApps.getAll().size(), picker.totalCount);
        tap(picker, "Mail");
        tap(picker, "Maps");
        tap(picker, "Music");
        // The second tap on Music unchecks it again, so only Mail and Maps remain checked and the
        // count is 2.
        tap(picker, "Music");
        assertEquals(2, picker.checkedCount);
        picker.titleEdit.setText("Work");
        picker.findViewById(R.id.select_app_ok).performClick();
        idle(1000);

        assertNull(launcher.getSelectAppLayout());
        WorkspaceFolderInfo found = null;
        // Launcher.folders is a static map. If several folders are titled "Work", the last one
        // iterated is kept.
        for (FolderInfo info : Launcher.folders.values()) {
            if ("Work".equals(String.valueOf(info.title))) {
                found = (WorkspaceFolderInfo) info;
            }
        }
        assertNotNull(found);
        assertEquals(2, found.items.size());
        // The folder holds Mail before Maps.
        assertEquals(mail, found.items.get(0).intent.getComponent());
        assertEquals(maps, found.items.get(1).intent.getComponent());
    }

    @Test
    public void searchFiltersAndBackLeavesTheSearchFirst() throws Exception {
        launcher.createNewFolder();
        idle(500);
        SelectAppLayout picker = launcher.getSelectAppLayout();
        tap(picker, "Maps");
        ((EditText) picker.findViewById(R.id.select_app_search)).setText("ma");
        // "ma" leaves two app entries after the first row, Mail and Maps; Music does not match.
        // Maps is the one already checked and is listed first, though Mail matches too.
        assertEquals(picker.numColumns + 2, picker.appGrid.getAdapter().getCount());
        assertEquals("Maps", String.valueOf(((SelectAppItem) picker.appGrid.getAdapter().getItem(picker.numColumns)).app.title));
        assertTrue(picker.isSearching());

        // The first back only ends the search; the picker stays open as the same object.
        launcher.onBackPressed();
        assertFalse(picker.isSearching());
        assertSame(picker, launcher.getSelectAppLayout());
        launcher.onBackPressed();
        idle(1000);
        assertNull(launcher.getSelectAppLayout());
        assertEquals(View.VISIBLE, launcher.getContentView().getVisibility());
        // The hide animation blocked the input; closing unblocks it.
        Field blocked = Launcher.class.getDeclaredField("dispatchBlocked");
        blocked.setAccessible(true);
        assertFalse(blocked.getBoolean(launcher));
    }

    @Test
    public void folderPickerStartsWithTheFolderAppsAndReplacesThem() {
        Workspace workspace = launcher.getWorkspace();
        int[] cell = new int[2];
        // findCellForSpan writes a free 1x1 cell of the current page into cell. The test depends
        // on one being free.
        assertTrue(workspace.getCurrentCellLayout().findCellForSpan(cell, 1, 1));
        FolderIcon icon = launcher.addFolder(workspace.getCurrentCellLayout(), -100, workspace.getCurrentPage(),
                cell[0], cell[1], "Tools", "");
        for (AppInfo app : launcher.getModel().allApps.getAll()) {
            if (mail.equals(app.componentName)) {
                // Mail's shortcut is built from the model's own AppInfo, so the picker can match
                // it to its grid entry.
                icon.addItem(app.makeShortcut());
            }
        }
        icon.performClick();
        idle(1000);
        FolderExtend folder = (FolderExtend) icon.folder;
        // onAddApp opens the AppPickerView with the folder's apps already checked.
        folder.onAddApp();
        idle(500);
        AppPickerView picker = launcher.getAppPicker();
        assertNotNull(picker);
        assertEquals(1, picker.checkedCount);
        assertEquals("Mail", String.valueOf(((SelectAppItem) picker.appGrid.getAdapter().getItem(picker.numColumns)).app.title));
        // Tapping Mail unchecks it and tapping Music checks it, so OK leaves Music as the folder's
        // only item.
        tap(picker, "Mail");
        tap(picker, "Music");
        picker.findViewById(R.id.select_app_ok).performClick();
        idle(1000);

        assertNull(launcher.getAppPicker());
        ArrayList<ShortcutInfo> items = folder.getItems();
        assertEquals(1, items.size());
        assertEquals("Music", String.valueOf(items.get(0).title));
    }

    @Test
    public void whiteListIsSavedAsCleanWhiteList() throws Exception {
        AdvancedActivity settings = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        // Robolectric's showDialog asks only onCreateDialog(int); a device asks the two-argument one.
        Method create = AdvancedActivity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
        create.setAccessible(true);
        // The two-argument method is called directly with id 2005 and no bundle; the returned
        // Dialog is shown by hand.
        Dialog dialog = (Dialog) create.invoke(settings, 2005, null);
        dialog.show();
        idle(300);
        SelectAppList list = (SelectAppList) ((ViewGroup) dialog.findViewById(R.id.base)).getChildAt(0);
        // Stays -1 if Maps is not listed, and then getView below gets an invalid position.
        int mapsAt = -1;
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (maps.equals(list.adapter.getEntry(i).app.componentName)) {
                mapsAt = i;
            }
        }
        View row = list.adapter.getView(mapsAt, null, list.listView);
        list.listView.performItemClick(row, mapsAt, mapsAt);
        assertEquals(1, list.checkedCount);
        list.findViewById(R.id.select_app_ok).performClick();
        // WhiteListSaver writes on its own thread.
        SharedPreferences prefs = settings.getSharedPreferences(settings.getPackageName() + "_preferences", 0);
        // Polls up to 50 times, 100 ms apart, so about 5 s, for the saving thread to write the
        // value.
        for (int i = 0; i < 50 && prefs.getString("clean_white_list", null) == null; i++) {
            Thread.sleep(100);
        }
        // Only the package name of the checked app is saved.
        assertEquals("com.example.maps", prefs.getString("clean_white_list", null));
    }

    @Test
    public void singleSelectTapPicksThatApp() {
        SelectAppList list = (SelectAppList) launcher.getLayoutInflater().inflate(R.layout.privacy_applist, null);
        // The list is set up, switched to single select and given its listener before the apps are
        // set, so the tap below reports through that listener.
        list.initList();
        list.multiSelect = false;
        final ArrayList<AppInfo> picked = new ArrayList<AppInfo>();
        list.setListener(new SelectAppListListener() {
            public void onReset() { }
            public void onCountChanged(int selected, int total) { }
            public void onAppsChanged(ArrayList<AppInfo> apps) { picked.addAll(apps); }
        });
        list.setApps(null, launcher.getModel().allApps.getAll());
        View row = list.adapter.getView(1, null, list.listView);
        // In single-select mode one tap hands exactly that entry's app to onAppsChanged, with no
        // OK step.
        list.listView.performItemClick(row, 1, 1);
        assertEquals(1, picked.size());
        assertSame(list.adapter.getEntry(1).app, picked.get(0));
    }
}
