/*
 * Tests AdvancedActivity, which shows one of several settings screens chosen by the
 * "advanced_item" extra: transition effect, workspace rows, style and advanced options. Each test
 * opens a screen, picks a list row or a preference, and checks both the stored value and the
 * result the activity returns. Values are stored in AppSettings, WorkspaceGridPrefs, the default
 * preferences or SearchEngineUtil. A row change that needs a relayout asks first through a dialog
 * that confirm() answers. One test runs a live launcher to check that its pages and stored item
 * rows follow the new row count.
 */
package com.bribevex.app.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.ListView;

import com.bribevex.app.AppSettings;
import com.bribevex.app.launcher.AllAppsDrawerTest;
import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.ItemInfo;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.WorkspaceGridPrefs;
import com.bribevex.app.launcher.menu.searchmenu.SearchEngineUtil;
import com.bribevex.app.launcher.screenmanager.ScreenManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The screens AdvancedActivity hosts: effects, grid, style and advanced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AdvancedActivityTest {

    static AdvancedActivity open(int item) {
        // The screen is chosen only by this extra, so any other way of opening it must set the
        // same key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvancedActivity.class)
                .putExtra("advanced_item", item);
        return Robolectric.buildActivity(AdvancedActivity.class, intent).setup().get();
    }

    /**
     * Answers OK in the dialog the activity asked for last. Robolectric's showDialog builds a dialog
     * through onCreateDialog(int) alone, where a device asks onCreateDialog(int, Bundle) as
     * AdvancedActivity implements it; so the dialog is built here as a device builds it.
     */
    static void confirm(AdvancedActivity activity) {
        // The id is the one the activity last passed to showDialog, and a null Bundle stands for
        // no arguments.
        AlertDialog dialog = (AlertDialog) activity.onCreateDialog(shadowOf(activity).getLastShownDialogId(), null);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the saved value is visible at once.
        ShadowLooper.idleMainLooper();
    }

    private static void tapRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.advanced_list_content);
        // The list's child index is used as the row position, which holds only while the list is
        // scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void chosenEffectIsSavedAndReturned() {
        AdvancedActivity activity = open(AdvancedActivity.ADVANCED_SETTINGS);
        tapRow(activity, 4);
        // Row 4 of the effects list is "cube"; picking a row saves it, returns OK and closes the
        // screen.
        assertEquals("cube", AppSettings.getInstance().getEffect(""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridRowsSaveFourOrFiveRows() {
        AdvancedActivity activity = open(AdvancedActivity.ADVANCED_GRID);
        tapRow(activity, 1);
        // Row 1 stands for five rows and row 0 for four.
        assertEquals("5", WorkspaceGridPrefs.getRowSetting(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The checked row only closes the screen; the other one asks first.
        activity = open(AdvancedActivity.ADVANCED_GRID);
        tapRow(activity, 1);
        assertTrue(activity.isFinishing());
        // Tapping the row that is already checked closes the screen with RESULT_CANCELED and saves
        // nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        activity = open(AdvancedActivity.ADVANCED_GRID);
        tapRow(activity, 0);
        // Nothing is saved before the dialog is answered, so the old value "5" still holds here.
        assertEquals("5", WorkspaceGridPrefs.getRowSetting(activity));
        confirm(activity);
        assertEquals("4", WorkspaceGridPrefs.getRowSetting(activity));
    }

    @Test
    public void screensOutliveARotation() {
        AdvancedActivity activity = null;
        for (int item : new int[] {AdvancedActivity.ADVANCED_SETTINGS, AdvancedActivity.ADVANCED_OTHERS,
                AdvancedActivity.ADVANCED_STYLE, AdvancedActivity.ADVANCED_GRID}) {
            // Each screen is set up and then recreated, as on a rotation; only the last one, the
            // grid screen, is tapped afterwards.
            activity = Robolectric.buildActivity(AdvancedActivity.class, open(item).getIntent()).setup().recreate().get();
        }
        tapRow(activity, 1);
        assertEquals("5", WorkspaceGridPrefs.getRowSetting(activity));
    }

    /** Lets the launcher's model load and bind the pages again (on its worker thread). */
    private static void rebound() throws InterruptedException {
        // About two seconds of real time, with each step also running 20 ms of looper time, so the
        // worker's bind can post and run.
        for (int i = 0; i < 100; i++) {
            ScreenManagerTest.idle(20);
            Thread.sleep(20);
        }
    }

    @Test
    public void gridChangeRelayoutsTheRunningLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Starts from four rows so that the tap on row 1 is a change.
        app.getSharedPreferences("workspace_row_column", 7).edit().putString("row", "4").commit();
        Launcher launcher = ScreenManagerTest.startLauncher();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        tapRow(open(AdvancedActivity.ADVANCED_GRID), 1);
        // The same page object is relaid out to five rows while the launcher keeps running.
        assertEquals(5, page.getCountY());
        rebound();

        // An app's icon in the fifth row moves up when the grid goes back to four rows.
        ComponentName component = AllAppsDrawerTest.install("test.app", "App");
        launcher.addAppShortcut(component, null);
        View icon = launcher.getWorkspace().getViewsForPackage("test.app").get(0);
        CellLayout iconPage = (CellLayout) icon.getParent().getParent();
        // Column 3, row 4 is in the fifth row, a cell that exists only in the five-row grid.
        assertTrue(iconPage.moveItemTo(icon, 3, 4, 0, true, true));
        AdvancedActivity activity = open(AdvancedActivity.ADVANCED_GRID);
        tapRow(activity, 0);
        confirm(activity);
        assertEquals(4, page.getCountY());
        rebound();
        Cursor row = app.getContentResolver().query(Uri.parse("content://com.bribevex.app.launcher.settings/favorites"),
                new String[] {"cellY"}, "_id=?", new String[] {String.valueOf(((ItemInfo) icon.getTag()).id)}, null);
        assertTrue(row.moveToFirst());
        // After the relayout the stored row must fit the four-row grid, 0 to 3.
        assertTrue(row.getInt(0) < 4);
        row.close();
    }

    @Test
    public void styleShowsTheStoredValuesAndOpensTheirScreens() {
        AppSettings.getInstance().setEffect("fan");
        AdvancedActivity activity = open(AdvancedActivity.ADVANCED_STYLE);
        // The grid row changes nothing itself; it starts the grid screen as another
        // AdvancedActivity with the grid item.
        DesktopSettingsTest.tap(activity, "grid");
        assertEquals(AdvancedActivity.ADVANCED_GRID,
                shadowOf(activity).getNextStartedActivity().getIntExtra("advanced_item", 0));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The stored effect key "fan" appears as its display name in the second row's summary.
        assertEquals("Fan", ((android.preference.Preference) list.getAdapter().getItem(1)).getSummary());
    }

    @Test
    public void advancedRowsApplyTheirChoice() {
        AdvancedActivity activity = open(AdvancedActivity.ADVANCED_OTHERS);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(activity.getString(R.string.privacy_desktop_title),
                ((android.preference.Preference) list.getAdapter().getItem(1)).getTitle());
        // the white-list row is titled in words; its dialog's title holds the counts
        assertFalse(((android.preference.Preference) list.getAdapter().getItem(4)).getTitle().toString().contains("%"));

        DesktopSettingsTest.tap(activity, "search_engine_settings");
        AlertDialog engines = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the second engine stores index 1.
        shadowOf(engines).clickOnItem(1);
        assertEquals(1, SearchEngineUtil.getEngineIndex());

        DesktopSettingsTest.tap(activity, "set_clean_memory_switch");
        // The switch keeps its state in the default shared preferences file, which is named after
        // the package.
        assertTrue(activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0)
                .getBoolean("set_clean_memory_switch", false));

        DesktopSettingsTest.tap(activity, "exit");
        confirm(activity);
        // Exit asks first, and the process ends only once the dialog is confirmed.
        assertTrue(ShadowProcess.wasKilled(Process.myTid()));
    }
}
