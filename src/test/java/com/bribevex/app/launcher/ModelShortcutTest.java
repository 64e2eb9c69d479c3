/*
 * Robolectric tests of what other apps and the first run add to the desktop. INSTALL_SHORTCUT
 * broadcasts are sent through the application and run once the main looper idles, and their
 * placement is read back from favorites by title. The category tests install launchable packages
 * and run a full load on the worker looper. They then run the AppFolderClassifier steps by hand:
 * applyFolders binds through the model's handler to a recorder, while placeFolders only writes
 * rows.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Items other apps and the first run add: INSTALL_SHORTCUT broadcasts and the automatic category
 * folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ModelShortcutTest {

    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

    /**
     * The action, name and target intent are all the tests set; nothing else goes into the
     * broadcast.
     */
    private static Intent install(String name, Intent target) {
        Intent data = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        data.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        return data;
    }

    /** Rows titled title as "screen:cellX:cellY:itemType". */
    private ArrayList<String> rows(String title) {
        // In id order, so a duplicate row would show up as a second entry; "2:0:0:1" means screen
        // 2, cell (0, 0), item type 1.
        ArrayList<String> rows = new ArrayList<>();
        Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {"screen", "cellX", "cellY", "itemType"}, "title=?", new String[] {title}, "_id");
        while (c.moveToNext()) {
            rows.add(c.getInt(0) + ":" + c.getInt(1) + ":" + c.getInt(2) + ":" + c.getInt(3));
        }
        c.close();
        return rows;
    }

    @Test
    public void installedShortcutTakesTheLastPageAndADuplicateIsRefused() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        app.sendBroadcast(install("Example", web));
        shadowOf(Looper.getMainLooper()).idle();
        // Three pages: the last one, 2, is empty.
        assertEquals("[2:0:0:1]", rows("Example").toString());

        // With the launcher running, the same title and intent again only say so.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        app.addActivity(launcher);
        app.sendBroadcast(install("Example", web));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\"Example\" is already on the home screen", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("Example").size());

        // The battery widget's shortcuts are ignored.
        Intent battery = new Intent().setClassName("com.bribevex.app.batterywidget", "com.bribevex.app.batterywidget.Main");
        app.sendBroadcast(install("Battery", battery));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows("Battery").isEmpty());
    }

    @Test
    public void fullLastPageSendsTheShortcutToANewPage() {
        for (int i = 0; i < 16; i++) {
            // Sixteen items fill page 2 as a 4 by 4 grid: i % 4 is the column and i / 4 the row,
            // so i = 5 goes to (1, 1).
            LauncherModel.addItemToDatabase(app, new ItemInfo(), -100, 2, i % 4, i / 4);
        }
        app.sendBroadcast(install("Maps", new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0"))));
        shadowOf(Looper.getMainLooper()).idle();
        // With page 2 full, the shortcut opens page 3 at (0, 0), and the screen count goes from
        // three to four.
        assertEquals("[3:0:0:1]", rows("Maps").toString());
        assertEquals(4, ScreenSettings.getScreenCount(app));
    }

    @Test
    public void firstRunSortsAppsIntoCategoryFoldersOnPageTwo() {
        ModelLoaderTest.Recorder recorder = new ModelLoaderTest.Recorder();
        AppReceiver model = app.getAppReceiver();
        model.callbacks = new WeakReference<LauncherCallbacks>(recorder);
        // Each package gets a MAIN and LAUNCHER activity so the load lists it; two of them match a
        // category and the notes app matches none.
        String[] packages = {"com.whatsapp", "com.example.game", "com.example.notes"};
        for (String packageName : packages) {
            ComponentName component = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        model.startLoader(app, true);
        // Only the worker is idled here, so the load's binds wait on the main looper until the
        // idle below, together with the folder binds.
        shadowOf(model.worker.getLooper()).idle();

        // What the model runs once the first bind finished.
        AppFolderClassifier classifier = new AppFolderClassifier();
        // The classifier gets a copy of the loaded drawer list, so it doesn't work on the model's
        // own list.
        classifier.classifyApps(app, new ArrayList<>(model.allApps.apps), true);
        classifier.applyFolders(app, model.handler, recorder);
        shadowOf(Looper.getMainLooper()).idle();

        // Folders go to page 2 in category order, Social at cell 0 and Games at cell 1, both with
        // item type 2.
        assertEquals("[2:0:0:2]", rows("Social").toString());
        assertEquals("[2:1:0:2]", rows("Games").toString());
        // Unmatched apps get no folder; each folder is bound once.
        Cursor folders = app.getContentResolver().query(Favorites.CONTENT_URI, null, "itemType=2 AND screen=2",
                null, null);
        assertEquals(2, folders.getCount());
        folders.close();
        // Five items: the three default ones (all-apps entry, tile and tools folder) plus the two
        // category folders, each bound once.
        assertEquals(5, recorder.items.size());
        // The next-to-last bound item is Social, looked up in Launcher's static folders map by its
        // id.
        WorkspaceFolderInfo social = (WorkspaceFolderInfo) Launcher.folders.get(recorder.items.get(
                recorder.items.size() - 2).id);
        assertEquals("com.whatsapp", social.items.get(0).intent.getComponent().getPackageName());
        Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, new String[] {"intent"},
                "container=?", new String[] {String.valueOf(social.id)}, null);
        assertEquals(1, c.getCount());
        c.close();
        // The tools category is never filled by the classification, but it is found for a merge.
        assertNull(AppFolderClassifier.findCategory("com.example.notes"));
        // The tools category is matched by package when asked directly, although classifying never
        // fills it.
        assertEquals("folder_tools", AppFolderClassifier.findCategory("com.android.calculator2").key);
    }

    @Test
    public void placedFirstRunPutsAFolderAndLeavesAnUnsortedAppOnTheDesktop() {
        AllAppsDrawerTest.install("com.whatsapp", "WhatsApp");
        AllAppsDrawerTest.install("com.example.notes", "Notes");
        ModelLoaderTest.Recorder recorder = new ModelLoaderTest.Recorder();
        AppReceiver model = app.getAppReceiver();
        model.callbacks = new WeakReference<LauncherCallbacks>(recorder);
        model.startLoader(app, true);
        shadowOf(model.worker.getLooper()).idle();
        AppFolderClassifier classifier = new AppFolderClassifier();
        classifier.classifyApps(app, new ArrayList<>(model.allApps.apps), true);
        // placeFolders only writes rows and binds nothing, so the test reads the result from the
        // provider.
        classifier.placeFolders(app);
        Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, new String[] {"container"}, "title=?",
                new String[] {"Notes"}, null);
        assertTrue(c.moveToFirst());
        // Notes matched no category, so its row stays on the desktop container rather than going
        // into a folder.
        assertEquals(-100, c.getLong(0));
        c.close();
    }
}
