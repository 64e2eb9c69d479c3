/*
 * Robolectric tests that drive the application's AppReceiver through a full load and through
 * package broadcasts, and check each result through a Recorder that is installed as its callbacks
 * before every test. The Recorder's call log and captured lists show what was bound and in what
 * order. The provider's tables show what the model wrote or deleted. idle() drains the model's
 * worker looper and then the main looper, so every assertion sees both the background work and the
 * binds it posted.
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
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.bribevex.app.cleanmemory.CleanMemoryWidgetInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The model of the started application: loading and binding the workspace and the drawer in
 * order, and the package broadcasts its receiver gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ModelLoaderTest {

    /** Records what the model binds, in order. */
    static final class Recorder implements LauncherCallbacks {
        /**
         * One string per callback, compared through List.toString, so both the order and the exact
         * text matter; ensureScreenCount also records its count.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Collects across all bindItems calls, so a load that binds in several chunks still ends
         * with every item in order.
         */
        final ArrayList<ItemInfo> items = new ArrayList<>();
        /**
         * Each of these holds the last list the model passed in, replaced rather than merged, so a
         * test sees only the latest bind of each kind.
         */
        HashMap<Long, FolderInfo> folders;
        ArrayList<AllAppsItem> apps;
        ArrayList<AppInfo> added;
        ArrayList<AppInfo> changed;
        ArrayList<AppInfo> removed;
        /**
         * Set from the last bindAppsRemoved: false for storage that went away, true for a package
         * really removed.
         */
        boolean permanent;

        /**
         * Fixed answers, so the model sees the same launcher state on every run.
         */
        public boolean setLoadOnResume() { return false; }
        public int getCurrentWorkspaceScreen() { return 1; }
        public void ensureScreenCount(int count) { calls.add("ensureScreenCount " + count); }
        public void startBinding() { calls.add("startBinding"); }
        public void bindAppWidget(LauncherAppWidgetInfo item) { calls.add("bindAppWidget"); }
        public void bindSailWidget(SailWidgetItem item) { calls.add("bindSailWidget"); }
        public void finishBindingItems() { calls.add("finishBindingItems"); }
        public void bindAppsUpdated(ArrayList<AppInfo> a, ArrayList<AppInfo> r) { calls.add("bindAppsUpdated"); }
        public void bindPackagesUpdated() { calls.add("bindPackagesUpdated"); }
        public boolean isAllAppsVisible() { return false; }
        /**
         * These two are not logged, so they never show up in calls or break an order check.
         */
        public void refreshWorkspace() { }
        public void loadRecommendApps() { }

        public void bindItems(ArrayList<ItemInfo> list, int start, int end) {
            calls.add("bindItems");
            // Only the [start, end) slice belongs to this call; addAll copies those elements at
            // the moment of the call.
            items.addAll(list.subList(start, end));
        }

        public void bindFolders(HashMap<Long, FolderInfo> map) {
            calls.add("bindFolders");
            // Keeps the map object itself, which lets the test check with assertSame that a bound
            // folder is the same instance as the map entry.
            folders = map;
        }

        public void bindAllApplications(ArrayList<AllAppsItem> list) {
            calls.add("bindAllApplications");
            apps = list;
        }

        public void bindAppsAdded(ArrayList<AppInfo> list) {
            calls.add("bindAppsAdded");
            added = list;
        }

        public void bindAppsChanged(ArrayList<AppInfo> list) {
            calls.add("bindAppsChanged");
            changed = list;
        }

        public void bindAppsRemoved(ArrayList<AppInfo> list, boolean isPermanent) {
            calls.add("bindAppsRemoved");
            removed = list;
            permanent = isPermanent;
        }
    }

    private LauncherApplication app;
    private AppReceiver model;
    private final Recorder recorder = new Recorder();

    @Before
    public void attach() {
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        model = app.getAppReceiver();
        // callbacks holds only a weak reference; the final recorder field keeps the Recorder
        // reachable for the whole test.
        model.callbacks = new WeakReference<LauncherCallbacks>(recorder);
    }

    /** Lets the loader's thread finish, then runs what it posted to the UI thread. */
    private void idle() {
        // The worker goes first because the binds it posts to the main looper exist only after it
        // has run; draining main first would miss them.
        shadowOf(model.worker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first AppInfo whose componentName equals component and skips entries of other
     * types. It returns null when nothing matches, which the tests use to assert absence;
     * component must not be null.
     */
    private AppInfo find(ArrayList<? extends Object> list, ComponentName component) {
        for (Object item : list) {
            if (item instanceof AppInfo && component.equals(((AppInfo) item).componentName)) {
                return (AppInfo) item;
            }
        }
        return null;
    }

    @Test
    public void loaderBindsTheWorkspaceThenTheDrawerInOrder() {
        ComponentName mail = AllAppsDrawerTest.install("com.example.mail", "Mail");
        // A row stored by package and class, as the social apps and placed apps are.
        ContentValues values = new ContentValues();
        // Ids come from the provider so the inserted rows don't collide with the default workspace
        // rows.
        values.put("_id", app.getProvider().generateNewId());
        values.put("itemType", 0);
        // -100 is the desktop container, as the test of a placed app left unsorted confirms.
        values.put("container", -100);
        values.put("screen", 2);
        values.put("package_name", mail.getPackageName());
        values.put("class_name", mail.getClassName());
        app.getContentResolver().insert(Favorites.CONTENT_URI, values);
        // An app that is gone is dropped from the database.
        values.put("_id", app.getProvider().generateNewId());
        values.put("package_name", "com.example.gone");
        values.put("class_name", "com.example.gone.Main");
        app.getContentResolver().insert(Favorites.CONTENT_URI, values);

        model.startLoader(app, true);
        idle();

        // A row on screen 2 needs three pages, indices 0 to 2, hence ensureScreenCount 3; the
        // drawer is bound only after the workspace finished.
        assertEquals("[startBinding, ensureScreenCount 3, bindItems, bindFolders, finishBindingItems, "
                + "bindAllApplications]", recorder.calls.toString());
        // Four items: the all-apps entry, the clean-memory tile, the tools folder and the placed
        // Mail row; the row of the missing package is not among them.
        assertEquals(4, recorder.items.size());
        ShortcutInfo allApps = (ShortcutInfo) recorder.items.get(0);
        assertEquals("allapp", allApps.systemKey);
        assertEquals(-101L, allApps.container);
        assertEquals("Home", allApps.title.toString());
        assertEquals(allApps.intent, allApps.launchIntent);
        assertNotNull(allApps.icon);
        assertTrue(recorder.items.get(1) instanceof CleanMemoryWidgetInfo);
        WorkspaceFolderInfo tools = (WorkspaceFolderInfo) recorder.items.get(2);
        // The folder reached through bindItems must be the very object stored under its id in the
        // map passed to bindFolders.
        assertSame(tools, recorder.folders.get(tools.id));
        assertEquals("Desktop settings", tools.items.get(0).title.toString());
        assertEquals("About", tools.items.get(1).title.toString());
        ShortcutInfo placed = (ShortcutInfo) recorder.items.get(3);
        assertEquals(mail, placed.intent.getComponent());
        assertEquals("Mail", placed.title.toString());
        // Querying the provider proves that the row was deleted, not only skipped while binding.
        Cursor gone = app.getContentResolver().query(Favorites.CONTENT_URI, null, "package_name=?",
                new String[] {"com.example.gone"}, null);
        assertEquals(0, gone.getCount());
        gone.close();

        // Every launchable app is in the drawer, each with a position stored in all_app.
        AppInfo drawerMail = find(recorder.apps, mail);
        assertNotNull(drawerMail);
        assertNotNull(find(recorder.apps, new ComponentName(app, Launcher.class)));
        assertTrue(model.isAllAppsLoaded());
        // The all_app row is keyed by the drawer AppInfo's id, and its app_index must match the
        // position the model gave it.
        Cursor rows = app.getContentResolver().query(AllAppsColumns.CONTENT_URI, new String[] {"app_index"},
                "_id=?", new String[] {String.valueOf(drawerMail.id)}, null);
        assertTrue(rows.moveToFirst());
        assertEquals(drawerMail.position, rows.getInt(0));
        rows.close();
    }

    @Test
    public void packageBroadcastsUpdateTheAppsAndTellTheLauncher() {
        // A first full load and a cleared log, so only the callbacks caused by the broadcasts
        // below are counted.
        model.startLoader(app, true);
        idle();
        recorder.calls.clear();

        ComponentName game = AllAppsDrawerTest.install("com.example.game", "Game");
        model.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        idle();
        assertEquals("[bindAppsAdded, bindPackagesUpdated]", recorder.calls.toString());
        AppInfo added = find(recorder.added, game);
        assertEquals("Game", added.title.toString());
        // Placed on the desktop, it starts by its own intent.
        assertEquals(added.intent, added.launchIntent);
        assertNotNull(app.getIconCache().entries.get(game));
        // The launcher places it on the desktop; its row names package and class.
        LauncherModel.addOrMoveItemInDatabase(app, added, added.container, 1, 0, 3);
        assertTrue(LauncherModel.isComponentPresent(app, game.getPackageName(), game.getClassName()));

        // The first half of an update changes nothing.
        recorder.calls.clear();
        Intent replacing = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game"));
        // With EXTRA_REPLACING set, this REMOVED is the first half of an update, and the model
        // must make no callback for it.
        replacing.putExtra(Intent.EXTRA_REPLACING, true);
        model.onReceive(app, replacing);
        idle();
        assertTrue(recorder.calls.isEmpty());

        // Unmounted storage keeps the entry, marked missing, and takes only its views away.
        Intent unavailable = new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        unavailable.putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, new String[] {"com.example.game"});
        model.onReceive(app, unavailable);
        idle();
        assertFalse(recorder.permanent);
        assertTrue(find(model.allApps.apps, game).isMissing);
        // Besides being marked missing in the drawer, the unmounted package is reported as hidden.
        assertTrue(LauncherModel.isHiddenPackage(app, "com.example.game", "com.example.game"));
        Intent available = new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        available.putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, new String[] {"com.example.game"});
        model.onReceive(app, available);
        idle();
        assertFalse(find(model.allApps.apps, game).isMissing);
        // The same AppInfo instance created for the add comes back in the changed list, so the
        // model updated its entry in place.
        assertSame(added, find(recorder.changed, game));

        // The package leaves the package manager before the broadcast, as it would on a real
        // uninstall; a REMOVED without EXTRA_REPLACING is permanent.
        shadowOf(app.getPackageManager()).removePackage("com.example.game");
        model.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        idle();
        assertTrue(recorder.permanent);
        assertSame(added, find(recorder.removed, game));
        assertNull(find(model.allApps.apps, game));
        // A real removal also drops the icon cache entry and the favorites row.
        assertNull(app.getIconCache().entries.get(game));
        assertFalse(LauncherModel.isComponentPresent(app, game.getPackageName(), game.getClassName()));
    }

    @Test
    public void localeChangeDropsLabelsAndIconsForTheNextLoad() {
        model.startLoader(app, true);
        idle();
        assertFalse(app.getIconCache().entries.isEmpty());
        // Callbacks are released before the broadcast, and nothing is idled afterwards, so the
        // cache and the all-apps flag are cleared during onReceive itself.
        model.releaseCallbacks();
        model.onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertTrue(app.getIconCache().entries.isEmpty());
        assertFalse(model.isAllAppsLoaded());
    }
}
