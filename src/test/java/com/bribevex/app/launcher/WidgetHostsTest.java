/*
 * Places widgets on the launcher's workspace and checks them on screen, in the Favorites table,
 * and again after a restart. System widgets go through AppWidgetManager's shadow. A provider is
 * installed, the host is told which id to allocate, and the add menu starts the pick intent. The
 * test then binds the id and returns the result that a picker would. Sail widgets rely on
 * installSailProvider, which routes binds to SailWidgetService and registers a receiver the add
 * menu lists. Adding one sends an update broadcast and accepts RemoteViews back. Removal goes
 * through the home drop target and is confirmed by rows() reaching zero.
 */
package com.bribevex.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ArrayAdapter;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bribevex.app.sailwidget.SailWidgetHostView;
import com.bribevex.app.sailwidget.manager.SailWidgetHostManager;
import com.bribevex.app.sailwidget.service.SailWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetHostView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * System app widgets through the picker (W8, W10, W13) and sail widgets through their in-app
 * service (W11-W13, W17).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WidgetHostsTest {

    /**
     * Used for the installed package, the receiver's class and the expected target of the update
     * broadcast.
     */
    static final ComponentName SAIL_PROVIDER = new ComponentName("com.bribevex.app.switchwidget",
            "com.bribevex.app.switchwidget.SwitchWidget4x1Provider");

    /**
     * Counts Favorites rows of one item type through the content resolver, closing the cursor in
     * finally.
     */
    static int rows(int itemType) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Favorites.CONTENT_URI, null,
                "itemType = ?", new String[] { String.valueOf(itemType) }, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** The host's part: the sail service answers binds, and a provider app is installed. */
    static void installSailProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // The service runs in this process, and its binder is returned for every bindService to
        // the SailWidgetService component.
        SailWidgetService service = Robolectric.buildService(SailWidgetService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SailWidgetService.class),
                service.onBind(new Intent()));
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = SAIL_PROVIDER.getPackageName();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = appInfo.packageName;
        packageInfo.applicationInfo = appInfo;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The package is installed so that lookups of it by name succeed.
        pm.installPackage(packageInfo);
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = SAIL_PROVIDER.getPackageName();
        receiver.activityInfo.name = SAIL_PROVIDER.getClassName();
        receiver.activityInfo.applicationInfo = appInfo;
        // "Switches" is the label the sail test later clicks in the add menu.
        receiver.nonLocalizedLabel = "Switches";
        receiver.activityInfo.metaData = new Bundle();
        receiver.activityInfo.metaData.putInt(SailWidgetHostManager.META_DATA_CMAWIDGET_PROVIDER, 1);
        // The receiver answers ACTION_CMAWIDGET_UPDATE and carries META_DATA_CMAWIDGET_PROVIDER
        // set to 1.
        pm.addResolveInfoForIntent(new Intent(SailWidgetHostManager.ACTION_CMAWIDGET_UPDATE), receiver);
        // The provider's XML, as its package would hold it.
        Resources own = app.getResources();
        // Resources are registered for the provider's package name. Their getXml ignores the id
        // and always returns the same attributes: a minimum width of 250dp and a minimum height of
        // 40dp.
        ShadowPackageManager.resources.put(SAIL_PROVIDER.getPackageName(),
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public XmlResourceParser getXml(int id) {
                        return (XmlResourceParser) Robolectric.buildAttributeSet()
                                .addAttribute(android.R.attr.minWidth, "250dp")
                                .addAttribute(android.R.attr.minHeight, "40dp")
                                .build();
                    }
                });
    }

    @Test
    public void systemWidgetFromThePickerIsPlacedKeptAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockProvider");
        provider.minWidth = 100;
        provider.minHeight = 50;
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        shadowOf(widgets).addInstalledProvider(provider);
        ActivityController<Launcher> first = WidgetTilesTest.start();
        Launcher launcher = first.get();
        // The host's next allocated id will be 7, which the pick intent must carry.
        shadowOf(launcher.appWidgetHost).setAppWidgetIdToAllocate(7);
        WidgetTilesTest.clickShortcutMenuItem(launcher, R.string.add_system_widget);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        assertEquals(7, pick.intent.getIntExtra("appWidgetId", -1));
        // The picker binds the chosen provider to the id.
        shadowOf(widgets).bindAppWidgetId(7, provider.provider);
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("appWidgetId", 7));
        // Running the posted work lets the returned result place the widget and store one row of
        // type 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, WidgetTilesTest.find(launcher.getWorkspace(), AppWidgetHostView.class).size());
        assertEquals(1, rows(4));
        // The first activity is destroyed, so the second start has to rebuild the widget from the
        // stored row.
        first.pause().stop().destroy();

        Launcher second = WidgetTilesTest.start().get();
        AppWidgetHostView view = WidgetTilesTest.find(second.getWorkspace(), AppWidgetHostView.class).get(0);
        LauncherAppWidgetInfo item = (LauncherAppWidgetInfo) view.getTag();
        assertEquals(7, item.appWidgetId);
        DragObject drag = new DragObject();
        drag.dragInfo = item;
        ((HomeShortcutDropTarget) second.findViewById(R.id.to_home_drop_target)).onDrop(drag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rows(4));
    }

    @Test
    public void systemWidgetWithAConfigureStepIsPlacedAfterIt() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.notes", "com.example.notes.NoteProvider");
        provider.configure = new ComponentName("com.example.notes", "com.example.notes.Configure");
        // With a configure component, the pick result starts the configure activity and nothing is
        // stored yet.
        Launcher launcher = pickWidget(provider, 9);
        ShadowActivity.IntentForResult configure = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(provider.configure, configure.intent.getComponent());
        assertEquals(0, rows(4));
        // Only the configure activity's OK result stores and shows the widget.
        shadowOf(launcher).receiveResult(configure.intent, Activity.RESULT_OK, new Intent().putExtra("appWidgetId", 9));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(4));
        assertEquals(1, WidgetTilesTest.find(launcher.getWorkspace(), AppWidgetHostView.class).size());
    }

    /** Installs a 100x100 provider, starts the launcher and picks the provider for the id. */
    static Launcher pickWidget(AppWidgetProviderInfo provider, int id) {
        // These override any size the caller set, so every widget picked here is at least 100 by
        // 100.
        provider.minWidth = 100;
        provider.minHeight = 100;
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(widgets).addInstalledProvider(provider);
        Launcher launcher = WidgetTilesTest.start().get();
        shadowOf(launcher.appWidgetHost).setAppWidgetIdToAllocate(id);
        WidgetTilesTest.clickShortcutMenuItem(launcher, R.string.add_system_widget);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        shadowOf(widgets).bindAppWidgetId(id, provider.provider);
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("appWidgetId", id));
        // Returns without idling the main looper, so callers decide when posted work runs.
        return launcher;
    }

    /** The system's part: a widget's view holds a 12-item flipper under its auto-advance id. */
    @Implements(AppWidgetHostView.class)
    public static class FlipperWidgetView extends ShadowAppWidgetHostView {
        @RealObject
        AppWidgetHostView view;

        @Override
        @Implementation
        protected void setAppWidget(int appWidgetId, AppWidgetProviderInfo info) {
            super.setAppWidget(appWidgetId, info);
            // The flipper is added only if the view lacks one, so a repeated setAppWidget does not
            // add a second.
            if (view.findViewById(info.autoAdvanceViewId) == null) {
                AdapterViewFlipper flipper = new AdapterViewFlipper(view.getContext());
                flipper.setId(info.autoAdvanceViewId);
                flipper.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1,
                        java.util.Collections.nCopies(12, "photo")));
                view.addView(flipper);
            }
        }
    }

    @Test
    @Config(shadows = FlipperWidgetView.class)
    public void widgetsAdvanceOnlyWhileTheHomeScreenShows() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.photos", "com.example.photos.FrameProvider");
        // The flipper created by FlipperWidgetView gets this id.
        provider.autoAdvanceViewId = 0x10;
        Launcher launcher = pickWidget(provider, 5);
        AdapterViewFlipper flipper = WidgetTilesTest.find(launcher.getWorkspace(), AdapterViewFlipper.class).get(0);
        // 21 s of looper time moves the flipper from child 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(1, flipper.getDisplayedChild());
        // Another activity covers the home screen: its window hides and the widget stands still.
        View window = launcher.getWindow().getDecorView();
        // Marking the window gone stops the flipper, so 45 s later it still shows child 1.
        window.dispatchWindowVisibilityChanged(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(1, flipper.getDisplayedChild());
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // Once the window is visible again it resumes, and 21 s more brings it to child 2.
        assertEquals(2, flipper.getDisplayedChild());
    }

    @Test
    public void sailWidgetIsAddedUpdatedKeptAndRemoved() throws Exception {
        installSailProvider();
        ActivityController<Launcher> first = WidgetTilesTest.start();
        Launcher launcher = first.get();
        // the start's widget loader binds what is stored once the pages are loaded; the user adds after it
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            while ("SailWidgetLoader".equals(thread.getName()) && thread.isAlive()) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        WidgetTilesTest.clickShortcutMenuItem(launcher, "Switches");
        SailWidgetHostView view = WidgetTilesTest.find(launcher.getWorkspace(), SailWidgetHostView.class).stream()
                .filter(v -> v.getTag() instanceof SailWidgetItem).findFirst().get();
        SailWidgetItem item = (SailWidgetItem) view.getTag();
        // The widget spans 4 cells, from the 250dp minimum width in the provider's XML.
        assertEquals(4, item.spanX);
        assertEquals(1, rows(7));
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> SailWidgetHostManager.ACTION_CMAWIDGET_UPDATE.equals(i.getAction())).findFirst().get();
        assertEquals(SAIL_PROVIDER, update.getComponent());
        // The update goes to the provider's component, with the new widget's id first in the id
        // array.
        assertEquals(item.appWidgetId, update.getIntArrayExtra(SailWidgetHostManager.EXTRA_CMAWIDGET_IDS)[0]);

        // The provider answers with its views; they reach the host view.
        Bundle extras = new Bundle();
        extras.putParcelable(SailWidgetHostManager.EXTRA_CUSTOM_INFO,
                new RemoteViews(launcher.getPackageName(), R.layout.appwidget_error));
        SailWidgetHostManager.getInstance(launcher).updateSailWidget(item.appWidgetId, extras);
        shadowOf(Looper.getMainLooper()).idle();
        // After the update the host view's first child is a TextView showing that layout's error
        // text.
        assertEquals(launcher.getString(R.string.appwidget_error_text),
                ((TextView) view.getChildAt(0)).getText().toString());
        first.pause().stop().destroy();

        Launcher second = WidgetTilesTest.start().get();
        // The second start binds its widgets on another thread, so the restored view is awaited.
        WidgetTilesTest.await(() -> WidgetTilesTest.find(second.getWorkspace(), SailWidgetHostView.class).stream()
                .anyMatch(v -> v.getTag() instanceof SailWidgetItem));
        SailWidgetItem kept = (SailWidgetItem) WidgetTilesTest.find(second.getWorkspace(), SailWidgetHostView.class)
                .stream().filter(v -> v.getTag() instanceof SailWidgetItem).findFirst().get().getTag();
        assertEquals(item.appWidgetId, kept.appWidgetId);
        // Moved into the dock, a widget whose content has no label stands there as it is.
        second.getWorkspace().addInScreen(kept.hostView, CellLayout.CONTAINER_HOTSEAT, 0, 0, 0, 1, 1, false);
        // addInScreen moved the host view into the hotseat's container.
        assertEquals(second.getHotseat().hotseatLayout.getContainer(), kept.hostView.getParent());
        DragObject drag = new DragObject();
        drag.dragInfo = kept;
        ((HomeShortcutDropTarget) second.findViewById(R.id.to_home_drop_target)).onDrop(drag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The manager still knows the id for a moment after the drop, so the lookup is polled
        // until it returns null.
        WidgetTilesTest.await(() -> SailWidgetHostManager.getInstance(second).getSailWidgetInfo(kept.appWidgetId) == null);
        assertEquals(0, rows(7));
    }
}
