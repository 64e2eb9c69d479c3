/*
 * Loads the favorites table and the launchable activities on one background looper and hands the
 * results to the attached LauncherCallbacks as small runnables posted through DeferredHandler.
 * Package broadcasts become PackageUpdatedTasks on the same looper, so they queue behind any load
 * and work on the app list it left. The app list is shared between threads and guarded by its own
 * monitor, while the callbacks reference and the current loader are guarded by lock. Every posted
 * bind step checks that the callbacks are still the ones it was made for, so a released or
 * replaced launcher receives nothing. The static helpers write single rows of the favorites and
 * all_app tables through the content resolver.
 */
package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's model: loads the favorites and the app list and binds them to the callbacks,
 * receives package changes, and holds the helpers that write items to the favorites table.
 * LauncherApplication creates it as {@link AppReceiver}.
 */
public abstract class LauncherModel extends BroadcastReceiver {

    /** Sail widgets read from the database, in load order. */
    static final ArrayList<SailWidgetItem> sailWidgets = new ArrayList<SailWidgetItem>();

    /** Every loaded item by its row id. */
    static final HashMap<Long, ItemInfo> itemsById = new HashMap<Long, ItemInfo>();

    /**
     * Shared by every title comparison; built once, for the default locale at the time the class
     * loads.
     */
    private static final Collator collator = Collator.getInstance();

    /** Orders apps by title as the user's locale sorts them. */
    public static final Comparator<AppInfo> APP_COMPARATOR = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // A null title compares as the empty string instead of throwing.
            return compareTitles(a.title == null ? "" : a.title.toString(),
                    b.title == null ? "" : b.title.toString());
        }
    };

    /** The name the app picker sorts with: by title. */
    public static final Comparator<AppInfo> APP_NAME_COMPARATOR = APP_COMPARATOR;

    /** Orders apps by install time, oldest first, so newly installed apps come last. */
    public static final Comparator<AppInfo> INSTALL_TIME_COMPARATOR = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // Compares instead of subtracting, so large differences cannot overflow into the wrong
            // sign.
            return a.installTime < b.installTime ? -1 : (a.installTime == b.installTime ? 0 : 1);
        }
    };

    /** Orders drawer and folder items by their stored position (app_index). */
    public static final Comparator<TitledItemInfo> BY_POSITION = new Comparator<TitledItemInfo>() {
        @Override
        public int compare(TitledItemInfo a, TitledItemInfo b) {
            // Equal positions return 0, and Collections.sort is stable, so such items keep the
            // order they had before sorting.
            return a.position < b.position ? -1 : (a.position == b.position ? 0 : 1);
        }
    };

    /** Items of a drawer folder, by position. */
    public static final Comparator<TitledItemInfo> DRAWER_ITEM_COMPARATOR = BY_POSITION;

    /** Apps of a drawer folder, by position. */
    public static final Comparator<TitledItemInfo> FOLDER_ORDER_COMPARATOR = BY_POSITION;

    /** Shortcuts of a desktop folder, by position. */
    public static final Comparator<TitledItemInfo> FOLDER_ITEM_COMPARATOR = BY_POSITION;

    static final String TAG = "Launcher.Model";

    /** Items bound per posted runnable, so the UI thread stays responsive while binding. */
    private static final int ITEMS_CHUNK = 6;

    /**
     * Container values that are not folder ids: desktop, hotseat and the drawer's all_app rows.
     * Any other container in a favorites row is the id of the folder row that holds it.
     */
    private static final long CONTAINER_DESKTOP = -100L;
    private static final long CONTAINER_HOTSEAT = -101L;
    private static final long CONTAINER_ALL_APPS = -200L;

    final LauncherApplication app;
    final IconCache iconCache;
    /**
     * Guards callbacks and loaderTask, and in prepareRefresh the two loaded flags.
     */
    final Object lock = new Object();
    /**
     * A weak reference, so the model does not keep an activity reachable. It is null before
     * setCallbacks and after releaseCallbacks.
     */
    WeakReference<LauncherCallbacks> callbacks;
    final DeferredHandler handler = new DeferredHandler();
    /** The drawer's apps. */
    public final AppListModel allApps;
    /**
     * Set by loadAllApps and cleared by prepareRefresh; while it is set, a new load reuses the app
     * list instead of querying the package manager.
     */
    boolean allAppsLoaded;
    /** Set once the workspace was bound; cleared by {@link #prepareRefresh()}. */
    boolean workspaceLoaded;

    /** The loader's thread: loads and package changes run on it one at a time, in order. */
    final Handler worker;
    /**
     * The load in progress, or null. startLoader stops and replaces it; stopLoader or the task
     * itself clears it.
     */
    private LoaderTask loaderTask;
    /** Loads the folder categories; on the first run it also sorts the apps into folders. */
    private final AppFolderClassifier classifier = new AppFolderClassifier();
    /** True when the database was just created: the first run. */
    private final boolean firstRun;
    /**
     * Makes the category work in onBindFinished happen once per model, however many binds follow.
     */
    private boolean categoriesRequested;

    LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
        this.allApps = new AppListModel(iconCache);
        // The worker handler posts to this thread, so loads and package tasks never run at the
        // same time.
        HandlerThread workerThread = new HandlerThread("launcher-loader");
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
        // Read once. Whether the provider was resetting when the model was made decides, for the
        // model's whole life, whether onBindFinished also sorts apps into folders.
        firstRun = LauncherProvider.isResetting();
    }

    /** Binds the model to the launcher; null detaches it. */
    public void setCallbacks(Launcher launcher) {
        synchronized (lock) {
            // A new reference object, even for the same launcher, makes post drop every step still
            // queued for the old one, because post compares identity.
            callbacks = new WeakReference<LauncherCallbacks>(launcher);
        }
    }

    /** Drops the callbacks so nothing is bound any more. */
    public void releaseCallbacks() {
        synchronized (lock) {
            // Until setCallbacks is called again, startLoader returns at once and queued bind
            // steps are dropped.
            callbacks = null;
        }
    }

    public boolean isAllAppsLoaded() {
        return allAppsLoaded;
    }

    /** The current callbacks, or null when none are attached. */
    LauncherCallbacks getCallbacks() {
        synchronized (lock) {
            // get() also returns null once the launcher has been collected; callers treat that the
            // same as detached.
            return callbacks == null ? null : callbacks.get();
        }
    }

    /**
     * Package broadcasts: the app list is brought up to date on the loader's thread, then the
     * launcher is told on the UI thread. A locale change reloads labels and icons.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            // Package intents carry a package: URI whose scheme-specific part is the name. A
            // missing URI or empty name ends handling here.
            String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (packageName == null || packageName.length() == 0) {
                return;
            }
            int op;
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = PackageUpdatedTask.OP_UPDATE;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // An update removes and adds the package again; the add that follows updates it.
                if (replacing) {
                    return;
                }
                op = PackageUpdatedTask.OP_REMOVE;
            } else {
                // An add that is part of an update becomes OP_UPDATE; for example, updating an app
                // gives a REMOVED that is ignored, then an ADDED that refreshes it.
                op = replacing ? PackageUpdatedTask.OP_UPDATE : PackageUpdatedTask.OP_ADD;
            }
            // Queued on the loader thread behind any running load, so the change applies to the
            // list that load produced.
            worker.post(new PackageUpdatedTask(context, op, new String[] {packageName}));
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            // The extra lists every package on the storage that came or went; without it nothing
            // is queued.
            if (packages != null) {
                worker.post(new PackageUpdatedTask(context, PackageUpdatedTask.OP_AVAILABLE, packages));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                worker.post(new PackageUpdatedTask(context, PackageUpdatedTask.OP_UNAVAILABLE, packages));
            }
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            LauncherCallbacks cb = getCallbacks();
            // With a Launcher attached, the refresh is deferred to the UI thread. With no
            // callbacks, or another kind of callbacks, the cached state is only marked stale so
            // the next load rereads it.
            if (cb instanceof Launcher) {
                handler.post(new DeferredRefreshRunnable((Launcher) cb));
            } else {
                prepareRefresh();
            }
        }
        // The global search activity and the searchables are read when the search bar is
        // shown, so their change broadcasts leave the model as it is.
    }

    /** Loads the workspace and the app list in the background and binds them. */
    public void startLoader(Context context, boolean isLaunching) {
        synchronized (lock) {
            // Nothing loads without live callbacks, since every bind step would be dropped.
            if (callbacks == null || callbacks.get() == null) {
                return;
            }
            if (loaderTask != null) {
                // Stopping only sets a flag. The old task returns at its next check, and the new
                // one queues behind it on the same thread, so two loads never overlap.
                loaderTask.stop();
            }
            loaderTask = new LoaderTask(context);
            worker.post(loaderTask);
        }
    }

    public void stopLoader() {
        synchronized (lock) {
            if (loaderTask != null) {
                loaderTask.stop();
                loaderTask = null;
            }
        }
    }

    /**
     * Called by the launcher when the workspace items are bound: marks the workspace loaded and
     * starts loading the sail widgets, which wait for it.
     */
    public void onWorkspaceBound(Launcher launcher) {
        workspaceLoaded = true;
        Launcher.markWorkspaceLoaded(launcher);
        // A thread of its own, not the worker, so it is not queued behind loads or package tasks.
        new Thread(new SailWidgetLoader((AppReceiver) this, launcher), "SailWidgetLoader").start();
    }

    /**
     * Called by the launcher when binding has finished. After the first bind the folder
     * categories are loaded (the dock names its merged folders by them); on the first run the
     * apps are also sorted into category folders on screen 2. Then recommendations are requested.
     */
    public void onBindFinished(final Launcher launcher) {
        // Once per model: later binds, such as after a refresh or a locale change, skip the
        // classification.
        if (!categoriesRequested) {
            categoriesRequested = true;
            final Context context = launcher.getApplicationContext();
            // Posted after the load, so the app list is complete when it runs.
            worker.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<AppInfo> apps;
                    synchronized (allApps) {
                        // A copy taken under the monitor, so the classifier works without holding
                        // it.
                        apps = new ArrayList<AppInfo>(allApps.apps);
                    }
                    classifier.classifyApps(context, apps, firstRun);
                    if (firstRun) {
                        // Folders are created only on the first run; applyFolders gets the UI
                        // handler and the launcher to place them.
                        classifier.applyFolders(context, handler, launcher);
                    }
                }
            });
        }
        // Recommendations are requested after every finished bind, not only the first.
        launcher.loadRecommendApps();
    }

    /**
     * Marks the loaded workspace and apps stale before {@link #refresh()}: labels and icons are
     * read again.
     */
    public void prepareRefresh() {
        // Flushing first means the next load builds labels and icons afresh.
        iconCache.flush();
        synchronized (lock) {
            workspaceLoaded = false;
            allAppsLoaded = false;
        }
        synchronized (allApps) {
            // Together with allAppsLoaded being false, this makes the next LoaderTask call
            // loadAllApps.
            allApps.apps.clear();
        }
    }

    /** Loads and binds the workspace again, unless the launcher defers it to its resume. */
    public void refresh() {
        LauncherCallbacks cb = getCallbacks();
        // true means the paused launcher will load on resume, so nothing starts now.
        if (cb != null && !cb.setLoadOnResume()) {
            startLoader(app, false);
        }
    }

    /** Logs the model's state. */
    public void dumpState() {
        Log.d(TAG, "allAppsLoaded=" + allAppsLoaded + " workspaceLoaded=" + workspaceLoaded);
        Log.d(TAG, "apps=" + allApps.apps.size() + " added=" + allApps.addedApps.size()
                + " removed=" + allApps.removedApps.size() + " updated=" + allApps.updatedApps.size());
        Log.d(TAG, "items=" + itemsById.size() + " sailWidgets=" + sailWidgets.size());
        synchronized (lock) {
            Log.d(TAG, "loaderTask=" + loaderTask);
        }
    }

    /**
     * The shortcut for an activity intent, with its label and icon; null when the intent
     * resolves to no activity.
     */
    public ShortcutInfo getShortcutInfo(PackageManager manager, Intent intent, Context context) {
        ComponentName component = intent.getComponent();
        // An intent without a component gives null without asking the package manager.
        if (component == null) {
            return null;
        }
        // Serves both as the installed check and as the label fallback.
        ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.launchIntent = intent;
        // Type 0 is the type loadWorkspace resolves through this method.
        info.itemType = 0;
        info.getIcon(iconCache);
        CacheEntry entry = iconCache.entries.get(component);
        // Title order: the icon cache's label for the component, else the activity's label from
        // the package manager, else the class name.
        CharSequence title = entry != null ? entry.label : resolveInfo.loadLabel(manager);
        info.title = title == null ? component.getClassName() : title;
        info.storedTitle = info.title;
        return info;
    }

    /**
     * The shortcut described by an INSTALL_SHORTCUT or CREATE_SHORTCUT result intent: its intent,
     * name and either a bitmap icon or an icon resource.
     */
    public ShortcutInfo infoFromShortcutIntent(Context context, Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Only a missing shortcut intent gives null; a missing name or icon does not.
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (intent == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo();
        // A bitmap extra wins over an icon resource, and instanceof rejects a parcelable of
        // another type.
        if (bitmap instanceof Bitmap) {
            info.icon = (Bitmap) bitmap;
            info.useCustomIcon = true;
            info.customIcon = (Bitmap) bitmap;
        } else {
            Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra instanceof Intent.ShortcutIconResource) {
                info.iconResource = (Intent.ShortcutIconResource) extra;
                info.icon = iconFromResource(context, info.iconResource.packageName,
                        info.iconResource.resourceName);
            }
        }
        if (info.icon == null) {
            info.getIcon(iconCache);
        }
        // An absent name becomes the empty string, never null.
        info.title = name == null ? "" : name;
        info.storedTitle = info.title;
        info.intent = intent;
        info.launchIntent = intent;
        return info;
    }

    /**
     * Makes the shortcut of the intent and adds it to the desktop at the given cell; null when
     * the intent carries no shortcut.
     */
    public ShortcutInfo createShortcut(Context context, Intent data, int screen, int cellX, int cellY) {
        ShortcutInfo info = infoFromShortcutIntent(context, data);
        if (info != null) {
            // Always the desktop container, -100; insertItem gives the row a new provider id.
            addItemToDatabase(context, info, CONTAINER_DESKTOP, screen, cellX, cellY);
        }
        return info;
    }

    /** The icon resource of a package as a launcher icon, or null when it cannot be loaded. */
    private Bitmap iconFromResource(Context context, String packageName, String resourceName) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
            // With null type and package, getIdentifier needs a fully qualified name; an unknown
            // name gives 0 and so no icon.
            int id = resources.getIdentifier(resourceName, null, null);
            return id == 0 ? null : iconCache.createIcon(resources.getDrawable(id));
        } catch (Exception e) {
            Log.w(TAG, "Could not load shortcut icon " + resourceName);
            return null;
        }
    }

    /** Runs the posted runnable on the UI thread only while the callbacks are still cb. */
    private void post(final LauncherCallbacks cb, final BindAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The identity check runs on the UI thread when the step runs, not when it is
                // posted. Steps queued for a launcher that was replaced or released are dropped.
                if (getCallbacks() == cb) {
                    action.bind(cb);
                }
            }
        });
    }

    /** One step of a bind, run on the UI thread with the callbacks it was posted for. */
    interface BindAction {
        void bind(LauncherCallbacks cb);
    }

    /**
     * One load: reads the favorites and binds them (items in chunks, folders, app widgets,
     * finish), then loads the launchable apps for the drawer and binds them.
     */
    private final class LoaderTask implements Runnable {
        private final Context context;
        /**
         * Volatile because stop is called from the thread calling startLoader or stopLoader, while
         * run reads it on the worker.
         */
        private volatile boolean stopped;

        LoaderTask(Context context) {
            this.context = context;
        }

        void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            // Fetched once, so every step of this load is tied to that object and they all drop
            // together if it changes.
            LauncherCallbacks cb = getCallbacks();
            if (cb == null || stopped) {
                return;
            }
            ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
            HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
            ArrayList<LauncherAppWidgetInfo> widgets = new ArrayList<LauncherAppWidgetInfo>();
            loadWorkspace(context, items, folders, widgets);
            // A stop is only noticed between phases; bind steps already posted still run while the
            // callbacks stay the same.
            if (stopped) {
                return;
            }
            bindWorkspace(cb, items, folders, widgets);
            // The app list survives between loads. Only the first load, or one after
            // prepareRefresh, reads the package manager.
            if (!allAppsLoaded) {
                loadAllApps(context);
            }
            if (stopped) {
                return;
            }
            final ArrayList<AllAppsItem> drawer = new ArrayList<AllAppsItem>();
            synchronized (allApps) {
                for (AppInfo info : allApps.apps) {
                    // Apps added since the load (container -100) stay; hidden ones leave.
                    if ((info.container == CONTAINER_ALL_APPS || info.container == CONTAINER_DESKTOP)
                            && !info.hidden) {
                        drawer.add(info);
                    }
                }
            }
            // The drawer list is this task's own copy, so later changes to allApps do not alter
            // what is bound.
            post(cb, new BindAction() {
                @Override
                public void bind(LauncherCallbacks cb) {
                    cb.bindAllApplications(drawer);
                }
            });
            synchronized (lock) {
                // Clears the field only if no newer task replaced it, so a finished old task
                // cannot erase the current one.
                if (loaderTask == this) {
                    loaderTask = null;
                }
            }
        }

        private void bindWorkspace(LauncherCallbacks cb, final ArrayList<ItemInfo> items,
                final HashMap<Long, FolderInfo> folders, ArrayList<LauncherAppWidgetInfo> widgets) {
            // The page count comes from the highest screen among top-level items and widgets. For
            // example, items on screens 0 and 3 give 4 pages, and no items give 1.
            int maxScreen = 0;
            for (ItemInfo item : items) {
                maxScreen = Math.max(maxScreen, item.screen);
            }
            for (LauncherAppWidgetInfo widget : widgets) {
                maxScreen = Math.max(maxScreen, widget.screen);
            }
            final int screenCount = maxScreen + 1;
            post(cb, new BindAction() {
                @Override
                public void bind(LauncherCallbacks cb) {
                    cb.startBinding();
                    cb.ensureScreenCount(screenCount);
                }
            });
            // For example, 14 items bind in three steps: [0,6), [6,12) and [12,14).
            for (int i = 0; i < items.size(); i += ITEMS_CHUNK) {
                final int start = i;
                final int end = Math.min(i + ITEMS_CHUNK, items.size());
                post(cb, new BindAction() {
                    @Override
                    public void bind(LauncherCallbacks cb) {
                        cb.bindItems(items, start, end);
                    }
                });
            }
            // Posted after all item slices. The map holds the same folder objects bindItems
            // placed, already filled by loadWorkspace.
            post(cb, new BindAction() {
                @Override
                public void bind(LauncherCallbacks cb) {
                    cb.bindFolders(folders);
                }
            });
            for (final LauncherAppWidgetInfo widget : widgets) {
                post(cb, new BindAction() {
                    @Override
                    public void bind(LauncherCallbacks cb) {
                        cb.bindAppWidget(widget);
                    }
                });
            }
            // The last workspace step. The drawer bind waits for loadAllApps, so the workspace can
            // show before the app list is read.
            post(cb, new BindAction() {
                @Override
                public void bind(LauncherCallbacks cb) {
                    cb.finishBindingItems();
                }
            });
        }
    }

    /**
     * Reads every favorites row: desktop and hotseat items go to items, folders to folders with
     * their shortcuts, app widgets to widgets. Sail widgets (type 7) are left to
     * SailWidgetLoader. Rows that can no longer be shown are deleted.
     */
    void loadWorkspace(Context context, ArrayList<ItemInfo> items, HashMap<Long, FolderInfo> folders,
            ArrayList<LauncherAppWidgetInfo> widgets) {
        ContentResolver resolver = context.getContentResolver();
        PackageManager manager = context.getPackageManager();
        ArrayList<Long> itemsToRemove = new ArrayList<Long>();
        HashMap<Long, ArrayList<ShortcutInfo>> folderItems = new HashMap<Long, ArrayList<ShortcutInfo>>();
        // Rebuilt on every load and cleared before the query, so it stays empty if the query
        // fails.
        synchronized (itemsById) {
            itemsById.clear();
        }
        Cursor c = resolver.query(Favorites.CONTENT_URI, null, null, null, null);
        // A null cursor leaves all three outputs empty and deletes nothing.
        if (c == null) {
            return;
        }
        try {
            // Throws if any of these columns is missing, before any row is read; the finally still
            // closes the cursor.
            int idIndex = c.getColumnIndexOrThrow("_id");
            int intentIndex = c.getColumnIndexOrThrow("intent");
            int titleIndex = c.getColumnIndexOrThrow("title");
            int containerIndex = c.getColumnIndexOrThrow("container");
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
            int screenIndex = c.getColumnIndexOrThrow("screen");
            int cellXIndex = c.getColumnIndexOrThrow("cellX");
            int cellYIndex = c.getColumnIndexOrThrow("cellY");
            int spanXIndex = c.getColumnIndexOrThrow("spanX");
            int spanYIndex = c.getColumnIndexOrThrow("spanY");
            int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
            int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
            int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
            int iconIndex = c.getColumnIndexOrThrow("icon");
            int codeIndex = c.getColumnIndexOrThrow("code");
            int appIndexIndex = c.getColumnIndexOrThrow("app_index");
            int folderTypeIndex = c.getColumnIndexOrThrow("folder_type");
            int packageIndex = c.getColumnIndexOrThrow("package_name");
            int classIndex = c.getColumnIndexOrThrow("class_name");
            int descIndex = c.getColumnIndexOrThrow("downloadDesc");
            int googlePlayIndex = c.getColumnIndexOrThrow("googlePlay");
            int sizeIndex = c.getColumnIndexOrThrow("size");
            int versionIndex = c.getColumnIndexOrThrow("version");
            int appIdIndex = c.getColumnIndexOrThrow("appId");
            while (c.moveToNext()) {
                long id = c.getLong(idIndex);
                int itemType = c.getInt(itemTypeIndex);
                long container = c.getLong(containerIndex);
                ItemInfo item;
                // Type 0 is resolved against installed activities, 1 keeps its stored title and
                // icon, 2 is a folder, 4 an app widget, and 5 is built by class name. Any other
                // type, 7 included, is skipped without being deleted.
                switch (itemType) {
                    case 0:
                    case 1: {
                        Intent intent = null;
                        String uri = c.getString(intentIndex);
                        if (uri != null) {
                            try {
                                // A malformed URI makes the row deletable, just like a missing
                                // intent.
                                intent = Intent.parseUri(uri, 0);
                            } catch (URISyntaxException e) {
                                intent = null;
                            }
                        } else if (c.getString(packageIndex) != null && c.getString(classIndex) != null) {
                            // Rows stored by package and class (apps placed by the model) carry
                            // no intent: it is the app's launch intent.
                            intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setComponent(new ComponentName(c.getString(packageIndex),
                                    c.getString(classIndex)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        }
                        // Neither an intent nor both package and class: the row is deleted after
                        // the loop.
                        if (intent == null) {
                            itemsToRemove.add(id);
                            continue;
                        }
                        ShortcutInfo info;
                        if (itemType == 0) {
                            // Type 0 takes its label and icon from the installed activity, not
                            // from the row.
                            info = getShortcutInfo(manager, intent, context);
                            if (info == null) {
                                Log.w(TAG, "Removing app that is no longer installed: "
                                        + intent.getComponent());
                                itemsToRemove.add(id);
                                continue;
                            }
                        } else {
                            info = new ShortcutInfo();
                            info.intent = intent;
                            info.launchIntent = intent;
                            String title = c.getString(titleIndex);
                            info.title = title == null ? "" : title;
                            info.storedTitle = info.title;
                            loadShortcutIcon(context, c, info, iconTypeIndex, iconPackageIndex,
                                    iconResourceIndex, iconIndex);
                        }
                        // Copied for both types; googlePlay and appId keep the ShortcutInfo
                        // defaults when their columns are null.
                        info.systemKey = c.getString(codeIndex);
                        info.position = c.getInt(appIndexIndex);
                        info.description = c.getString(descIndex);
                        if (c.getString(googlePlayIndex) != null) {
                            info.googlePlay = c.getString(googlePlayIndex);
                        }
                        info.size = c.getInt(sizeIndex);
                        info.version = c.getString(versionIndex);
                        if (c.getString(appIdIndex) != null) {
                            info.appId = c.getString(appIdIndex);
                        }
                        item = info;
                        // Any other container is a folder id. Shortcuts are collected here and
                        // attached once all folders are known, since the folder row may come later
                        // in the cursor.
                        if (container != CONTAINER_DESKTOP && container != CONTAINER_HOTSEAT) {
                            ArrayList<ShortcutInfo> list = folderItems.get(container);
                            if (list == null) {
                                list = new ArrayList<ShortcutInfo>();
                                folderItems.put(container, list);
                            }
                            list.add(info);
                        }
                        break;
                    }
                    case 2: {
                        WorkspaceFolderInfo folder = new WorkspaceFolderInfo();
                        String title = c.getString(titleIndex);
                        folder.title = title == null ? "" : title;
                        folder.key = c.getString(folderTypeIndex);
                        // Also added to items below, so the object bound as an item is the same
                        // one that receives its shortcuts.
                        folders.put(id, folder);
                        item = folder;
                        break;
                    }
                    case 4: {
                        // Built before the container check; a widget outside desktop and hotseat
                        // is skipped but not deleted.
                        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(c.getInt(appWidgetIdIndex));
                        if (container != CONTAINER_DESKTOP && container != CONTAINER_HOTSEAT) {
                            Log.e(TAG, "Widget found where container is neither desktop nor hotseat"
                                    + " - ignoring");
                            continue;
                        }
                        item = widget;
                        widgets.add(widget);
                        break;
                    }
                    case 5: {
                        // The intent column holds the class name of the item, built by reflection.
                        String className = c.getString(intentIndex);
                        try {
                            // An unknown or null class name, a missing no-argument constructor, or
                            // a class that is not a ShortcutItemInfo all land in the catch and
                            // delete the row.
                            item = (ShortcutItemInfo) Class.forName(className).getDeclaredConstructor()
                                    .newInstance();
                        } catch (Exception e) {
                            Log.w(TAG, "Removing custom item of unknown class " + className, e);
                            itemsToRemove.add(id);
                            continue;
                        }
                        break;
                    }
                    default:
                        continue;
                }
                // The shared columns are set here for every kept type.
                item.id = id;
                item.itemType = itemType;
                item.container = container;
                item.screen = c.getInt(screenIndex);
                item.cellX = c.getInt(cellXIndex);
                item.cellY = c.getInt(cellYIndex);
                item.spanX = c.getInt(spanXIndex);
                item.spanY = c.getInt(spanYIndex);
                // Only top-level non-widget rows bind as items, while every kept row still enters
                // itemsById.
                if (itemType != 4 && (container == CONTAINER_DESKTOP || container == CONTAINER_HOTSEAT)) {
                    items.add(item);
                }
                synchronized (itemsById) {
                    itemsById.put(id, item);
                }
            }
        } finally {
            c.close();
        }
        for (java.util.Map.Entry<Long, ArrayList<ShortcutInfo>> entry : folderItems.entrySet()) {
            // A container id with no loaded folder, for example shortcuts whose folder row is
            // gone, leaves orphans that are deleted.
            FolderInfo folder = folders.get(entry.getKey());
            if (folder instanceof WorkspaceFolderInfo) {
                ArrayList<ShortcutInfo> list = entry.getValue();
                // Sorted by app_index first, so folder order follows the stored positions, not the
                // cursor order.
                Collections.sort(list, FOLDER_ITEM_COMPARATOR);
                for (ShortcutInfo info : list) {
                    folder.addItem(info);
                }
            } else {
                for (ShortcutInfo info : entry.getValue()) {
                    itemsToRemove.add(info.id);
                }
            }
        }
        // Deletes run after the cursor is closed, one call per row.
        for (long id : itemsToRemove) {
            resolver.delete(Favorites.getItemUri(id), null, null);
        }
    }

    /** The icon of a shortcut row: a resource of a package (icon type 0) or the stored PNG. */
    private void loadShortcutIcon(Context context, Cursor c, ShortcutInfo info, int iconTypeIndex,
            int iconPackageIndex, int iconResourceIndex, int iconIndex) {
        // iconType 0 means a package resource; any other value reads the stored blob.
        if (c.getInt(iconTypeIndex) == 0) {
            String packageName = c.getString(iconPackageIndex);
            String resourceName = c.getString(iconResourceIndex);
            if (packageName != null && resourceName != null) {
                info.iconResource = new Intent.ShortcutIconResource();
                info.iconResource.packageName = packageName;
                info.iconResource.resourceName = resourceName;
                info.icon = iconFromResource(context, packageName, resourceName);
            }
        } else {
            byte[] data = c.getBlob(iconIndex);
            if (data != null) {
                info.icon = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Marked custom only if the bytes decode; otherwise the default icon is taken
                // below.
                info.useCustomIcon = info.icon != null;
                info.customIcon = info.icon;
            }
        }
        if (info.icon == null) {
            info.getIcon(iconCache);
        }
    }

    /**
     * Fills the app list with every launchable activity, each with the drawer position stored in
     * all_app; apps not stored yet are added after the others, in title order, and saved.
     */
    void loadAllApps(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every activity in the launcher category, so an app with several such activities yields
        // several entries.
        List<ResolveInfo> activities = manager.queryIntentActivities(main, 0);
        // Maps each component to its stored all_app id at [0] and position at [1].
        HashMap<ComponentName, long[]> stored = ItemDatabase.readPositions(context);
        // Shared by every AppInfo built in this load.
        HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        ArrayList<AppInfo> newApps = new ArrayList<AppInfo>();
        int maxPosition = 0;
        for (ResolveInfo info : activities) {
            AppInfo appInfo = new AppInfo(manager, info, iconCache, labelCache);
            long[] row = stored.get(appInfo.componentName);
            if (row != null) {
                appInfo.id = row[0];
                appInfo.position = (int) row[1];
                // Tracks the largest stored position so new apps go after it.
                maxPosition = Math.max(maxPosition, appInfo.position);
                apps.add(appInfo);
            } else {
                newApps.add(appInfo);
            }
        }
        Collections.sort(apps, BY_POSITION);
        Collections.sort(newApps, APP_COMPARATOR);
        ArrayList<TitledItemInfo> toSave = new ArrayList<TitledItemInfo>();
        for (AppInfo appInfo : newApps) {
            // For example, with a largest stored position of 10, new apps Beta and Alpha sort to
            // Alpha and Beta and get 11 and 12.
            appInfo.position = ++maxPosition;
            apps.add(appInfo);
            toSave.add(appInfo);
        }
        if (toSave.size() > 0) {
            // Only the new apps are saved, so the next load finds them with their positions.
            ItemDatabase.saveItems(context, toSave);
        }
        synchronized (allApps) {
            allApps.apps.clear();
            allApps.addedApps.clear();
            for (AppInfo appInfo : apps) {
                allApps.addAppIfAbsent(appInfo);
            }
        }
        // Set after the list is filled, outside the allApps monitor.
        allAppsLoaded = true;
    }

    /** A package change, applied to the app list on the loader's thread and then bound. */
    private final class PackageUpdatedTask implements Runnable {
        /**
         * Chosen by onReceive from the broadcast action and the replacing flag.
         */
        static final int OP_ADD = 1;
        static final int OP_UPDATE = 2;
        static final int OP_REMOVE = 3;
        static final int OP_UNAVAILABLE = 4;
        static final int OP_AVAILABLE = 5;

        private final Context context;
        private final int op;
        private final String[] packages;

        PackageUpdatedTask(Context context, int op, String[] packages) {
            this.context = context;
            this.op = op;
            this.packages = packages;
        }

        @Override
        public void run() {
            final ArrayList<AppInfo> added;
            final ArrayList<AppInfo> removed;
            final ArrayList<AppInfo> updated;
            final ArrayList<AppInfo> missing = new ArrayList<AppInfo>();
            boolean changed;
            synchronized (allApps) {
                // The delta lists are filled by the AppListModel calls below, then copied and
                // cleared, all in one hold of the monitor, so another task never sees them half
                // filled.
                allApps.addedApps.clear();
                allApps.removedApps.clear();
                allApps.updatedApps.clear();
                allApps.changed = false;
                for (String packageName : packages) {
                    if (op == OP_UPDATE) {
                        // An updated package may bring new labels and icons.
                        for (AppInfo appInfo : allApps.apps) {
                            if (packageName.equals(appInfo.componentName.getPackageName())) {
                                // Evicted before updatePackage runs for this package.
                                iconCache.removeCacheEntry(appInfo.componentName);
                            }
                        }
                    }
                    switch (op) {
                        case OP_ADD:
                        case OP_AVAILABLE:
                            allApps.addPackage(context, packageName, false);
                            break;
                        case OP_UPDATE:
                            allApps.updatePackage(context, packageName);
                            break;
                        case OP_REMOVE:
                            allApps.removePackage(context, packageName);
                            break;
                        case OP_UNAVAILABLE:
                            // The entries stay, marked missing, until the package is back.
                            for (AppInfo appInfo : allApps.apps) {
                                if (packageName.equals(appInfo.componentName.getPackageName())) {
                                    // The entries stay in apps; only the flag and the missing list
                                    // change.
                                    appInfo.isMissing = true;
                                    missing.add(appInfo);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                added = new ArrayList<AppInfo>(allApps.addedApps);
                removed = new ArrayList<AppInfo>(allApps.removedApps);
                updated = new ArrayList<AppInfo>(allApps.updatedApps);
                // Read here, still under the monitor, for the revival step below.
                changed = allApps.changed;
                allApps.addedApps.clear();
                allApps.removedApps.clear();
                allApps.updatedApps.clear();
            }
            // The revived entries of a package that came back are redrawn with the updated ones.
            if (changed) {
                synchronized (allApps) {
                    for (String packageName : packages) {
                        for (AppInfo appInfo : allApps.apps) {
                            // contains keeps each app from being added to updated twice.
                            if (packageName.equals(appInfo.componentName.getPackageName())
                                    && !updated.contains(appInfo)) {
                                updated.add(appInfo);
                            }
                        }
                    }
                }
            }
            LauncherCallbacks cb = getCallbacks();
            // The list is already changed at this point, so a later load binds the new state.
            if (cb == null) {
                Log.w(TAG, "Nobody to tell about the new app. Launcher is probably loading.");
                return;
            }
            // An update that adds or drops activities goes to bindAppsUpdated instead of
            // bindAppsAdded.
            if (op == OP_UPDATE && (added.size() > 0 || removed.size() > 0)) {
                // An update can both add and drop activities of the package.
                post(cb, new BindAction() {
                    @Override
                    public void bind(LauncherCallbacks cb) {
                        cb.bindAppsUpdated(added, removed);
                    }
                });
                removed.clear();
            } else if (added.size() > 0) {
                post(cb, new BindAction() {
                    @Override
                    public void bind(LauncherCallbacks cb) {
                        cb.bindAppsAdded(added);
                    }
                });
            }
            if (updated.size() > 0) {
                post(cb, new BindAction() {
                    @Override
                    public void bind(LauncherCallbacks cb) {
                        cb.bindAppsChanged(updated);
                    }
                });
            }
            if (removed.size() > 0) {
                post(cb, new BindAction() {
                    @Override
                    public void bind(LauncherCallbacks cb) {
                        // true: the package is gone.
                        cb.bindAppsRemoved(removed, true);
                    }
                });
            }
            if (missing.size() > 0) {
                post(cb, new BindAction() {
                    @Override
                    public void bind(LauncherCallbacks cb) {
                        // false: the storage is gone, and the entries stay marked missing.
                        cb.bindAppsRemoved(missing, false);
                    }
                });
            }
            // Always posted last, even when nothing changed.
            post(cb, new BindAction() {
                @Override
                public void bind(LauncherCallbacks cb) {
                    cb.bindPackagesUpdated();
                }
            });
        }
    }

    /**
     * Inserts the item as a new favorites row at the given place; the item gets a new id.
     */
    public static void addItemToDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        insertItem(context, item, container, screen, cellX, cellY, Favorites.CONTENT_URI);
    }

    /** Inserts the item's row through uri, whose notify parameter says whether observers hear of it. */
    private static void insertItem(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY, android.net.Uri uri) {
        // The item's fields change first, so onAddToDatabase writes the new place.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        item.id = app.getProvider().generateNewId();
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // Put after onAddToDatabase, so the provider's new id wins over any _id it wrote.
        values.put("_id", item.id);
        context.getContentResolver().insert(uri, values);
    }

    /** The name Hotseat uses for {@link #addItemToDatabase}. */
    static void addItemToDb(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY) {
        addItemToDatabase(context, item, container, screen, cellX, cellY);
    }

    /** Adds the item when it has no row yet, else moves its row to the given place. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        // id -1 marks an item that was never written.
        if (item.id == -1) {
            addItemToDatabase(context, item, container, screen, cellX, cellY);
        } else {
            moveItem(context, item, container, screen, cellX, cellY);
        }
    }

    /** As {@link #addOrMoveItemInDatabase}; an added row notifies observers only when notify is set. */
    static void addOrMoveItem(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY, boolean notify) {
        if (item.id == -1) {
            insertItem(context, item, container, screen, cellX, cellY,
                    notify ? Favorites.CONTENT_URI : Favorites.CONTENT_URI_NO_NOTIFY);
        } else {
            moveItem(context, item, container, screen, cellX, cellY);
        }
    }

    /** Moves the item's row to the given container and cell. */
    static void moveItem(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        // Only the four place columns change; spans, title and intent stay as stored.
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        context.getContentResolver().update(Favorites.getItemUri(item.id), values, null, null);
    }

    /** Writes all of the item's columns to its row. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        // Writes every column onAddToDatabase puts, to the row of the item's current id.
        item.onAddToDatabase(values);
        context.getContentResolver().update(Favorites.getItemUri(item.id), values, null, null);
    }

    /** Deletes the item's row. */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        context.getContentResolver().delete(Favorites.getItemUri(item.id), null, null);
    }

    /**
     * Deletes what is stored of an app whose activity is gone: its favorites rows (stored by
     * package and class or by an intent naming the activity) and its drawer position.
     */
    static void deleteFromDatabase(Context context, AppInfo app) {
        ContentResolver resolver = context.getContentResolver();
        ComponentName component = app.componentName;
        // For a component com.example.app/.Main the LIKE pattern is
        // %component=com.example.app/.Main;%, matching intent URIs that name the activity
        // explicitly.
        resolver.delete(Favorites.CONTENT_URI, "(package_name=? AND class_name=?) OR intent LIKE ?",
                new String[] {component.getPackageName(), component.getClassName(),
                        "%component=" + component.flattenToShortString() + ";%"});
        // The all_app row is deleted only for an app in the drawer container with a stored id, and
        // DeleteItemRunnable runs right here on this thread.
        if (app.container == CONTAINER_ALL_APPS && app.id != -1) {
            new DeleteItemRunnable(resolver, AllAppsColumns.getItemUri(app.id), app).run();
        }
    }

    /** The folder with the given id, from the map or else read from its row. */
    static FolderInfo getFolderById(Context context, HashMap<Long, FolderInfo> folders, long id) {
        FolderInfo folder = folders.get(id);
        if (folder != null) {
            return folder;
        }
        // Only type 2 rows qualify, so the id of a non-folder row gives null.
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null,
                "_id=? and itemType=?", new String[] {String.valueOf(id), "2"}, null);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                folder = new WorkspaceFolderInfo();
                folder.id = id;
                folder.title = c.getString(c.getColumnIndexOrThrow("title"));
                folder.key = c.getString(c.getColumnIndexOrThrow("folder_type"));
                folder.container = c.getLong(c.getColumnIndexOrThrow("container"));
                folder.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                folder.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                folder.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
            }
            // null when no row matched; a folder read here is not put into the map.
            return folder;
        } finally {
            c.close();
        }
    }

    /** Every favorites row with its place and span. */
    static ArrayList<ItemInfo> queryItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        // Columns are read by their place in this projection, so the order must match the getters
        // below.
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {"_id", "itemType", "container", "screen", "cellX", "cellY", "spanX", "spanY"},
                null, null, null);
        if (c == null) {
            return items;
        }
        try {
            while (c.moveToNext()) {
                ItemInfo item = new ItemInfo();
                item.id = c.getLong(0);
                item.itemType = c.getInt(1);
                item.container = c.getLong(2);
                item.screen = c.getInt(3);
                item.cellX = c.getInt(4);
                item.cellY = c.getInt(5);
                item.spanX = c.getInt(6);
                item.spanY = c.getInt(7);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** True when a favorites row has this title and intent. */
    static boolean isDuplicateShortcut(Context context, String title, Intent intent) {
        // Title and serialized intent must both match; the same intent under another title is not
        // a duplicate.
        return hasFavorite(context, "title=? and intent=?", new String[] {title, intent.toUri(0)});
    }

    /** True when a favorites row matches the selection. */
    private static boolean hasFavorite(Context context, String selection, String[] selectionArgs) {
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, new String[] {"_id"},
                selection, selectionArgs, null);
        if (c == null) {
            return false;
        }
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * True when a favorites row already starts the activity: one stored by package and class or
     * by an intent naming it.
     */
    static boolean isComponentPresent(Context context, String packageName, String className) {
        ComponentName component = new ComponentName(packageName, className);
        // Same matching as deleteFromDatabase: package and class columns, or an intent naming the
        // component.
        return hasFavorite(context, "(package_name=? AND class_name=?) OR intent LIKE ?",
                new String[] {packageName, className,
                        "%component=" + component.flattenToShortString() + ";%"});
    }

    /**
     * True while the model keeps entries of the app's package marked missing (its storage is
     * unmounted): they are revived when it comes back instead of being added again.
     */
    static boolean isHiddenPackage(Context context, String packageName, String appPackageName) {
        LauncherModel model = ((LauncherApplication) context.getApplicationContext()).getAppReceiver();
        // Scans the application's live model under its monitor, so it waits while a package task
        // holds it.
        synchronized (model.allApps) {
            for (AppInfo info : model.allApps.apps) {
                if (info.isMissing && info.componentName.getPackageName().equals(appPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts the app back on the desktop: an app that still has its drawer row (all_app, whose id
     * it carries) gets its container rewritten there, any other one is placed as a newly added app.
     */
    static void addAppToScreen(Launcher launcher, AppInfo app, boolean animate) {
        if (app.id != -1) {
            ContentValues values = new ContentValues();
            // Writes whatever app.container already holds into the all_app row of the app's id.
            values.put("container", app.container);
            launcher.getContentResolver().update(AllAppsColumns.getItemUri(app.id), values, null, null);
        } else {
            ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
            apps.add(app);
            launcher.bindAppsAdded(apps);
        }
    }

    /** Compares two titles as the user's locale sorts them. */
    static int compareTitles(String a, String b) {
        // Uses the shared collator, so titles sort by the locale rules it was created with.
        return collator.compare(a, b);
    }

    /** Hotseat columns when its layout gives none: the workspace's four columns. */
    static int getDefaultCellCountX() {
        return 4;
    }

    /** Hotseat rows when its layout gives none: one. */
    static int getDefaultCellCountY() {
        return 1;
    }
}
