/*
 * Tests the search activity as the launcher opens it. Four apps are installed, a local store
 * server is started and its address is saved under SearchTask.KEY_SERVER, and the launcher loads;
 * the search bar's intent then builds SearchMenu. Typed text yields rows grouped by
 * SearchItemType: local matches appear at once, store results arrive later from another thread,
 * and a web row follows. The helpers read row types from the adapter and poll the main looper for
 * the asynchronous answers. tearDown stops the server.
 */
package com.bribevex.app.launcher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bribevex.app.launcher.menu.searchmenu.SearchItemType.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribevex.app.launcher.AppInfo;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.RecommendFolderTest;
import com.bribevex.app.launcher.menu.remote.search.StoreSearchServer;
import com.bribevex.app.launcher.menu.remote.search.task.SearchTask;
import com.bribevex.app.launcher.menu.searchmenu.SearchEngine;
import com.bribevex.app.launcher.menu.searchmenu.SearchEngineUtil;
import com.bribevex.app.launcher.menu.searchmenu.SearchItemType;
import com.bribevex.app.launcher.menu.searchmenu.SearchMenu;
import com.bribevex.app.launcher.menu.searchmenu.SearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The search screen as the workspace search bar opens it: installed apps by title, the store
 * search against the stand-in store server, the web search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMenuTest {
    private StoreSearchServer store;
    private Launcher launcher;
    private SearchMenu menu;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Maps, Gmail and Secret notes are user apps; mail is a system app.
        HomeScreen.install("com.example.maps", "com.example.maps.Main", "Maps", true);
        HomeScreen.install("com.example.mail", "com.example.mail.Main", "mail", false);
        HomeScreen.install("com.example.gmail", "com.example.gmail.Main", "Gmail", true);
        HomeScreen.install("com.example.secret", "com.example.secret.Main", "Secret notes", true);
        store = new StoreSearchServer(new File("stubs/com/bribevex/app/launcher/menu/remote/search/store-catalogue.json"));
        Context app = RuntimeEnvironment.getApplication();
        // The server address returned by start() is stored in the default preferences before the
        // launcher starts.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString(SearchTask.KEY_SERVER, store.start()).commit();
        launcher = HomeScreen.start().get();
        // Apps whose titles start with "Secret" are marked hidden after loading, so search should
        // never list them.
        for (AppInfo info : launcher.getModel().allApps.data) {
            info.hidden = info.title.toString().startsWith("Secret");
        }
        launcher.findViewById(R.id.workspace_search).performClick();
        Intent search = shadowOf(launcher).getNextStartedActivity();
        menu = Robolectric.buildActivity(SearchMenu.class, search).setup().get();
        list = menu.findViewById(R.id.listview_result);
    }

    @After
    public void tearDown() throws Exception {
        store.stop();
    }

    /**
     * Setting the text fires the field's listener, which rebuilds the local rows straight away.
     */
    private void type(String text) {
        ((EditText) menu.findViewById(R.id.atv_search)).setText(text);
    }

    private List<SearchItemType> rows() {
        List<SearchItemType> types = new ArrayList<SearchItemType>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            types.add(row(i).type);
        }
        return types;
    }

    private SearchResult row(int position) {
        return (SearchResult) menu.getAdapter().getItem(position);
    }

    /** Lets answers from other threads arrive on the main thread. */
    private void awaitRows(int count) throws InterruptedException {
        // Tries up to 100 rounds of 50 ms each and returns without failing if the count never
        // matches, leaving the assertions to report it.
        for (int i = 0; i < 100 && menu.getAdapter().getCount() != count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void findsInstalledAppsByTitlePrefixAndLaunchesTheTappedOne() {
        // MA matches Maps and mail by case-insensitive title prefix, but not Gmail, whose title
        // starts with G.
        type("MA");
        assertEquals(List.of(Title_Local, Result_Local, Result_Local, Title_Web_Search, Result_Web_Search), rows());
        List<String> names = List.of(row(1).name, row(2).name);
        assertTrue(names.contains("Maps") && names.contains("mail"));

        // The row index is one past the index in names, because row 0 is the title.
        int maps = names.indexOf("Maps") + 1;
        list.performItemClick(list.getAdapter().getView(maps, null, list), maps, 0);
        Intent launch = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.example.maps", launch.getComponent().getPackageName());

        // Secret notes is hidden, so "secret" finds nothing locally.
        type("secret");
        assertEquals(Not_Found, row(1).type);
    }

    @Test
    public void uninstallModeOffersUserAppsForUninstall() {
        type("ma");
        View title = menu.getAdapter().getView(0, null, list);
        View[] rows = {menu.getAdapter().getView(1, null, list), menu.getAdapter().getView(2, null, list)};
        ((TextView) title.findViewById(R.id.btn_uninstall)).performClick();
        assertEquals(menu.getString(R.string.search_menu_cancel),
                ((TextView) title.findViewById(R.id.btn_uninstall)).getText().toString());
        for (int i = 0; i < 2; i++) {
            // The old row views are passed back as convertView so they are rebound in uninstall
            // mode. Only Maps, a user app, has the button enabled; mail is a system app.
            View button = menu.getAdapter().getView(i + 1, rows[i], list).findViewById(R.id.uninstall_btn);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(row(i + 1).name.equals("Maps"), button.isEnabled());
            if (button.isEnabled()) {
                button.performClick();
            }
        }
        // The delete intent is started from the launcher rather than the search activity, and
        // carries a package: URI.
        Intent delete = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("com.example.maps", delete.getData().getSchemeSpecificPart());
    }

    /** Removes Maps as the system does and waits until the search screen has reloaded its apps. */
    private void removeMaps() throws InterruptedException {
        // Removes the package and broadcasts the removal, then polls until getLocalApps no longer
        // holds Maps.
        shadowOf(menu.getPackageManager()).removePackage("com.example.maps");
        menu.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
        for (int i = 0; i < 100 && menu.getLocalApps().stream().anyMatch(app -> app.name.equals("Maps")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void removedAppLeavesTheResults() throws Exception {
        type("ma");
        removeMaps();
        // The Maps row goes, and mail moves up to index 1.
        assertEquals("mail", row(1).name);
    }

    @Test
    public void appRemovedBeforeAnyInputLeavesTheListEmpty() throws Exception {
        removeMaps();
        // With no query typed, the reload adds no rows.
        assertEquals(0, menu.getAdapter().getCount());
    }

    @Test
    public void appRemovedAfterClearLeavesTheListEmpty() throws Exception {
        type("ma");
        menu.findViewById(R.id.btn_clear).performClick();
        removeMaps();
        assertEquals(0, menu.getAdapter().getCount());
    }

    @Test
    public void queryWithoutInstalledMatchShowsNotFoundThenTheStoresApps() throws Exception {
        // "cal" matches no local app, so Not_Found shows at once. The store later adds a title and
        // two results, making 7 rows.
        type("cal");
        assertEquals(List.of(Title_Local, Not_Found, Title_Web_Search, Result_Web_Search), rows());
        awaitRows(7);
        assertEquals(List.of(Title_Local, Not_Found, Title_Mobo, Result_Mobo, Result_Mobo, Title_Web_Search,
                Result_Web_Search), rows());
        // Row 3 is the first store result.
        View calculator = menu.getAdapter().getView(3, null, list);
        assertEquals("Calculator Plus", ((TextView) calculator.findViewById(R.id.tv_app_name)).getText().toString());
        // Its icon comes from the store's host.
        RecommendFolderTest.waitFor(() -> ((ImageView) calculator.findViewById(R.id.iv_icon)).getDrawable() != null);

        // The download button opens a store web address built from the app's id with a referrer
        // parameter.
        menu.getAdapter().getView(4, null, list).findViewById(R.id.btn_download).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.calendarnotes&referrer=utm_source%3Dlaunchpad",
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeLeavesOutAppsNotForDownloadAndAnswersToOlderQueries() throws Exception {
        // "z" gets one store match, making 6 rows.
        type("z");
        awaitRows(6);
        assertEquals("Zen Timer", row(3).name);

        // Typing quickly: late answers for "z" and "zen" must not replace the rows of the newest
        // query, which has no store match, so four rows remain.
        type("zen");
        type("nothing like it");
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(4, menu.getAdapter().getCount());
    }

    @Test
    public void webRowSearchesTheChosenEngineWithTheEncodedQuery() {
        // The engine is chosen before typing, and its index is expected to be 1.
        SearchEngineUtil.setEngine(SearchEngine.Bing);
        type("a b&c");
        // Row 3 is the web result. The query is percent-encoded, so a space becomes %20 and &
        // becomes %26.
        menu.getAdapter().getView(3, null, list).performClick();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.bing.com/search?q=a%20b%26c", web.getDataString());
        assertEquals(1, SearchEngineUtil.getEngineIndex());
    }
}
