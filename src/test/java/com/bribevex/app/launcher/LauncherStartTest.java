/*
 * Starts the launcher as a HOME activity before every test and checks its first bind and how it
 * answers taps, keys, intents and results. The static helpers here are shared with the other
 * launcher tests. idle advances the main looper's simulated clock, startLauncher waits for the
 * workspace load, answer replies to the launcher's next request for a result, and installApp adds
 * a launchable app. Most tests first answer the pending welcome request with RESULT_CANCELED,
 * because the workspace stays locked to adds until that request has a reply.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bribevex.app.AppSettings;

import com.bribevex.app.launcher.menu.SettingsShortcutMenu;
import com.bribevex.app.theme.ThemeManager;
import com.bribevex.app.theme.ThemeTest;
import com.bribevex.app.welcomeActivity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The launcher as the program starts it for the HOME intent: the first bind, the first-run
 * welcome, taps, Back and Home, the default-home tip, and adds that come back as activity results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStartTest {
    /**
     * A component that exists only after installApp has added it to the package manager.
     */
    static final ComponentName APP = new ComponentName("test.app", "test.app.Main");

    /**
     * Set in start before every test, so each test has its own running launcher and controller.
     */
    Launcher launcher;
    ActivityController<Launcher> controller;

    /**
     * Runs every main-looper task due within the given time on Robolectric's paused clock, with no
     * real waiting.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the launcher for HOME and waits until the model has bound the workspace. */
    static ActivityController<Launcher> startLauncher() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // Polls loadingWorkspace for up to 100 rounds. idle lets main-thread posts run, and the
        // real sleep gives the loader time. The final 500 ms lets the bind's posted work finish.
        // It returns even if loading has not ended.
        for (int i = 0; i < 100 && controller.get().loadingWorkspace; i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(500);
        return controller;
    }

    /** Runs the page scroll of the workspace to its end, as its drawing does. */
    static void settle(Workspace workspace) {
        // No drawing pass runs in these tests, so computeScroll is called by hand over 40 steps of
        // 25 ms, one second in all.
        for (int i = 0; i < 40; i++) {
            idle(25);
            workspace.computeScroll();
        }
    }

    /** Installs a launchable app that the pickers and the model find. */
    static void installApp(ComponentName component) {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adding the activity alone is not enough; the MAIN and LAUNCHER filter is what lets
        // launchable-app queries match it.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Answers the request the launcher started last with the given result. */
    static void answer(Launcher launcher, int requestCode, int resultCode, Intent data) {
        // Takes and removes the next request started for a result. The request code must match, so
        // answering the wrong request fails the test. With no request pending, this throws
        // NullPointerException.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // receiveResult delivers the reply to the launcher's onActivityResult, and the idle lets
        // the work it posts run.
        shadowOf(launcher).receiveResult(request.intent, resultCode, data);
        idle(100);
    }

    @Before
    public void start() {
        controller = startLauncher();
        launcher = controller.get();
    }

    @Test
    public void homeScreenShowsTheDefaultPagesAndTheDock() {
        Workspace workspace = launcher.getWorkspace();
        assertFalse(launcher.loadingWorkspace);
        // There is one workspace child per screen, and both the current page and the page dots
        // start at the default screen.
        assertEquals(Launcher.screenCount, workspace.getChildCount());
        assertEquals(Launcher.defaultScreen, workspace.getCurrentPage());
        assertEquals("a dot a page", Launcher.screenCount, launcher.screenNumView.getChildCount());
        assertEquals(Launcher.defaultScreen, launcher.screenNumView.getCurrent());
        CellLayout home = (CellLayout) workspace.getChildAt(Launcher.defaultScreen);
        boolean folder = false;
        for (int i = 0; i < home.getContainer().getChildCount(); i++) {
            folder |= home.getContainer().getChildAt(i) instanceof FolderIcon;
        }
        assertTrue("the tools folder stands on the default page", folder);
        CellLayout dock = launcher.getHotseat().getLayout();
        // The dock's first child is the all-apps icon, recognised by its system key.
        ShortcutInfo allApps = (ShortcutInfo) dock.getContainer().getChildAt(0).getTag();
        assertEquals("allapp", allApps.systemKey);
    }

    @Test
    public void firstStartShowsTheWelcomeOnceAndItsResultUnlocksTheHomeScreen() {
        // peek leaves the request in place, so answer can take it below.
        ShadowActivity.IntentForResult welcome = shadowOf(launcher).peekNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
        assertTrue(launcher.isShowingWelcome());
        assertTrue("adds wait while the welcome shows", launcher.isWorkspaceLocked());
        assertEquals(View.INVISIBLE, launcher.screenNumView.getVisibility());

        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        assertFalse(launcher.isShowingWelcome());
        assertFalse(launcher.isWorkspaceLocked());
        assertEquals(View.VISIBLE, launcher.screenNumView.getVisibility());

        // The first launcher is torn down, and a second start requests nothing, so the welcome
        // appears only on the first start.
        controller.pause().stop().destroy();
        Launcher second = startLauncher().get();
        assertNull(shadowOf(second).getNextStartedActivityForResult());
    }

    @Test
    public void allAppsIconOpensAllAppsAndBackReturnsToTheWorkspace() {
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        View allApps = launcher.getHotseat().getLayout().getContainer().getChildAt(0);
        allApps.performClick();
        idle(1000);
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.appsCustomizeHost.getVisibility());

        // onBackPressed from all apps returns to the workspace once the transition has run.
        launcher.onBackPressed();
        idle(1000);
        assertTrue(launcher.isWorkspaceVisible());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
    }

    @Test
    public void pickedApplicationLandsInAFreeCellAndATapStartsIt() {
        installApp(APP);
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        // The first answer picks the applications group by its name, which makes the launcher open
        // its app picker; the second answer picks APP.
        launcher.pickShortcut();
        answer(launcher, 12, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, launcher.getString(R.string.group_applications)));
        answer(launcher, 6, Activity.RESULT_OK, new Intent().setComponent(APP));

        List<View> views = launcher.getWorkspace().getViewsForPackage(APP.getPackageName());
        assertEquals(1, views.size());
        ItemInfo item = (ItemInfo) views.get(0).getTag();
        // The new icon lands in a free cell on the page that was current.
        assertEquals(launcher.getWorkspace().getCurrentPage(), item.screen);
        assertTrue(item.cellX >= 0 && item.cellY >= 0);

        // Drains what the pickers started, so the next read sees only what the tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the pickers started before
        }
        views.get(0).performClick();
        // The start is posted with a 220 ms delay, so nothing has started right after the tap; the
        // 300 ms idle passes that delay.
        assertNull("the start waits 220 ms", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idle(300);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(APP, started.getComponent());
        // The app starts in a new task and carries the icon's item id as view_id.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(item.id, started.getLongExtra("view_id", -1));
    }

    @Test
    public void pickedShortcutIsCreatedByItsAppAndLandsOnTheCurrentPage() {
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        launcher.pickShortcut();
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(new ComponentName("test.app", "test.app.Create"));
        // Choosing a shortcut-creating activity in the picker makes the launcher start it for a
        // result; the next answer returns a name and intent as such an activity would.
        answer(launcher, 12, Activity.RESULT_OK, create);
        answer(launcher, 1, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Main")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(APP)));

        List<View> views = launcher.getWorkspace().getViewsForPackage(APP.getPackageName());
        assertEquals(1, views.size());
        assertEquals(launcher.getWorkspace().getCurrentPage(), ((ItemInfo) views.get(0).getTag()).screen);
    }

    @Test
    public void theSettingsShortcutOpensTheQuickSettingsPanel() {
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        installApp(settings);
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        launcher.addAppShortcut(settings, null);
        View icon = launcher.getWorkspace().getViewsForPackage(settings.getPackageName()).get(0);
        // the default workspace's load registered this app as its "setting" entry
        assertEquals("setting", ((ShortcutInfo) icon.getTag()).systemKey);

        // Tapping this icon starts SettingsShortcutMenu rather than the settings app.
        icon.performClick();
        idle(300);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsShortcutMenu.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFullPageSaysThereIsNoRoom() {
        installApp(APP);
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        String noRoom = launcher.getString(R.string.out_of_space);
        // Adds APP repeatedly until the out-of-space toast shows, at most 40 times, so a page with
        // more free cells than that would fail the assertion.
        for (int i = 0; i < 40 && !noRoom.equals(ShadowToast.getTextOfLatestToast()); i++) {
            launcher.addAppShortcut(APP, null);
        }
        assertEquals(noRoom, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeReturnsToTheDefaultPageAndTheThirdPressOffersTheDefaultHomeTip() {
        // Another home app and no choice yet: HOME resolves to the system chooser.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        Workspace workspace = launcher.getWorkspace();
        // Starting from page 0, one HOME intent scrolls back to the default page without showing
        // any dialog.
        workspace.setCurrentPage(0);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        launcher.onNewIntent(home);
        settle(workspace);
        assertEquals(Launcher.defaultScreen, workspace.getCurrentPage());
        assertNull(ShadowDialog.getLatestDialog());

        // The second and third presses bring up the tip; only the state after the third is
        // checked.
        launcher.onNewIntent(home);
        launcher.onNewIntent(home);
        idle(500);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull("the default-home tip shows after the third press", tip);
        assertTrue(tip.isShowing());
    }

    @Test
    public void menuKeyTogglesTheLauncherMenu() {
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        // openOptionsMenu toggles the launcher's own menu: the first call shows it and the second
        // hides it.
        launcher.openOptionsMenu();
        idle(500);
        assertTrue(launcher.launcherMenu.isShowing());
        launcher.openOptionsMenu();
        idle(500);
        assertFalse(launcher.launcherMenu.isShowing());
    }

    @Test
    public void aWidgetHostResetRestartsTheWidgetListening() {
        // Listening is stopped first, so the check shows that the reset notification, not the
        // start, turned it back on.
        launcher.appWidgetHost.stopListening();
        launcher.getContentResolver().notifyChange(LauncherProvider.appWidgetResetUri, null);
        idle(100);
        assertTrue(shadowOf(launcher.appWidgetHost).isListening());
    }

    @Test
    public void aPendingThemeChangeIsActedOnWhenTheHomeScreenShowsAgain() {
        // A pause and resume is enough for the launcher to act on the pending flag and clear it.
        AppSettings.getInstance().setThemeChangePending(true);
        controller.pause().resume();
        idle(100);
        assertFalse(AppSettings.getInstance().isThemeChangePending());
    }

    /** The theme is stored, not unpacked, when the home screen starts again: it is unpacked then and draws the icons. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStoredThemeUnpackedOnStartDrawsTheIcons() throws Exception {
        installApp(APP);
        answer(launcher, 11111, Activity.RESULT_CANCELED, null);
        launcher.addAppShortcut(APP, null);
        // The launcher is stopped while the theme is stored, so the restart below finds a new
        // theme waiting.
        controller.pause().stop();
        File theme = ThemeTest.themeFile("stored.act", "icons/test_app_test_app_main.png", Color.GREEN);
        // commit writes synchronously, so loadTheme reads the new theme type and path.
        launcher.getSharedPreferences("spf_theme", 7).edit().clear()
                .putString("theme_resource_type_name", "ExternalActResource")
                .putString("key_external_theme_path", theme.getPath()).commit();
        ThemeManager.loadTheme((LauncherApplication) launcher.getApplication());
        controller.restart().resume();
        // Polls with real sleeps between idles, up to 100 rounds, until the icon shows the theme's
        // green.
        for (int i = 0; i < 100 && iconColor() != Color.GREEN; i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertEquals(Color.GREEN, iconColor());
    }

    private int iconColor() {
        View icon = launcher.getWorkspace().getViewsForPackage(APP.getPackageName()).get(0);
        // The icon's top compound drawable is a BubbleDrawable, and the pixel at (2, 2) of its
        // bitmap is taken as the icon's colour.
        return ((BubbleDrawable) ((TextView) icon).getCompoundDrawables()[1]).getBitmap().getPixel(2, 2);
    }

    @Test
    public void closeSystemDialogsEndsTheWaitForAResult() {
        // At start the welcome's request is pending, so the workspace is locked; the
        // close-system-dialogs broadcast ends that wait.
        assertTrue(launcher.isWorkspaceLocked());
        launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle(100);
        assertFalse(launcher.isWorkspaceLocked());
    }
}
