/*
 * Checks the home-screen recommendation shortcut that the launcher places after it loads recommend
 * apps from a RecommendStandInServer. start() reuses RecommendFolderTest's helpers to launch the
 * server, writes the first-time preference as false before the launcher is built, then polls until
 * find() returns a shortcut titled "Notes Plus" and keeps that view in the shortcut field. Each
 * test works from that one view: its ShortcutInfo tag, its replacement after a second load, and
 * the intent and server report that a click produces.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.stub.recommend.RecommendStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Desktop recommendations on a later start (the first start only clears the first-time flag),
 * served by the recommend stand-in: the shortcut on its page and cell, its replacement by a later
 * load, and a tap on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendDesktopTest {

    /**
     * Polled through reports() for the strings the app sends, and stopped after each test so the
     * next test can start its own.
     */
    RecommendStandInServer server;
    Launcher launcher;
    /**
     * Set as a side effect inside the waitFor lambdas, so it always holds the view that find()
     * returned last.
     */
    View shortcut;

    @Before
    public void start() throws Exception {
        server = RecommendFolderTest.startStandIn();
        // This must be written before startLauncher, because the launcher reads the flag while it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(Launcher.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("get_recommend_apps_first", false).commit();
        launcher = RecommendFolderTest.startLauncher();
        // waitFor asserts the condition at the end, so after this line the shortcut field is
        // non-null or the test has already failed.
        RecommendFolderTest.waitFor(() -> (shortcut = find("Notes Plus")) != null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Walks every page's CellLayout container in order and returns the first child whose tag is a
     * ShortcutInfo with this title. It returns null when nothing matches, which the waitFor
     * conditions read as "not yet".
     */
    View find(String title) {
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            // The cast assumes every workspace child is a CellLayout.
            ViewGroup container = ((CellLayout) workspace.getChildAt(i)).getContainer();
            for (int j = 0; j < container.getChildCount(); j++) {
                Object tag = container.getChildAt(j).getTag();
                // String.valueOf turns the CharSequence title into a String, and turns a null
                // title into "null", so a missing title never throws here.
                if (tag instanceof ShortcutInfo && title.equals(String.valueOf(((ShortcutInfo) tag).title))) {
                    return container.getChildAt(j);
                }
            }
        }
        return null;
    }

    @Test
    public void recommendationTakesItsFreeCellOnTheHomePage() throws Exception {
        ShortcutInfo info = (ShortcutInfo) shortcut.getTag();
        // The recommendation goes to cell (1, 2) on the page the workspace names as the recommend
        // start screen.
        assertEquals(launcher.getWorkspace().getRecommendStartScreen(), info.screen);
        assertEquals(1, info.cellX);
        assertEquals(2, info.cellY);
        assertEquals("101", info.appId);
        // The icon shown is the one the server sent, not the icon cache's placeholder.
        assertFalse(launcher.getIconCache().isPlaceholder(info.icon));
        // The report reaches the server from another thread, so it is polled rather than read
        // once.
        RecommendFolderTest.waitFor(() -> server.reports().contains("appId=101&code=5&type=1"));
    }

    @Test
    public void aLaterLoadReplacesTheRecommendationHeldInItsCell() throws Exception {
        View first = shortcut;
        // As on a network change: the same app, still not installed, takes its cell again.
        launcher.loadRecommendApps();
        // The comparison is by reference, so the wait ends only once find() returns some view
        // other than the original one.
        RecommendFolderTest.waitFor(() -> (shortcut = find("Notes Plus")) != first);
        // The old view has been detached, so the later load replaced it instead of adding a second
        // icon beside it.
        assertNull(first.getParent());
        assertEquals(1, ((ShortcutInfo) shortcut.getTag()).cellX);
    }

    @Test
    public void tapOpensItsDownloadLinkAndReportsIt() throws Exception {
        shortcut.performClick();
        // The shadow records started intents; this pops the one the click produced.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().endsWith("/apk/101.apk"));
        RecommendFolderTest.waitFor(() -> server.reports().contains("appId=101&code=7&type=1"));
    }
}
