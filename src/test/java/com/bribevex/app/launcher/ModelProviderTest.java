/*
 * Robolectric tests of the settings provider and its database as HostApplication starts them. Each
 * test starts from a fresh application whose start already created the database and loaded the
 * default workspace. Calling HostApplication.startProvider again acts as a later start, or as a
 * reset when the flag_reset file exists. favorites() renders rows as short strings, so a test can
 * check type, container and code at once. The last test checks the provider's URI rules, change
 * notifications and batch rollback against the favorites, all_app and recommend_app tables.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bribevex.app.adapt.AdaptConfig;
import com.bribevex.app.adapt.AdaptConfigRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The settings provider and its database as the application starts them: the first start's
 * default workspace, the adapt registry, the tables the provider serves and the reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ModelProviderTest {

    /**
     * These paths share the authority that applyBatch names below.
     */
    private static final Uri ALL_APP = Uri.parse("content://com.bribevex.app.launcher.settings/all_app");
    private static final Uri RECOMMEND = Uri.parse("content://com.bribevex.app.launcher.settings/recommend_app");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Rows of favorites as "itemType:container:code:title", in id order. */
    private ArrayList<String> favorites() {
        // Missing values print as "null" through string concatenation: the clean-memory tile, with
        // type 5 on container -100 and no code or title, comes out as "5:-100:null:null".
        ArrayList<String> rows = new ArrayList<>();
        Cursor c = resolver.query(Favorites.CONTENT_URI,
                new String[] {"itemType", "container", "code", "title", "intent"}, null, null, "_id");
        while (c.moveToNext()) {
            rows.add(c.getInt(0) + ":" + c.getLong(1) + ":" + c.getString(2) + ":" + c.getString(3));
        }
        c.close();
        return rows;
    }

    @Test
    public void firstStartCreatesTheDatabaseWithTheDefaultWorkspace() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // The provider came first, so the application set up its model.
        assertNotNull(app.getIconCache());
        assertNotNull(app.getAppReceiver());
        // Only a database created on this start counts as resetting.
        assertTrue(LauncherProvider.isResetting());
        // The one-shot default-home check ran: its marker receiver is disabled, and the HOME
        // component it may enable for the check is left off.
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, DeskPreReceiver.class)));
        assertFalse(PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                == pm.getComponentEnabledSetting(new ComponentName(app, WelcomeActivity.class)));

        ArrayList<String> rows = favorites();
        // Only what resolves here is stored: the launcher's own all-apps entry in the dock, the
        // clean-memory tile, and the tools folder with the launcher's own two activities.
        assertTrue(rows.toString(), rows.get(0).startsWith("0:-101:allapp:"));
        assertTrue(rows.toString(), rows.contains("5:-100:null:null"));
        Cursor folder = resolver.query(Favorites.CONTENT_URI, new String[] {"_id", "title", "folder_type"},
                "itemType=2", null, null);
        assertTrue(folder.moveToFirst());
        assertEquals("Tools", folder.getString(1));
        assertEquals("folder_tools", folder.getString(2));
        // The folder's children are the rows whose container is the folder's _id, read in
        // app_index order.
        Cursor children = resolver.query(Favorites.CONTENT_URI, new String[] {"app_index"},
                "container=?", new String[] {folder.getString(0)}, "app_index");
        // Children keep the numbers of their place in the XML, the unresolved ones included.
        assertEquals(2, children.getCount());
        children.moveToLast();
        // Two rows are stored, but the last one has app_index 4, because the indexes count the
        // unresolved XML entries that were skipped.
        assertEquals(4, children.getInt(0));
        children.close();
        folder.close();
        // Five rows in all: the all-apps entry, the tile, the folder and its two children.
        assertEquals(5, rows.size());

        // The resolved codes are registered for the icons and the dock.
        AdaptConfig allApps = AdaptConfigRegistry.INSTANCE.get("allapp");
        assertEquals(Launcher.class.getName(), allApps.className);
        ShortcutInfo button = new ShortcutInfo();
        button.intent = new android.content.Intent().setClassName(app, Launcher.class.getName());
        // A button whose class is the one registered under allapp is restricted; the launcher's
        // About activity is not.
        assertTrue(AdaptConfigRegistry.isRestricted(button));
        button.intent.setClassName(app, AboutDesktop.class.getName());
        assertFalse(AdaptConfigRegistry.isRestricted(button));
    }

    @Test
    public void laterStartReadsTheRegistryBackFromTheDatabase() {
        // Emptying the registry first proves that the next start reads the codes back from the
        // database and doesn't keep them from the first start.
        AdaptConfigRegistry.INSTANCE.setConfig(new HashMap<String, AdaptConfig>());
        HostApplication.startProvider((LauncherApplication) RuntimeEnvironment.getApplication());
        assertEquals(Launcher.class.getName(), AdaptConfigRegistry.INSTANCE.get("allapp").className);
        // "n/a" marks the rows that have no code
        assertEquals(null, AdaptConfigRegistry.INSTANCE.get("n/a"));
        // No new database: the defaults are not loaded again.
        assertFalse(LauncherProvider.isResetting());
        // Still five rows, so the existing database kept its contents and no defaults were added.
        assertEquals(5, favorites().size());
    }

    @Test
    public void resetFlagLoadsTheDefaultsAgainAndIsConsumed() throws Exception {
        // Whoever asks for the reset has emptied the desktop.
        resolver.delete(Favorites.CONTENT_URI, null, null);
        File flag = RuntimeEnvironment.getApplication().getFileStreamPath("flag_reset");
        assertTrue(flag.createNewFile());
        HostApplication.startProvider((LauncherApplication) RuntimeEnvironment.getApplication());
        assertEquals(5, favorites().size());
        // The flag is deleted once it is used, so the start after this one won't reset again.
        assertFalse(flag.exists());
    }

    @Test
    public void searchPackageFavoriteTakesTheActivityFoundInItsPackage() throws Exception {
        // The camera's capture activity and, in its package, the activity that introduces it.
        ComponentName main = AllAppsDrawerTest.install("com.example.cam", "Cam");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter capture = new IntentFilter("android.media.action.STILL_IMAGE_CAMERA");
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // The capture filter identifies the camera package; the activity the favorite should point
        // to is another activity in that package, the one with MAIN and INFO.
        pm.addIntentFilterForActivity(main, capture);
        ComponentName info = new ComponentName("com.example.cam", "com.example.cam.Camera");
        pm.addActivityIfNotPresent(info);
        IntentFilter infoFilter = new IntentFilter(Intent.ACTION_MAIN);
        infoFilter.addCategory(Intent.CATEGORY_INFO);
        pm.addIntentFilterForActivity(info, infoFilter);
        // Emptying the table and setting the flag makes the next start reload the defaults, now
        // with the camera activities present.
        resolver.delete(Favorites.CONTENT_URI, null, null);
        assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath("flag_reset").createNewFile());
        HostApplication.startProvider((LauncherApplication) RuntimeEnvironment.getApplication());
        Cursor c = resolver.query(Favorites.CONTENT_URI, new String[] {"intent"}, "code=?", new String[] {"camera"}, null);
        assertTrue(c.moveToFirst());
        // The stored intent names the INFO activity, not the one matching the capture action.
        assertEquals(info, Intent.parseUri(c.getString(0), 0).getComponent());
        c.close();
    }

    /** Counts the change notifications of one URI. */
    private static final class Counter extends ContentObserver {
        int changes;

        Counter() {
            // Changes reach onChange through the main looper, so each count is read only after
            // ShadowLooper.idleMainLooper().
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            changes++;
        }
    }

    @Test
    public void providerWritesEachTableAndNotifiesUnlessToldNot() throws Exception {
        Counter counter = new Counter();
        // notifyForDescendants is true, so item URIs below CONTENT_URI would count too; an
        // unchanged count after an item update shows that the provider sent no notification.
        resolver.registerContentObserver(Favorites.CONTENT_URI, true, counter);

        ContentValues values = new ContentValues();
        values.put("title", "x");
        values.put("itemType", 1);
        Uri row = resolver.insert(Favorites.CONTENT_URI, values);
        // The inserted row's id is the last segment of the returned URI.
        long id = Long.parseLong(row.getLastPathSegment());
        ShadowLooper.idleMainLooper();
        assertEquals(1, counter.changes);

        // Item URIs say notify=false.
        values.put("title", "y");
        // An update through the item URI changes exactly one row, and the counter stays at 1.
        assertEquals(1, resolver.update(Favorites.getItemUri(id), values, null, null));
        ShadowLooper.idleMainLooper();
        assertEquals(1, counter.changes);
        Cursor c = resolver.query(Favorites.getItemUri(id), new String[] {"title", "app_index"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("y", c.getString(0));
        // Rows of every table but recommend_app get app_index 0.
        assertEquals(0, c.getInt(1));
        c.close();
        assertEquals("vnd.android.cursor.dir/favorites", resolver.getType(Favorites.CONTENT_URI));

        // An id URI takes no where clause.
        try {
            // Reaching fail() would mean the provider accepted a where clause on an id URI.
            resolver.delete(Favorites.getItemUri(id), "title=?", new String[] {"y"});
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(1, resolver.delete(Favorites.getItemUri(id), null, null));

        ContentValues app = new ContentValues();
        app.put("package_name", "p");
        app.put("class_name", "p.A");
        // Inserting the same values twice gives two rows, and the delete by package removes both.
        assertEquals(2, resolver.bulkInsert(ALL_APP, new ContentValues[] {app, app}));
        assertEquals(2, resolver.delete(ALL_APP, "package_name=?", new String[] {"p"}));

        ContentValues recommend = new ContentValues();
        recommend.put("appName", "r");
        recommend.put("folderType", "folder_game");
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(RECOMMEND).withValues(recommend).build());
        // The update has no selection, so it changes every recommend_app row, which here is only
        // the row just inserted.
        batch.add(ContentProviderOperation.newUpdate(RECOMMEND).withValue("appName", "s").build());
        // applyBatch returns one result per operation.
        assertEquals(2, resolver.applyBatch("com.bribevex.app.launcher.settings", batch).length);
        c = resolver.query(RECOMMEND, new String[] {"appName"}, "folderType=?", new String[] {"folder_game"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("s", c.getString(0));
        c.close();

        // A failing operation rolls the whole batch back.
        batch.clear();
        // The delete would empty recommend_app, but the insert into an unknown path throws, and
        // the whole batch is undone.
        batch.add(ContentProviderOperation.newDelete(RECOMMEND).build());
        batch.add(ContentProviderOperation.newInsert(Uri.parse(
                "content://com.bribevex.app.launcher.settings/no_table/1/2")).withValues(recommend).build());
        try {
            resolver.applyBatch("com.bribevex.app.launcher.settings", batch);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        c = resolver.query(RECOMMEND, null, null, null, null);
        // The single row from the earlier batch survives, which shows the delete was rolled back.
        assertEquals(1, c.getCount());
        c.close();
    }
}
