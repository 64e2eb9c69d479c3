/*
 * Runs the home-screen activity. onCreate builds the workspace, dock, drawer and menus, then
 * starts the model loader. The loader's bind callbacks (startBinding, bindItems, bindAppWidget,
 * finishBindingItems and others) turn loaded items into views. Adds from menus, drops and picker
 * activities record their target in addInfo; onActivityResult wraps each result in
 * PendingAddArguments for completeAdd, which writes the row and adds the view, or queues the
 * result in pendingActions while loading. showWorkspace and showAllApps switch currentState and
 * drive animations, the live wallpaper and widget auto-advance through updateRunning.
 * Recommendation entries become desktop shortcuts, and static fields (instance, folders,
 * pendingActions) share state with other classes.
 */
package com.bribevex.app.launcher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.StatusBarManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Advanceable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevex.app.AnimSet;
import com.bribevex.app.AppConstants;
import com.bribevex.app.AppUtils;
import com.bribevex.app.LauncherPrefs;
import com.bribevex.app.LiveWallpaperEngine;
import com.bribevex.app.LoadingDialog;
import com.bribevex.app.PropertyAnim;
import com.bribevex.app.TipDialogBuilder;
import com.bribevex.app.ToastHelper;
import com.bribevex.app.ValueAnim;
import com.bribevex.app.cleanmemory.CleanMemoryLayer;
import com.bribevex.app.debug.StrictModeHelper;
import com.bribevex.app.adapt.AdaptConfig;
import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.keyguard.data.LockedApps;
import com.bribevex.app.launcher.compat.ApiLevel;
import com.bribevex.app.launcher.items.ItemEntry;
import com.bribevex.app.launcher.menu.LauncherMenu;
import com.bribevex.app.launcher.menu.MenuCallbacks;
import com.bribevex.app.launcher.menu.SettingsShortcutMenu;
import com.bribevex.app.launcher.menu.bitmapfun.Platform;
import com.bribevex.app.launcher.screenmanager.ScreenManagerController;
import com.bribevex.app.launcher.screenmanager.ScreenPages;
import com.bribevex.app.launcher.shortcutmenu.ShortcutMenu;
import com.bribevex.app.launcher.shortcutmenu.ShortcutMenuCallbacks;
import com.bribevex.app.launcher.tip.DefaultLauncherTip;
import com.bribevex.app.launcher.unread.UnreadCallbacks;
import com.bribevex.app.launcher.unread.UnreadCounts;
import com.bribevex.app.launcher.unread.UnreadObserver;
import com.bribevex.app.net.LoadTask;
import com.bribevex.app.net.browser.BrowserIntents;
import com.bribevex.app.net.browser.DownloadLinks;
import com.bribevex.app.recommend.RecommendApp;
import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.sailwidget.SailWidgetHostView;
import com.bribevex.app.sailwidget.SailWidgetProviderInfo;
import com.bribevex.app.sailwidget.manager.SailWidgetHostManager;
import com.bribevex.app.sailwidget.service.ISailWidgetService;
import com.bribevex.app.welcomeActivity.WelcomeActivity;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Launcher extends LauncherBase
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        UnreadCallbacks, ModelCallbacks,
        MenuCallbacks, ShortcutMenuCallbacks {

    /**
     * Container ids stored with each item: -100 means a workspace page and -101 the dock.
     * getCellLayout maps -101 to the dock's layout and every other value to a workspace page,
     * indexed by screen.
     */
    private static final long CONTAINER_DESKTOP = -100L;
    private static final long CONTAINER_HOTSEAT = -101L;

    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult and
     * completeAdd. Each must differ from the others and from requestWelcome (11111), because the
     * code alone decides how a result is handled.
     */
    private static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    private static final int REQUEST_PICK_APPLICATION = 6;
    private static final int REQUEST_PROCESS_SHORTCUT = 7;
    private static final int REQUEST_PICK_APPWIDGET = 9;
    private static final int REQUEST_PICK_WALLPAPER = 10;
    private static final int REQUEST_ADD_RECOMMEND_WIDGET = 11;
    private static final int REQUEST_PICK_SHORTCUT = 12;
    private static final int REQUEST_PICK_COMPONENT = 14;
    private static final int REQUEST_BIND_SAIL_WIDGET = 20;
    static final int REQUEST_CREATE_SAIL_WIDGET = 21;
    private static final int REQUEST_FOLDER_RESULT = 23;

    /**
     * Ids for showDialog and onCreateDialog. allAppsWaitDialog (6) shares this id space, so a new
     * id has to avoid 2 to 6.
     */
    private static final int DIALOG_RENAME_FOLDER = 2;
    private static final int DIALOG_APPLY_THEME = 3;
    private static final int DIALOG_WAIT_WORKSPACE = 4;
    private static final int DIALOG_APPLY_ICON_MAT = 5;

    /**
     * Names both the SharedPreferences file opened in onCreate and the private file where
     * readLocaleConfiguration and writeLocaleConfiguration keep locale, mcc and mnc. Android keeps
     * the two in different directories (shared_prefs and files), so they do not overwrite each
     * other.
     */
    static final String PREFERENCES = "launcher.preferences";
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate. The pending-add and
     * folder-rename keys are present only when the launcher was waiting for an activity result at
     * save time.
     */
    private static final String RUNTIME_STATE_CURRENT_SCREEN = "launcher.current_screen";
    static final String RUNTIME_STATE = "launcher.state";
    private static final String RUNTIME_STATE_PENDING_ADD_CONTAINER = "launcher.add_container";
    private static final String RUNTIME_STATE_PENDING_ADD_SCREEN = "launcher.add_screen";
    private static final String RUNTIME_STATE_PENDING_ADD_CELL_X = "launcher.add_cell_x";
    private static final String RUNTIME_STATE_PENDING_ADD_CELL_Y = "launcher.add_cell_y";
    private static final String RUNTIME_STATE_PENDING_FOLDER_RENAME = "launcher.rename_folder";
    private static final String RUNTIME_STATE_PENDING_FOLDER_RENAME_ID = "launcher.rename_folder_id";

    private static final String LOG_TAG = "Launcher";

    /**
     * Static, so it outlives the activity. setCurrentScreen writes it under screenLock, and
     * onCreate resets it to defaultScreen.
     */
    private static int currentScreen;
    /**
     * Result of the window manager check made in onCreate; isWindowFeatureSupported returns it.
     */
    private static boolean windowFeatureSupported;
    static int screenCount;
    static ISailWidgetService sailWidgetService;
    /**
     * Set early in onCreate and cleared near the end of onDestroy. getInstance returns it, and the
     * static helpers refreshWallpaperState, updateSleepState and onFolderClosed do nothing while
     * it is null.
     */
    private static Launcher instance;
    /**
     * Page the launcher opens on: the stored default_screen, or 1 when none is stored, clamped to
     * screenCount - 1.
     */
    static int defaultScreen;
    public static boolean initialized;
    private static final Object screenLock = new Object();
    /**
     * Locale, mcc and mnc last recorded. It is null until the first refreshLocale call hands
     * loading to LoadDataTask; after that it is compared with the current configuration.
     */
    static ConfigInfo localeConfig = null;
    /**
     * Every desktop folder, keyed by id. bindFolders replaces the whole map, while addFolder and
     * removeFolder change single entries.
     */
    public static HashMap<Long, FolderInfo> folders = new HashMap<>();
    /**
     * Lines that dump prints under the "Debug logs" heading.
     */
    static final ArrayList<String> debugLogs = new ArrayList<>();
    /**
     * True while the long-press shortcut menu and its edit mode are up. It is static so that
     * updateBackgroundView can read it without an instance; onCreate resets it.
     */
    public static boolean shortcutMenuActive = false;
    public static boolean allowTouch = true;
    public static boolean allowBackGesture = true;
    /**
     * Add results that arrived while the workspace was loading. The list is static, so entries
     * survive an activity recreation in the same process; finishBindingItems replays them through
     * completeAdd and then clears the list.
     */
    private static ArrayList<PendingAddArguments> pendingActions = new ArrayList<>();

    private AnimSet allAppsAnimatorSet;
    private LayoutInflater inflater;
    Workspace workspace;
    private ScreenPages screenPages;
    ScreenManagerController screenManagerController;
    WallpaperView wallpaperView;
    DragLayer dragLayer;
    DragController dragController;
    private AppWidgetManager appWidgetManager;
    LauncherAppWidgetHost appWidgetHost;
    /**
     * Folder whose rename dialog is open. onSaveInstanceState saves its id while a result is
     * awaited, and onCreate looks it up again through the model.
     */
    FolderInfo renamingFolder;
    Hotseat hotseat;
    PrivacyView privacyView;
    private long lastAdvanceTime;
    /**
     * Icon left in the pressed state after it launched something; onResume releases it.
     */
    private BubbleTextView lastClickedIcon;
    private ChooseApps appChooser;
    SailWidgetHostManager sailWidgetHostManager;
    LauncherWidgetHost sailWidgetHost;
    private ServiceConnection sailWidgetConnection;
    private SharedPreferences sharedPreferences;
    View contentView;
    private View searchBar;
    private DropTargetBar dropTargetBar;
    /**
     * The Bundle given to onCreate; besides the restore logic there, only the volume-down state
     * dump reads it.
     */
    private Bundle savedState;
    private boolean snowStarted;
    /**
     * Set when onCreate finds a pending add or rename to restore. While set, onCreate skips the
     * loader and adds write only their database rows; onResume starts the loader and then clears
     * it.
     */
    private boolean restoring;
    /**
     * Set by startActivityForResult for non-negative request codes and cleared by onActivityResult
     * and closeSystemDialogs. While set, it locks the workspace through isWorkspaceLocked.
     */
    boolean waitingForResult;
    /**
     * Set by setLoadOnResume while the activity is paused; the next onResume then starts the
     * loader.
     */
    private boolean resumePending;
    /**
     * Bundle from onRestoreInstanceState. It is held back until binding has created the views,
     * applied once in finishBindingItems, then dropped.
     */
    private Bundle savedInstanceState;
    LauncherModel model;
    private IconCache iconCache;
    /**
     * True until the first applyThemeIfNeeded call outside the welcome screen. It chooses between
     * a full theme apply and a blur refresh.
     */
    private boolean firstStart;
    private boolean layoutRestored;
    /**
     * True with translucent system bars and a navigation bar; views at the bottom then get
     * bottomPadding of extra room.
     */
    private boolean translucentBars;
    private boolean dispatchBlocked;
    /**
     * Set on screen off and cleared when the user unlocks the screen; background processes are
     * killed only while it is set.
     */
    boolean screenLocked;
    /**
     * Makes the next wallpaper change skip refreshWallpaperState once.
     */
    static boolean skipNextWallpaperRefresh;
    /**
     * Set while a recommended app from a folder is being started.
     */
    boolean launchingRecommend;
    private PropertyAnim hotseatAlphaAnimator;
    private AnimSet privacyAnimatorSet;
    private NotifyMessageReceiver bubbleReceiver;
    public FrameLayout coverContainer;
    public ScreenNumView screenNumView;
    public LauncherHelper helper;
    public AppsCustomizeHost appsCustomizeHost;
    public AppsCustomizePagedView appsCustomizePagedView;
    /**
     * Navigation bar height in pixels, added as bottom room wherever translucentBars applies.
     */
    public int bottomPadding;
    boolean editMode;
    Bitmap blurBitmap;
    public LauncherMenu launcherMenu;
    public ShortcutMenu shortcutMenuHelper;
    public ViewGroup menuContainer;
    public FrameLayout shortcutMenuContainer;
    /**
     * One-shot flag: onStop hides the launcher menu when it is set and clears it on every stop.
     */
    public boolean closeFolderOnStop;
    /**
     * Request code of the welcome screen; onActivityResult checks it before every other code.
     */
    private final int requestWelcome = 11111;
    private final int allAppsWaitDialog = 6;
    /**
     * Surface currently in front. showWorkspace and showAllApps move it between WORKSPACE and
     * APPS_CUSTOMIZE. exitSpringLoadedDragModeDelayed and resumeSpringLoaded act only in
     * APPS_CUSTOMIZE_SPRING_LOADED.
     */
    private LauncherState currentState = LauncherState.WORKSPACE;
    private final BroadcastReceiver closeDialogReceiver = new WorkspaceUpdateReceiver(this);
    private final ContentObserver favoritesObserver = new SettingsObserver(this);
    /**
     * Target of the add in progress: container, screen, cell, span and drop point. After
     * resetAddInfo every field is -1 and the drop point is null. onActivityResult adds only when
     * container is not -1, and a negative cell makes the add search for room.
     */
    final ItemInfo addInfo = new ItemInfo();
    /**
     * Scratch cell pair shared by the add and bind paths; each user fills it before reading it
     * back.
     */
    private final int[] tempCellXY = new int[2];
    /**
     * Set after the first onPrepareOptionsMenu. From the second call on, devices before Honeycomb
     * toggle the launcher menu there.
     */
    private boolean optionsPrepared = false;
    /**
     * While true, onKeyDown consumes every key and dispatchTouchEvent swallows every touch;
     * isPrivacyViewShown also reports the view as shown.
     */
    boolean isPrivacyTransition = false;
    /**
     * Records whether the privacy view was opened over the drawer or over the desktop, so
     * hidePrivacyView reverses the matching animation.
     */
    boolean privacyOnAllApps = false;
    /**
     * Records whether the advance tick is currently scheduled; updateRunning starts or stops the
     * tick only when this changes.
     */
    private boolean widgetAdvanceActive = false;
    /**
     * Keys typed on the home screen collect here and become the search query. onResume empties it.
     */
    private SpannableStringBuilder searchBuilder = null;
    /**
     * True from onCreate, and from each reload in onResume, until finishBindingItems. Together
     * with waitingForResult it locks the workspace.
     */
    boolean loadingWorkspace = true;
    boolean isPaused = true;
    boolean stopped = true;
    /**
     * False while the drawer covers the workspace; it is one of the three conditions updateRunning
     * checks before advancing widgets.
     */
    boolean workspaceVisible = true;
    /**
     * True while the window is attached and visible; it is another of updateRunning's auto-advance
     * conditions.
     */
    private boolean windowVisible = false;
    private boolean receiverRegistered = false;
    private final Intent appMarketIntent = null;
    /**
     * The what code of the widget advance tick posted to mainHandler.
     */
    private final int advanceMessage = 1;
    /**
     * Milliseconds between widget advances: 20 seconds.
     */
    private final int advanceInterval = 20000;
    /**
     * Delay in milliseconds before the default-launcher tip appears after a home press.
     */
    private final int tipDelay = 250;
    /**
     * Time left until the next advance at the moment auto-advance last stopped; -1 until the first
     * stop. updateRunning resumes with this value instead of a full interval.
     */
    private long remainingAdvanceTime = -1L;
    private int pendingWidgetIndex = 0;
    private int pendingFolderIndex = 0;
    /**
     * Widget host views that contain an Advanceable view, each with its provider info. While the
     * map is not empty and both window and workspace are visible, the advance tick runs.
     */
    final HashMap<View, AppWidgetProviderInfo> widgetViewInfoMap = new HashMap<>();
    /**
     * True until the first bind has happened, or until the launcher was restored straight into the
     * drawer.
     */
    private boolean isFirstBind = true;
    private volatile boolean bindingInProgress = false;
    final Runnable workspaceRefreshRunnable = new WorkspaceRefreshRunnable(this);
    /**
     * While set, addRecommendWidget, addAppShortcut and animateToCell do nothing.
     */
    boolean isWaitingOnLoad = false;
    /**
     * Limits the default-launcher tip to one showing per activity instance.
     */
    boolean tipDialogShown = false;
    /**
     * Index 0 is true when some home activity other than the platform chooser resolves for HOME,
     * or when the device is treated that way. Index 1 is true when this launcher is the default.
     * The tip is offered only when both are false.
     */
    private boolean[] homeChoiceFlags = new boolean[2];
    /** Set once the wait dialog is not needed (shown, or the apps are bound). */
    private boolean allAppsWaitShown = false;
    boolean menuPending = false;
    /**
     * Set from outside through markWorkspaceLoaded. A long press on an empty cell opens the
     * shortcut menu only after it is set.
     */
    volatile boolean workspaceLoaded = false;
    /**
     * One-shot flag that lets the next onSaveInstanceState leave the privacy view open.
     */
    private boolean skipRestoreOnSave = false;
    public boolean menuRequested = false;
    private final long oneDayMillis = 86400000L;
    List<RecommendApp> recommendApps = null;
    RecommendCallback recommendCallback = new LauncherRecommendCallback(this);
    /**
     * True while the welcome activity started from onCreate is up. Meanwhile the page indicator
     * stays hidden, and the theme apply and live-wallpaper start are held back.
     */
    private boolean showingWelcome = false;
    private final BroadcastReceiver launcherReceiver = new LauncherBroadcastReceiver(this);
    /**
     * Main-thread handler for delayed work: advance ticks (what 1), the shortcut menu message
     * (what 2), the screen-off job (what 3), the alert-window check (what 53) and the posted
     * runnables.
     */
    final Handler mainHandler = new LauncherHandler(this);
    private BlurListener blurListener = new BlurBackgroundCallback(this);
    UnreadObserver unreadObserver = new UnreadObserver(this, this);
    /**
     * Runs once at the end of finishBindingItems and is then cleared.
     */
    private Runnable afterBindRunnable = null;
    LoadTask loadTask = null;
    private boolean rebindPending = false;
    private boolean refreshPending = false;

    public Launcher() {
    }

    /**
     * Makes isWorkspaceLocked true until finishBindingItems runs, so activity results that arrive
     * in between queue in pendingActions.
     */
    static void markWorkspaceLoading(Launcher launcher) {
        launcher.loadingWorkspace = true;
    }

    static void resetTipDialogShown(Launcher launcher) {
        launcher.tipDialogShown = false;
    }

    static void markWorkspaceLoaded(Launcher launcher) {
        launcher.workspaceLoaded = true;
    }

    public static ISailWidgetService getSailWidgetService() {
        return sailWidgetService;
    }

    public final LauncherWidgetHost getSailWidgetHost() {
        return sailWidgetHost;
    }

    public final boolean isWorkspaceLoaded() {
        return workspaceLoaded;
    }

    /**
     * Builds the custom widget host: first the manager singleton, then a host that starts
     * listening at once.
     */
    static void initSailWidgetHost(Launcher launcher) {
        launcher.sailWidgetHostManager = SailWidgetHostManager.getInstance(launcher);
        launcher.sailWidgetHost = new LauncherWidgetHost(launcher);
        launcher.sailWidgetHost.startListenning();
    }

    public static Launcher getInstance() {
        return instance;
    }

    public final SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    /**
     * True for a usable string: not null, not empty, and not the literal text "null" in any letter
     * case. equalsIgnoreCase returns false for a null argument, so a null value still reaches the
     * null check.
     */
    private static boolean isPresent(String value) {
        return !"null".equalsIgnoreCase(value) && value != null && !"".equals(value);
    }

    /**
     * Sends a recommend_add_fail analytics event with the failure reason and the app name.
     */
    private void reportRecommendFailure(String reason, String appName) {
        Map<String, String> map = new HashMap<>();
        map.put("fail_reason", reason);
        map.put("app_name", appName);
        MobclickAgent.onEvent(this, "recommend_add_fail", map);
    }

    /**
     * Turns recommendation entries into desktop shortcuts. Each entry needs a workspace and a
     * target page inside the current page range. An entry with an app id also needs an icon, and
     * an entry without a store URL whose download type is 0 is dropped silently. Entries whose
     * package is already in the drawer list are reported and dropped. The rest go to
     * addRecommendShortcuts in one batch.
     */
    public final void addRecommendApps(List<RecommendApp> apps) {
        List<ShortcutInfo> appsToAdd = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            ShortcutInfo app = new ShortcutInfo();
            RecommendApp curApp = apps.get(i);
            app.container = CONTAINER_DESKTOP;
            if (workspace == null) {
                Map<String, String> map = new HashMap<>();
                map.put("fail_reason", "workspace null");
                if (curApp != null) {
                    map.put("app_name", curApp.getName());
                }
                AppUtils.reportRecommend(this, curApp != null ? curApp.getAppId() : "null", "6", "1");
                MobclickAgent.onEvent(this, "recommend_add_fail", map);
            } else if (curApp == null) {
                AppUtils.reportRecommend(this, "null", "6", "1");
                MobclickAgent.onEvent(this, "recommend_add_fail", "app null");
            } else {
                // Example: offset 2, with recommendations starting at page 3, gives page 5. That
                // page is kept only while the workspace has at least 6 pages.
                app.screen = curApp.getScreenOffset() + workspace.getRecommendStartScreen();
                if (app.screen <= workspace.getChildCount() - 1 && app.screen >= 0) {
                    app.cellX = curApp.getCellX();
                    app.cellY = curApp.getCellY();
                    app.label = curApp.getName();
                    app.title = curApp.getName();
                    app.description = curApp.getDescription();
                    app.category = curApp.getCategory();
                    app.size = curApp.getSize();
                    app.version = curApp.getVersion();
                    // itemType 1 is the shortcut case in bindItems.
                    app.itemType = 1;
                    String appId = curApp.getAppId();
                    // An entry with an app id but no icon is reported and skipped. An entry with
                    // neither keeps no icon and goes on.
                    if (curApp.getIcon() != null) {
                        app.iconData = curApp.getIcon();
                        app.icon = LauncherUtils.decodeIcon(curApp.getIcon(), this);
                    } else if (isPresent(appId)) {
                        AppUtils.reportRecommend(this, curApp.getAppId(), "6", "1");
                        reportRecommendFailure("no icon", curApp.getName());
                        continue;
                    }
                    app.appId = appId;
                    // Names the recommended package's own activity (package/package), so
                    // app.intent identifies the package; later checks read the package name from
                    // it.
                    String componentUri = "#Intent;component=" + Uri.encode(curApp.getPackageName()) + "/"
                            + Uri.encode(curApp.getPackageName()) + ";end";
                    curApp.getPlatform();
                    String googlePlayUrl = curApp.getGooglePlayUrl();
                    Intent downloadIntent;
                    // With the store flag on and a store URL present, the shortcut opens
                    // RecommendDownloadActivity with that URL in the recommend_app extra.
                    // Otherwise the plain download URL is used the same way, and download type 0
                    // drops the entry.
                    if (RecommendApp.useGooglePlay && isPresent(googlePlayUrl)) {
                        app.downloadable = "true";
                        String uri = null;
                        try {
                            // The url is encoded so that it stays inside the extra when parsed.
                            uri = "#Intent;component=com.bribevex.app.launcher/com.bribevex.app.recommend.RecommendDownloadActivity;S.recommend_app="
                                    + Uri.encode(curApp.getGooglePlayUrl()) + ";end";
                            downloadIntent = Intent.parseUri(uri, 0);
                        } catch (URISyntaxException e) {
                            Log.w(LOG_TAG, "Shortcut has malformed uri: " + uri);
                            AppUtils.reportRecommend(this, curApp.getAppId(), "6", "1");
                            reportRecommendFailure("googlePlay uri error", curApp.getName());
                            continue;
                        }
                    } else {
                        if (curApp.getDownloadType() == 0) {
                            continue;
                        }
                        String url = curApp.getDownloadUrl();
                        if (isPresent(url)) {
                            app.downloadable = "true";
                            String uri = null;
                            try {
                                uri = "#Intent;component=com.bribevex.app.launcher/com.bribevex.app.recommend.RecommendDownloadActivity;S.recommend_app="
                                        + Uri.encode(url) + ";end";
                                downloadIntent = Intent.parseUri(uri, 0);
                            } catch (URISyntaxException e) {
                                AppUtils.reportRecommend(this, curApp.getAppId(), "6", "1");
                                Log.w(LOG_TAG, "Shortcut has malformed uri: " + uri);
                                reportRecommendFailure("browser uri error", curApp.getName());
                                continue;
                            }
                        } else {
                            // No usable URL: the shortcut gets no launch intent of its own.
                            downloadIntent = null;
                        }
                    }
                    if (downloadIntent != null) {
                        app.launchIntent = downloadIntent;
                    }
                    Intent componentIntent;
                    if (!TextUtils.isEmpty(componentUri)) {
                        try {
                            componentIntent = Intent.parseUri(componentUri, 0);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            componentIntent = null;
                        }
                    } else {
                        componentIntent = null;
                    }
                    if (componentIntent != null && componentIntent.getComponent() != null) {
                        app.intent = componentIntent;
                    }
                    // Only entries with both an app id and a parsed component intent can be added.
                    // An entry with no app id but a valid component counts as withdrawn: its
                    // shortcut is removed on the main thread and the removal is reported. Entries
                    // with an app id but no component, or with neither, are dropped without a
                    // report.
                    if (isPresent(appId) || app.intent == null) {
                        if (isPresent(appId) && app.intent != null) {
                            // Apps that are already installed are not recommended.
                            ArrayList allApps = (ArrayList) model.allApps.data.clone();
                            boolean installed = false;
                            for (int j = 0; j < allApps.size(); j++) {
                                if (((AppInfo) allApps.get(j)).getPackageName().equals(curApp.getPackageName())) {
                                    installed = true;
                                }
                            }
                            app.isRecommend = true;
                            if (installed) {
                                AppUtils.reportRecommend(this, curApp.getAppId(), "6", "1");
                                reportRecommendFailure("app installed", app.title.toString());
                            } else {
                                appsToAdd.add(app);
                            }
                        }
                    } else {
                        mainHandler.post(new RemoveRecommendShortcutRunnable(this, app));
                        Map<String, String> map = new HashMap<>();
                        map.put("fail_reason", "delete recommend app");
                        map.put("app_name", curApp.getName());
                        AppUtils.reportRecommend(this, curApp.getAppId(), "6", "1");
                        MobclickAgent.onEvent(this, "recommend_add_fail", map);
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("fail_reason", "screen error");
                    map.put("app_name", curApp.getName());
                    AppUtils.reportRecommend(this, curApp.getAppId(), "6", "1");
                    MobclickAgent.onEvent(this, "recommend_add_fail", map);
                }
            }
        }
        if (appsToAdd.size() > 0) {
            addRecommendShortcuts(appsToAdd);
        }
    }

    /**
     * Removes from the shortcut's workspace page every shortcut or app icon whose component is in
     * the shortcut's package, and deletes their rows. The loop runs from the last child down, so
     * each removal leaves the children not yet visited at their indexes.
     */
    static void removeStalePackageShortcuts(Launcher launcher, ShortcutInfo shortcut) {
        if (shortcut.container != CONTAINER_HOTSEAT || launcher.hotseat != null) {
            CellContainer layout = ((CellLayout) launcher.workspace.getChildAt(shortcut.screen)).getContainer();
            int childCount = layout.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                View view = layout.getChildAt(i);
                if (view != null) {
                    ItemInfo info = (ItemInfo) view.getTag();
                    if (info != null && info.intent != null && (info instanceof ShortcutInfo || info instanceof AppInfo)) {
                        ComponentName componentName = info.intent.getComponent();
                        if (componentName != null
                                && componentName.getPackageName().equals(shortcut.intent.getComponent().getPackageName())) {
                            layout.removeViewInLayout(view);
                            LauncherModel.deleteItemFromDatabase(launcher, info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Places each prepared shortcut on its page. The cell is first clamped into the page grid; for
     * example, cellX 5 on a 4-column page becomes 3. A free cell takes the shortcut directly. For
     * an occupied cell, the page is searched for a shortcut or app icon at exactly that cell,
     * which is replaced unless its package is in the drawer list. View changes are posted to
     * mainHandler, while the database is updated at once. Missing pages and the add page are
     * skipped.
     */
    private void addRecommendShortcuts(List<ShortcutInfo> shortcuts) {
        if (workspace != null) {
            Workspace ws = workspace;
            for (int i = 0; i < shortcuts.size(); i++) {
                ShortcutInfo shortcut = shortcuts.get(i);
                if (shortcut.container != CONTAINER_HOTSEAT || hotseat != null) {
                    View bubbleTextView = createShortcut(shortcut);
                    CellLayout currentPosition = (CellLayout) workspace.getChildAt(shortcut.screen);
                    if (currentPosition != null && !(currentPosition instanceof AddCellLayout)) {
                        int countX = currentPosition.getCountX();
                        int countY = currentPosition.getCountY();
                        if (shortcut.cellX >= countX) {
                            shortcut.cellX = countX - 1;
                        }
                        if (shortcut.cellY >= countY) {
                            shortcut.cellY = countY - 1;
                        }
                        if (!currentPosition.isOccupied(shortcut.cellX, shortcut.cellY)) {
                            AppUtils.reportRecommend(this, shortcut.appId, "5", "1");
                            MobclickAgent.onEvent(this, "recommend_add_success", shortcut.title.toString());
                            mainHandler.post(new AddRecommendShortcutRunnable(this, ws, bubbleTextView, shortcut));
                            LauncherModel.addOrMoveItemInDatabase(this, shortcut, shortcut.container, shortcut.screen,
                                    shortcut.cellX, shortcut.cellY);
                        } else if (shortcut.container != CONTAINER_HOTSEAT || hotseat != null) {
                            // Replace the item occupying the cell unless its app is installed.
                            CellContainer layout = ((CellLayout) workspace.getChildAt(shortcut.screen)).getContainer();
                            int childCount = layout.getChildCount();
                            search:
                            for (int j = 0; j < childCount; j++) {
                                View view = layout.getChildAt(j);
                                if (view != null) {
                                    ItemInfo info = (ItemInfo) view.getTag();
                                    if (info != null && info.cellX == shortcut.cellX && info.cellY == shortcut.cellY
                                            && info.intent != null
                                            && (info instanceof ShortcutInfo || info instanceof AppInfo)) {
                                        ArrayList allApps = (ArrayList) model.allApps.data.clone();
                                        for (int k = 0; k < allApps.size(); k++) {
                                            if (((AppInfo) allApps.get(k)).getPackageName()
                                                    .equals(info.intent.getComponent().getPackageName())) {
                                                AppUtils.reportRecommend(this, shortcut.appId, "6", "1");
                                                Map<String, String> map = new HashMap<>();
                                                map.put("fail_reason", "recommend installed");
                                                if (shortcut != null) {
                                                    map.put("app_name", shortcut.title.toString());
                                                }
                                                MobclickAgent.onEvent(this, "recommend_add_fail", map);
                                                // The icon of an installed app keeps its cell: the
                                                // recommendation is reported as failed and the
                                                // search stops.
                                                break search;
                                            }
                                        }
                                        info.intent.getComponent().getPackageName();
                                        AppUtils.reportRecommend(this, shortcut.appId, "5", "1");
                                        Map<String, String> map = new HashMap<>();
                                        map.put("app_name", shortcut.title.toString());
                                        map.put("is_upadte", "true");
                                        mainHandler.post(new ReplaceRecommendShortcutRunnable(this, layout, view,
                                                bubbleTextView, shortcut));
                                        MobclickAgent.onEvent(this, "recommend_add_success", map);
                                        // The displaced item's row is deleted, and the
                                        // recommendation gets a new row in the same cell as a
                                        // desktop item.
                                        LauncherModel.deleteItemFromDatabase(this, info);
                                        LauncherModel.addItemToDatabase(this, shortcut, CONTAINER_DESKTOP, shortcut.screen,
                                                shortcut.cellX, shortcut.cellY);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the activity. Order matters: the instance and model attach first, then the views and
     * drag wiring, then the saved-state restore, which decides whether the loader starts here or
     * in onResume, and last the services, receivers and theme handling.
     */
    @Override
    @TargetApi(11)
    protected final void onCreate(Bundle state) {
        super.onCreate(state);
        AppUtils.init(this);
        // Extra bottom room is needed only when the bars are translucent and a navigation bar
        // exists.
        translucentBars = Platform.supportsTranslucentBars() && AppUtils.hasNavigationBar();
        bottomPadding = AppUtils.getNavigationBarHeight(this);
        // Published before anything else, so objects built below can reach the activity through
        // getInstance.
        instance = this;
        MobclickAgent.setDebugMode(false);
        MobclickAgent.updateOnlineConfig(this);
        if (LauncherApplication.isStrictModeEnabled()) {
            StrictModeHelper.enable(this);
        }
        // A changed or missing saved version name triggers the preferences' migration hook. A
        // failed package lookup leaves versionName null, which also counts as a change.
        LauncherPrefs prefs = LauncherPrefs.getInstance();
        String versionName = null;
        String savedVersionName = prefs.getVersionName();
        boolean sameVersion = false;
        try {
            versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            sameVersion = savedVersionName != null && savedVersionName.equals(versionName);
        } catch (Exception e) {
        }
        if (!sameVersion) {
            prefs.onVersionChanged(savedVersionName, versionName);
        }
        LauncherPrefs versionPrefs = LauncherPrefs.getInstance();
        int savedVersionCode = versionPrefs.getVersionCode();
        int versionCode = AppUtils.getVersionCode(this);
        // Version-code changes have their own hook, independent of the version-name check above.
        if (savedVersionCode != versionCode) {
            versionPrefs.onVersionCodeChanged(savedVersionCode, versionCode);
        }
        this.helper = LauncherHelper.create(this);
        windowFeatureSupported = LauncherUtils.checkWindowManager(getWindowManager(), WindowManager.class);
        LauncherApplication app = (LauncherApplication) getApplication();
        // Registers this activity as the model's callback target; onDestroy detaches it again.
        model = app.attachLauncher(this);
        iconCache = app.getIconCache();
        dragController = new DragController(this);
        inflater = getLayoutInflater();
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new LauncherAppWidgetHost(this);
        // The widget host listens from creation. onDestroy stops it, and restartAppWidgetListening
        // can start it again.
        appWidgetHost.startListening();
        // Static and instance flags start from known values here; statics may still hold an
        // earlier instance's values in the same process.
        shortcutMenuActive = false;
        editMode = false;
        loadingWorkspace = true;
        dispatchBlocked = false;
        firstStart = true;
        snowStarted = false;
        initialized = false;
        layoutRestored = false;
        refreshLocale();
        screenCount = ScreenSettings.getScreenCount(this);
        // Example: with nothing stored the index is 1, and with only one screen the clamp below
        // turns it into 0.
        int defaultScreenIndex = getSharedPreferences("screen_setting", Context.MODE_PRIVATE).getInt("default_screen", -1);
        if (defaultScreenIndex < 0) {
            defaultScreenIndex = 1;
        }
        defaultScreen = defaultScreenIndex;
        if (defaultScreenIndex >= screenCount) {
            defaultScreen = screenCount - 1;
        }
        currentScreen = defaultScreen;
        setContentView(R.layout.launcher);
        sharedPreferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPreferences.contains("merry_christmas")) {
            sharedPreferences.edit().remove("merry_christmas").commit();
        }
        DragController controller = dragController;
        FrameLayout wallpaperContainer = (FrameLayout) findViewById(R.id.wallpaper_container);
        wallpaperView = new WallpaperView(this);
        wallpaperContainer.addView(wallpaperView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The live wallpaper draws into the same container as the static wallpaper view.
        LiveWallpaperEngine.getInstance().attach(this, wallpaperContainer);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
        dragLayer.setup(this, controller);
        privacyView = (PrivacyView) dragLayer.findViewById(R.id.privacy);
        privacyView.setCallback(new AppChangeCallback(this));
        contentView = findViewById(R.id.content);
        searchBar = contentView.findViewById(R.id.workspace_search);
        searchBar.setOnClickListener(new SearchClickListener(this));
        searchBar.setOnLongClickListener(new IntelligentSearchLongClickListener(this));
        // Applies the stored search-bar choice, which also sets the workspace's top padding.
        if (LauncherPrefs.getInstance().isSearchBarShown()) {
            showSearchBar();
        } else {
            hideSearchBar();
        }
        hotseat = (Hotseat) findViewById(R.id.hotseat);
        if (hotseat != null) {
            hotseat.setup(this);
        }
        workspace.setHapticFeedbackEnabled(false);
        workspace.setOnLongClickListener(this);
        workspace.setDragController(controller);
        // Drag wiring: the workspace is the first drag source, the drag layer is the move target,
        // and the workspace is the scroll view. The workspace and the screen manager are both drop
        // targets and drag listeners.
        controller.addDragListener((DragListener) workspace);
        this.screenNumView = (ScreenNumView) findViewById(R.id.screen_view);
        this.screenNumView.setWorkspace(workspace);
        workspace.setScreenNumView(this.screenNumView);
        dropTargetBar = (DropTargetBar) findViewById(R.id.drop_target_bar);
        HomeShortcutDropTarget homeDropTarget = (HomeShortcutDropTarget) findViewById(R.id.to_home_drop_target);
        appsCustomizeHost = (AppsCustomizeHost) findViewById(R.id.apps_customize_pane);
        this.appsCustomizePagedView = (AppsCustomizePagedView) appsCustomizeHost
                .findViewById(R.id.apps_customize_pane_content);
        this.appsCustomizePagedView.setup(this, controller);
        coverContainer = (FrameLayout) findViewById(R.id.cover_container);
        controller.setDragSource((DragSource) workspace);
        controller.setMoveTarget(dragLayer);
        controller.setScrollView((View) workspace);
        controller.addDropTarget((DropTarget) workspace);
        screenPages = (ScreenPages) dragLayer.findViewById(R.id.screen_manager);
        controller.addDropTarget((DropTarget) screenPages);
        controller.addDragListener((DragListener) screenPages);
        screenManagerController = new ScreenManagerController(hotseat, workspace, this.screenNumView, screenPages, this);
        if (dropTargetBar != null) {
            dropTargetBar.setup(this, controller);
        }
        homeDropTarget.setup(this, controller);
        shortcutMenuContainer = (FrameLayout) findViewById(R.id.shortcutmenu);
        this.menuContainer = (ViewGroup) findViewById(R.id.menu);
        if (translucentBars) {
            // Leave room for the navigation bar below the content.
            FrameLayout.LayoutParams workspaceParams = (FrameLayout.LayoutParams) workspace.getLayoutParams();
            workspaceParams.setMargins(workspaceParams.leftMargin, workspaceParams.topMargin,
                    workspaceParams.rightMargin, workspaceParams.bottomMargin + bottomPadding);
            workspace.setLayoutParams(workspaceParams);
            FrameLayout.LayoutParams screenNumParams = (FrameLayout.LayoutParams) this.screenNumView.getLayoutParams();
            screenNumParams.setMargins(screenNumParams.leftMargin, screenNumParams.topMargin,
                    screenNumParams.rightMargin, screenNumParams.bottomMargin + bottomPadding);
            this.screenNumView.setLayoutParams(screenNumParams);
            // The dock and the shortcut menu grow by the bar height instead of taking a margin.
            FrameLayout.LayoutParams hotseatParams = (FrameLayout.LayoutParams) hotseat.getLayoutParams();
            hotseatParams.height += bottomPadding;
            hotseat.setLayoutParams(hotseatParams);
            this.appsCustomizePagedView.setPadding(0, 0, 0, bottomPadding);
            appsCustomizeHost.findViewById(R.id.paged_indicator).setPadding(0, 0, 0, bottomPadding);
            ((FrameLayout.LayoutParams) appsCustomizeHost.findViewById(R.id.cover_view).getLayoutParams()).bottomMargin = bottomPadding;
            findViewById(R.id.privacy_cover_view).setPadding(0, 0, 0, bottomPadding);
            screenPages.setPadding(0, 0, 0, bottomPadding);
            FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) shortcutMenuContainer.getLayoutParams();
            menuParams.height += bottomPadding;
            shortcutMenuContainer.setLayoutParams(menuParams);
            findViewById(R.id.shortcut_menu_content).setPadding(0, 0, 0, bottomPadding);
        }
        // Watches the provider, including descendant URIs. onDestroy unregisters it.
        getContentResolver().registerContentObserver(LauncherProvider.CONTENT_URI, true, favoritesObserver);
        // Read before the block below clears the flag, so a pending restart still skips
        // handleThemeIntent at the end of onCreate.
        boolean pendingRestart = LauncherPrefs.getInstance().isPendingRestart();
        this.savedState = state;
        Bundle restoredState = this.savedState;
        if (restoredState != null) {
            LauncherPrefs restartPrefs = LauncherPrefs.getInstance();
            // After a requested restart, the saved state is ignored apart from clearing the flag.
            if (restartPrefs.isPendingRestart()) {
                restartPrefs.setPendingRestart(false);
            } else {
                // A launcher saved while the drawer was up reopens on the drawer, without
                // animation.
                if (stateFromOrdinal(restoredState.getInt(RUNTIME_STATE, LauncherState.WORKSPACE.ordinal()))
                        == LauncherState.APPS_CUSTOMIZE) {
                    showAllApps(false);
                    isFirstBind = false;
                }
                shortcutMenuActive = false;
                int screen = restoredState.getInt(RUNTIME_STATE_CURRENT_SCREEN, -1);
                if (screen >= 0) {
                    workspace.setCurrentPage(screen);
                    this.screenNumView.setScreen(screenCount, screen);
                }
                long pendingAddContainer = restoredState.getLong(RUNTIME_STATE_PENDING_ADD_CONTAINER, -1L);
                int pendingAddScreen = restoredState.getInt(RUNTIME_STATE_PENDING_ADD_SCREEN, -1);
                // A pending add is restored only when both container and screen are set. Its cells
                // may be -1, in which case completeAdd searches for room later.
                if (pendingAddContainer != -1L && pendingAddScreen >= 0) {
                    addInfo.container = pendingAddContainer;
                    addInfo.screen = pendingAddScreen;
                    addInfo.cellX = restoredState.getInt(RUNTIME_STATE_PENDING_ADD_CELL_X);
                    addInfo.cellY = restoredState.getInt(RUNTIME_STATE_PENDING_ADD_CELL_Y);
                    restoring = true;
                }
                // restoring moves the loader to onResume. The platform delivers onActivityResult
                // before onResume, so the restored target is still in place when the result
                // arrives.
                if (restoredState.getBoolean(RUNTIME_STATE_PENDING_FOLDER_RENAME, false)) {
                    long folderId = restoredState.getLong(RUNTIME_STATE_PENDING_FOLDER_RENAME_ID);
                    renamingFolder = LauncherModel.getFolderById(this, Launcher.folders, folderId);
                    restoring = true;
                }
            }
        }
        if (this.appsCustomizePagedView != null) {
            AppsCustomizePagedView.onPackagesUpdated();
        }
        LauncherPrefs welcomePrefs = LauncherPrefs.getInstance();
        // The welcome screen is shown once; its flag is saved before the activity starts.
        if (!welcomePrefs.isWelcomeShown()) {
            welcomePrefs.setWelcomeShown();
            Intent intent = new Intent();
            intent.setClass(this, WelcomeActivity.class);
            startActivityForResult(intent, requestWelcome);
            showingWelcome = true;
        }
        // With a restore pending, onResume starts the loader instead.
        if (!restoring) {
            model.startLoader(this, true);
        }
        // Binds the custom widget service; onDestroy unbinds it.
        if (sailWidgetConnection == null) {
            Intent intent = new Intent("com.bribevex.app.sailwidget.service");
            intent.setClassName("com.bribevex.app.launcher", "com.bribevex.app.sailwidget.service.SailWidgetService");
            sailWidgetConnection = new SailWidgetServiceConnection(this);
            bindService(intent, sailWidgetConnection, Context.BIND_AUTO_CREATE);
        }
        // Until the drawer's apps are loaded, a spinner covers the drawer; hideAllAppsProgress
        // removes it.
        if (!model.isAllAppsLoaded()) {
            ViewGroup parent = (ViewGroup) this.appsCustomizePagedView.getParent();
            inflater.inflate(R.layout.custom_progressbar_layout, parent);
            CustomProgressBar progressBar = (CustomProgressBar) appsCustomizeHost
                    .findViewById(R.id.apps_customize_progressbar_lauyout);
            progressBar.setShowing(true);
            progressBar.start();
        }
        try {
            searchBuilder = new SpannableStringBuilder();
            Selection.setSelection(searchBuilder, 0);
        } catch (Exception e) {
        }
        // Registered here and unregistered in onDestroy. It is separate from launcherReceiver,
        // whose registration follows the window.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, filter);
        setMenuKeyFlag(true);
        recordDefaultHomeStats();
        // Below API 18, AppService is also started.
        if (Build.VERSION.SDK_INT < 18) {
            startService(new Intent(this, AppService.class));
        }
        if (!pendingRestart) {
            handleThemeIntent(getIntent());
        }
    }

    @Override
    public final boolean isShowingWelcome() {
        return showingWelcome;
    }

    /**
     * Runs once, when the preferences allow it. It sends one event when this package is a
     * preferred home, one when the clocker package is, and one when the clockscreen package is
     * installed.
     */
    private void recordDefaultHomeStats() {
        LauncherPrefs prefs = LauncherPrefs.getInstance();
        if (prefs.shouldReportDefault()) {
            prefs.markDefaultReported();
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            List<IntentFilter> filters = new ArrayList<>();
            filters.add(filter);
            String packageName = getPackageName();
            List<ComponentName> activities = new ArrayList<>();
            PackageManager packageManager = getPackageManager();
            packageManager.getPreferredActivities(filters, activities, packageName);
            for (ComponentName componentName : activities) {
                if (packageName.equals(componentName.getPackageName())) {
                    MobclickAgent.onEvent(this, "num_has_set_default");
                    continue;
                }
                if ("com.bribevex.app.clocker".equals(componentName.getPackageName())) {
                    MobclickAgent.onEvent(this, "num_clock_has_set_default");
                }
            }
            try {
                packageManager.getPackageInfo("com.bribevex.app.clockscreen", 0);
                MobclickAgent.onEvent(this, "num_clock_has_installed");
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Opens the notification panel through expandNotificationsPanel, looked up by reflection.
     * Every failure is only printed.
     */
    public final void expandStatusBar() {
        StatusBarManager statusBarManager = (StatusBarManager) getSystemService("statusbar");
        if (statusBarManager != null) {
            try {
                Class<?> clazz = Class.forName("android.app.StatusBarManager");
                if (statusBarManager != null) {
                    Method expandMethod = clazz.getMethod("expandNotificationsPanel");
                    expandMethod.setAccessible(true);
                    expandMethod.invoke(statusBarManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public final void openMenu() {
        openOptionsMenu();
    }

    /**
     * The first call, with no config yet, loads the stored one through LoadDataTask. Later calls
     * compare the current locale, mcc and mnc with it. On any difference the config is updated,
     * icons are flushed unless the stored locale was empty, and the new values are written on a
     * background thread.
     */
    final void refreshLocale() {
        if (localeConfig == null) {
            new LoadDataTask(this).execute();
        } else {
            Configuration configuration = getResources().getConfiguration();
            String previousLocale = localeConfig.locale;
            String locale = configuration.locale.toString();
            int previousMcc = localeConfig.mcc;
            int mcc = configuration.mcc;
            int previousMnc = localeConfig.mnc;
            int mnc = configuration.mnc;
            boolean wasEmpty = TextUtils.isEmpty(previousLocale);
            if (!locale.equals(previousLocale) || mcc != previousMcc || mnc != previousMnc) {
                localeConfig.locale = locale;
                localeConfig.mcc = mcc;
                localeConfig.mnc = mnc;
                if (!wasEmpty) {
                    iconCache.flush();
                }
                new WriteLocaleConfigThread(this, "WriteLocaleConfiguration", localeConfig).start();
            }
        }
    }

    /**
     * Reads the locale string, then the mcc and mnc ints, in the order writeLocaleConfiguration
     * writes them. A missing or short file leaves the remaining fields as they were.
     */
    static void readLocaleConfiguration(Context context, ConfigInfo configuration) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(context.openFileInput(PREFERENCES));
            configuration.locale = in.readUTF();
            configuration.mcc = in.readInt();
            configuration.mnc = in.readInt();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes locale, mcc and mnc in that order. An I/O error deletes the file, so a partial record
     * is never read back.
     */
    static void writeLocaleConfiguration(Context context, ConfigInfo configuration) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(context.openFileOutput(PREFERENCES, Context.MODE_PRIVATE));
            out.writeUTF(configuration.locale);
            out.writeInt(configuration.mcc);
            out.writeInt(configuration.mnc);
            out.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            context.getFileStreamPath(PREFERENCES).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final DragLayer getDragLayer() {
        return dragLayer;
    }

    static void setCurrentScreen(int screen) {
        synchronized (screenLock) {
            currentScreen = screen;
        }
    }

    /**
     * Finishes one add described by args. It returns the flag that onActivityResult passes on as
     * extendedDelay, which selects the longer spring-loaded exit delay. clearPending decides
     * whether addInfo is reset afterwards. It stays set for a widget pick, a shortcut pick and a
     * custom-widget bind, because each of these starts a second activity whose result still needs
     * the target. dragFromView, when given, is where the new view's fly-in starts.
     */
    private boolean completeAdd(PendingAddArguments args, View dragFromView) {
        boolean clearPending;
        boolean finishActivity;
        switch (args.requestCode) {
            case REQUEST_CREATE_SHORTCUT: {
                Intent data = args.intent;
                long container = args.container;
                int screen = args.screen;
                int cellX = args.cellX;
                int cellY = args.cellY;
                int[] cellXY = tempCellXY;
                int[] touchXY = addInfo.dropPos;
                CellLayout layout = getCellLayout(container, screen);
                ShortcutInfo info = model.infoFromShortcutIntent(this, data);
                if (info != null) {
                    View view = createShortcut(info);
                    boolean foundCellSpan;
                    boolean handled = false;
                    // A given cell may already hold an item. The shortcut then makes a new folder
                    // with that item, or joins the folder there; only otherwise is it placed in
                    // the cell.
                    if (cellX >= 0 && cellY >= 0) {
                        cellXY[0] = cellX;
                        cellXY[1] = cellY;
                        if (workspace.createUserFolderIfNecessary(view, container, layout, cellXY, 0.0F, true, null, null)) {
                            handled = true;
                        } else {
                            DragObject dragObject = new DragObject();
                            dragObject.dragInfo = info;
                            if (workspace.addToExistingFolderIfNecessary(layout, cellXY, 0.0F, dragObject, true)) {
                                handled = true;
                            }
                        }
                        foundCellSpan = true;
                    } else {
                        // With no cell given, the nearest vacant cell to the drop point is used,
                        // or the first cell that fits 1x1.
                        foundCellSpan = touchXY != null
                                ? layout.findNearestVacantArea(touchXY[0], touchXY[1], 1, 1, cellXY) != null
                                : layout.findCellForSpan(cellXY, 1, 1);
                    }
                    if (!handled) {
                        if (!foundCellSpan) {
                            showOutOfSpaceMessage();
                        } else {
                            LauncherModel.addItemToDatabase(this, info, container, screen, cellXY[0], cellXY[1]);
                            // While restoring, only the row is written; the loader started in
                            // onResume creates the view.
                            if (!restoring) {
                                workspace.addInScreen(view, container, screen, cellXY[0], cellXY[1], 1, 1,
                                        isWorkspaceLocked());
                            }
                        }
                    }
                }
                finishActivity = true;
                clearPending = true;
                break;
            }
            case REQUEST_CREATE_APPWIDGET:
                completeAddAppWidget(args.intent.getIntExtra("appWidgetId", -1), args.container, args.screen);
                finishActivity = true;
                clearPending = true;
                break;
            case REQUEST_PICK_APPLICATION: {
                Intent data = args.intent;
                long container = args.container;
                int screen = args.screen;
                int cellX = args.cellX;
                int cellY = args.cellY;
                int[] cellXY = tempCellXY;
                CellLayout layout = getCellLayout(container, screen);
                // A given cell is used as is. Otherwise a 1x1 cell is searched for, and a full
                // page ends the add with a toast.
                if (cellX >= 0 && cellY >= 0) {
                    cellXY[0] = cellX;
                    cellXY[1] = cellY;
                } else if (!layout.findCellForSpan(cellXY, 1, 1)) {
                    showOutOfSpaceMessage();
                    clearPending = true;
                    finishActivity = false;
                    break;
                }
                ShortcutInfo info = model.getShortcutInfo(getPackageManager(), data, this);
                if (info != null) {
                    info.setActivity(data.getComponent(),
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    info.container = -1L;
                    View view = workspace.addShortcutInScreen(info, layout, container, screen, isWorkspaceLocked(),
                            cellXY[0], cellXY[1]);
                    // With a drag source, the new icon flies from it to its cell.
                    if (dragFromView != null) {
                        animateToCell(dragFromView, view, screen, view);
                        clearPending = true;
                        finishActivity = false;
                        break;
                    }
                } else {
                    Log.e(LOG_TAG, "Couldn't find ActivityInfo for selected application: " + data);
                }
                clearPending = true;
                finishActivity = false;
                break;
            }
            case REQUEST_PROCESS_SHORTCUT:
                processShortcut(args.intent);
                clearPending = true;
                finishActivity = false;
                break;
            case REQUEST_PICK_APPWIDGET:
                // A picked widget is configured next or added now; addInfo is kept for the
                // configure result.
                addAppWidgetImpl(args.intent.getIntExtra("appWidgetId", -1), null);
                clearPending = false;
                finishActivity = false;
                break;
            case REQUEST_PICK_WALLPAPER:
                clearPending = true;
                finishActivity = false;
                break;
            case REQUEST_ADD_RECOMMEND_WIDGET: {
                // The class name arrives in EXTRA_RETURN_RESULT. It must name a CmaItemInfo with a
                // no-argument constructor, and any failure to build one is rethrown as a
                // RuntimeException.
                String className = args.intent.getStringExtra(Intent.EXTRA_RETURN_RESULT);
                long container = args.container;
                int screen = args.screen;
                CmaItemInfo itemInfo;
                try {
                    itemInfo = (CmaItemInfo) Class.forName(className).getDeclaredConstructor().newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    throw new RuntimeException(" this is a fatal error, you must check ");
                }
                int[] spans = {itemInfo.getSpanX(), itemInfo.getSpanY()};
                CellLayout layout = getCellLayout(container, screen);
                int[] cellXY = tempCellXY;
                int[] touchXY = addInfo.dropPos;
                boolean foundCellSpan;
                if (addInfo.cellX >= 0 && addInfo.cellY >= 0) {
                    cellXY[0] = addInfo.cellX;
                    cellXY[1] = addInfo.cellY;
                    foundCellSpan = true;
                } else {
                    foundCellSpan = touchXY != null
                            ? layout.findNearestVacantArea(touchXY[0], touchXY[1], spans[0], spans[1], cellXY) != null
                            : layout.findCellForSpan(cellXY, spans[0], spans[1]);
                }
                if (!foundCellSpan) {
                    showOutOfSpaceMessage();
                } else {
                    LauncherModel.addItemToDatabase(this, itemInfo, container, screen, cellXY[0], cellXY[1]);
                    if (!restoring) {
                        // The host view is inflated against the current page to get layout
                        // parameters, and then the item's layer goes inside it.
                        SailWidgetHostView hostView = (SailWidgetHostView) inflater.inflate(R.layout.cma_host_view,
                                (ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), false);
                        View layerView = inflateCmaLayer(itemInfo, hostView);
                        workspace.addInScreen(hostView, container, screen, cellXY[0], cellXY[1], itemInfo.spanX,
                                itemInfo.spanY, isWorkspaceLocked());
                        // For the memory-cleaning layer, the drop animation waits on the name
                        // view.
                        if (layerView instanceof CleanMemoryLayer) {
                            layerView = layerView.findViewById(R.id.cm_name);
                        }
                        if (dragFromView != null) {
                            animateToCell(dragFromView, hostView, screen, layerView);
                        }
                    }
                }
                finishActivity = true;
                clearPending = true;
                break;
            }
            case REQUEST_PICK_SHORTCUT:
                processShortcut(args.intent);
                clearPending = false;
                finishActivity = false;
                break;
            case REQUEST_BIND_SAIL_WIDGET:
                // A bound custom widget goes to its configure step next, so addInfo is kept.
                configureSailWidget(args.intent.getIntExtra("cmaWidgetId", -1), dragFromView);
                clearPending = false;
                finishActivity = false;
                break;
            case REQUEST_CREATE_SAIL_WIDGET:
                completeAddSailWidget(args.intent.getIntExtra("cmaWidgetId", -1), args.container, args.screen, true,
                        dragFromView);
                finishActivity = true;
                clearPending = true;
                break;
            default:
                clearPending = true;
                finishActivity = false;
                break;
        }
        if (clearPending) {
            resetAddInfo();
        }
        return finishActivity;
    }

    /**
     * Every result first ends the wait. The welcome result shows the page indicator again and runs
     * WelcomeFinishedRunnable on a new thread. A successful result with an add target becomes
     * PendingAddArguments, which is queued while loading and completed otherwise. Cancelled widget
     * flows give back their allocated ids. Component picks go to the drawer and folder results to
     * the open folder. Last, a drop in the spring-loaded drawer state is ended, later if
     * completeAdd asked for it.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        waitingForResult = false;
        boolean finishActivity = false;
        if (requestWelcome == requestCode) {
            showingWelcome = false;
            new Thread(new WelcomeFinishedRunnable(this)).start();
            if (currentState == LauncherState.WORKSPACE && screenNumView.getVisibility() != View.VISIBLE) {
                screenNumView.setVisibility(View.VISIBLE);
            }
        } else if (resultCode == RESULT_OK && addInfo.container != -1L) {
            PendingAddArguments args = new PendingAddArguments();
            args.requestCode = requestCode;
            args.intent = data;
            args.container = addInfo.container;
            args.screen = addInfo.screen;
            args.cellX = addInfo.cellX;
            args.cellY = addInfo.cellY;
            // waitingForResult is already false here, so only loading can lock the workspace.
            if (isWorkspaceLocked()) {
                pendingActions.add(args);
            } else {
                finishActivity = completeAdd(args, null);
            }
        } else if ((requestCode == REQUEST_BIND_SAIL_WIDGET || requestCode == REQUEST_CREATE_SAIL_WIDGET)
                && resultCode == RESULT_CANCELED) {
            int widgetId;
            // The id to release arrives in the result's cmaWidgetId extra.
            if (data != null && (widgetId = data.getIntExtra("cmaWidgetId", -1)) != -1 && sailWidgetHost != null) {
                sailWidgetHost.deleteSailWidgetId(widgetId);
            }
        } else if ((requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET)
                && resultCode == RESULT_CANCELED) {
            int appWidgetId;
            if (data != null && (appWidgetId = data.getIntExtra("appWidgetId", -1)) != -1) {
                appWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_COMPONENT) {
            ComponentName componentName = data.getComponent();
            appsCustomizePagedView.onComponentPicked(componentName);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_FOLDER_RESULT) {
            Folder openFolder = workspace.getOpenFolder();
            if (openFolder instanceof FolderExtend) {
                ((FolderExtend) openFolder).onResult(data);
            }
        }
        exitSpringLoadedDragModeDelayed(resultCode != RESULT_CANCELED, finishActivity);
    }

    /**
     * Resumes the launcher. It starts the live wallpaper or the loader when due, releases the last
     * pressed icon, prepares the first draw, empties the search buffer and posts the startup task.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        if (showingWelcome) {
            screenNumView.setVisibility(View.INVISIBLE);
        }
        // A wallpaper whose blur needs refreshing also stops the live wallpaper and clears its
        // stored settings.
        if (BlurWallpaper.needsRefresh(this)) {
            stopLiveWallpaper();
        }
        // The live wallpaper starts 500 ms after a resume from the stopped state. It must be
        // enabled and not yet started, the welcome screen must be gone, and loading must have
        // finished.
        if (LauncherPrefs.getInstance().isLiveWallpaperEnabled() && !snowStarted && stopped && !showingWelcome
                && !loadingWorkspace) {
            Log.i("app2", "onResume start snow");
            snowStarted = true;
            mainHandler.postDelayed(new LiveWallpaperRunnable(this), 500L);
        }
        LiveWallpaperEngine.getInstance().setVisible(isLiveWallpaperVisible());
        isPaused = false;
        stopped = false;
        // A restore from onCreate or a setLoadOnResume request restarts the loader now; the
        // workspace stays locked again until binding finishes.
        if (restoring || resumePending) {
            loadingWorkspace = true;
            model.startLoader(this, true);
            restoring = false;
            resumePending = false;
        }
        if (lastClickedIcon != null) {
            lastClickedIcon.setStayPressed(false);
        }
        appsCustomizeHost.resume();
        // Once loading is done, FirstDrawListener hooks the workspace's next draw.
        if (!loadingWorkspace) {
            ViewTreeObserver observer = workspace.getViewTreeObserver();
            observer.addOnPreDrawListener(new FirstDrawListener(this, workspace));
        }
        // The type-to-search buffer starts empty on each resume.
        searchBuilder.clear();
        searchBuilder.clearSpans();
        Selection.setSelection(searchBuilder, 0);
        if (this.shortcutMenuHelper != null && this.shortcutMenuHelper.isShowing()) {
            ShortcutMenu.refresh();
        }
        if (workspace != null) {
            workspace.resume();
        }
        dropTargetBar.refresh();
        DeviceMenuHelper.update(this);
        mainHandler.post(new StartupTaskRunnable(this));
    }

    /**
     * Cancels any drawer touch and any drag, so neither carries over while paused.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        appsCustomizePagedView.cancelTouch();
        isPaused = true;
        dragController.cancelDrag();
    }

    /**
     * During a privacy transition every key is consumed. With the privacy view up, only Back acts,
     * closing the view, and every key is consumed. Otherwise a printable, non-whitespace key that
     * nothing else handled, with no full-screen input method, goes through TextKeyListener into
     * searchBuilder and opens search with that text. A long press of Menu is consumed without
     * action.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (isPrivacyTransition) {
            handled = true;
        } else if (isPrivacyViewShown()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hidePrivacyView();
            }
            handled = true;
        } else {
            if (appsCustomizePagedView != null) {
                appsCustomizePagedView.cancelTouch();
            }
            int uniChar = event.getUnicodeChar();
            boolean superHandled = super.onKeyDown(keyCode, event);
            boolean isKeyNotWhitespace = uniChar > 0 && !Character.isWhitespace(uniChar);
            // Typing on the workspace starts a search with the typed text.
            if (!superHandled
                    && !((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isFullscreenMode()
                    && isKeyNotWhitespace
                    && TextKeyListener.getInstance().onKeyDown(workspace, searchBuilder, keyCode, event)
                    && searchBuilder != null && searchBuilder.length() > 0) {
                handled = onSearchRequested();
            } else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
                handled = true;
            } else {
                handled = superHandled;
            }
        }
        return handled;
    }

    /**
     * Maps a saved ordinal back to a state; an unknown ordinal gives WORKSPACE.
     */
    private static LauncherState stateFromOrdinal(int ordinal) {
        LauncherState state = LauncherState.WORKSPACE;
        LauncherState[] states = LauncherState.values();
        for (int i = 0; i < states.length; i++) {
            if (states[i].ordinal() == ordinal) {
                state = states[i];
                break;
            }
        }
        return state;
    }

    public final WallpaperView getWallpaperView() {
        return wallpaperView;
    }

    public final View getSearchBar() {
        return searchBar;
    }

    public final void addSearchBar() {
        if (searchBar.isShown()) {
            Toast.makeText(this, R.string.intelligent_search_already_exist, 100).show();
        } else {
            showSearchBar();
        }
    }

    /**
     * The workspace's top padding is the search-bar height resource while the bar shows, and the
     * status-bar height once hideSearchBar runs. The choice is stored for the next onCreate.
     */
    public void showSearchBar() {
        if (workspace != null) {
            int paddingTop = getResources().getDimensionPixelSize(R.dimen.workspace_padding_top_height);
            searchBar.clearAnimation();
            searchBar.setVisibility(View.VISIBLE);
            int paddingLeft = workspace.getPaddingLeft();
            int paddingRight = workspace.getPaddingRight();
            int paddingBottom = workspace.getPaddingBottom();
            workspace.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            LauncherPrefs.getInstance().setSearchBarShown(true);
        }
    }

    public final void hideSearchBar() {
        if (workspace != null) {
            int paddingTop = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            searchBar.clearAnimation();
            searchBar.setVisibility(View.GONE);
            int paddingLeft = workspace.getPaddingLeft();
            int paddingRight = workspace.getPaddingRight();
            int paddingBottom = workspace.getPaddingBottom();
            workspace.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            LauncherPrefs.getInstance().setSearchBarShown(false);
        }
    }

    public final void showContent() {
        if (contentView != null) {
            contentView.clearAnimation();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates against the current page, so the view gets that page's layout parameters without
     * being attached to it.
     */
    final View createShortcut(ShortcutInfo info) {
        return createShortcut((ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), info);
    }

    /**
     * Every shortcut view sends clicks to onClick and gets the small-icon offset as drawable
     * padding.
     */
    final View createShortcut(ViewGroup parent, ShortcutInfo info) {
        BubbleTextView view = (BubbleTextView) inflater.inflate(R.layout.application, parent, false);
        view.applyFromShortcutInfo(info, iconCache);
        view.setOnClickListener(this);
        applyIconTopOffset(view, true);
        return view;
    }

    /**
     * Creates a folder in the first free 1x1 cell of the workspace's folder target page and fills
     * it with shortcut copies of the apps. A full page only shows a toast.
     */
    public final void createFolderWithApps(AppInfo[] apps, CharSequence title) {
        int[] cellXY = new int[2];
        int screen = workspace.getFolderTargetScreen();
        CellLayout layout = (CellLayout) workspace.getChildAt(screen);
        if (!layout.findCellForSpan(cellXY, 1, 1)) {
            showOutOfSpaceMessage();
        } else {
            FolderIcon folderIcon = addFolder(layout, CONTAINER_DESKTOP, screen, cellXY[0], cellXY[1], title, "");
            for (int i = 0; i < apps.length; i++) {
                folderIcon.addItem(apps[i].makeShortcut());
            }
        }
    }

    /**
     * Removals run with suppressUpdate set and additions with it cleared, so only the additions
     * run with updates on.
     */
    public static void updateFolderItems(Folder folder, ArrayList<ShortcutInfo> added, ArrayList<ShortcutInfo> removed) {
        FolderIcon folderIcon = folder.folderIcon;
        folder.suppressUpdate = true;
        for (ShortcutInfo info : removed) {
            folderIcon.removeItem(info);
        }
        folder.suppressUpdate = false;
        for (ShortcutInfo info : added) {
            folderIcon.addItem(info);
        }
    }

    /**
     * Adds the widget's default padding to its minimum size and converts the result to cells; the
     * padding is zero before ICS MR1. Example: 250 x 110 px with 8 px of padding on each side
     * becomes 266 x 126 px before conversion.
     */
    @TargetApi(15)
    private int[] getSpanForWidget(ComponentName component, int minWidth, int minHeight) {
        Rect padding;
        if (ApiLevel.atLeastIcsMr1()) {
            padding = AppWidgetHostView.getDefaultPaddingForWidget(this, component, null);
        } else {
            padding = new Rect(0, 0, 0, 0);
        }
        int width = padding.left + minWidth + padding.right;
        int height = padding.top + minHeight + padding.bottom;
        return CellLayout.rectToCell(getResources(), width, height);
    }

    /**
     * minResize sizes exist only from ICS on, so earlier versions use the plain minimum size.
     */
    @TargetApi(14)
    final int[] getMinSpanForWidget(AppWidgetProviderInfo info) {
        return ApiLevel.atLeastIcs() ? getSpanForWidget(info.provider, info.minResizeWidth, info.minResizeHeight)
                : getSpanForWidget(info.provider, info.minWidth, info.minHeight);
    }

    /**
     * Places a bound app widget, with spans from its minimum size and the cell from addInfo or a
     * search. With no room, the id is released on a background thread and a toast shows. Otherwise
     * the row is written and, unless restoring, the host view is created, tagged, added to the
     * page and registered for auto-advance. Errors while adding the view are dropped.
     */
    private void completeAddAppWidget(int appWidgetId, long container, int screen) {
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        CellLayout layout = getCellLayout(container, screen);
        int[] spans = getSpanForWidget(appWidgetInfo.provider, appWidgetInfo.minWidth, appWidgetInfo.minHeight);
        int[] cellXY = tempCellXY;
        int[] touchXY = addInfo.dropPos;
        boolean foundCellSpan;
        if (addInfo.cellX >= 0 && addInfo.cellY >= 0) {
            cellXY[0] = addInfo.cellX;
            cellXY[1] = addInfo.cellY;
            foundCellSpan = true;
        } else {
            foundCellSpan = touchXY != null
                    ? layout.findNearestVacantArea(touchXY[0], touchXY[1], spans[0], spans[1], cellXY) != null
                    : layout.findCellForSpan(cellXY, spans[0], spans[1]);
        }
        if (!foundCellSpan) {
            if (appWidgetId != -1) {
                new DeleteAppWidgetThread(this, "deleteAppWidgetId", appWidgetId).start();
            }
            showOutOfSpaceMessage();
        } else {
            LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(appWidgetId);
            launcherInfo.spanX = spans[0];
            launcherInfo.spanY = spans[1];
            LauncherModel.addItemToDatabase(this, launcherInfo, container, screen, cellXY[0], cellXY[1]);
            if (!restoring) {
                launcherInfo.hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
                launcherInfo.hostView.setAppWidget(appWidgetId, appWidgetInfo);
                launcherInfo.hostView.setTag(launcherInfo);
                try {
                    workspace.addInScreen(launcherInfo.hostView, container, screen, cellXY[0], cellXY[1],
                            launcherInfo.spanX, launcherInfo.spanY, isWorkspaceLocked());
                } catch (Exception e) {
                }
                addWidgetToAutoAdvanceIfNeeded(launcherInfo.hostView, appWidgetInfo);
            }
        }
    }

    /**
     * Stops the engine and forgets the stored live wallpaper and its path.
     */
    public static void stopLiveWallpaper() {
        LiveWallpaperEngine.getInstance().reset();
        LauncherPrefs.getInstance().clearLiveWallpaper();
        LauncherPrefs.getInstance().clearLiveWallpaperPath();
    }

    /**
     * The receiver for screen, unlock, theme, wallpaper and connectivity broadcasts follows the
     * window: it is registered here and unregistered on detach.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.bribevex.theme.applytheme");
        filter.addAction("com.bribevex.theme.defaulttheme");
        filter.addAction("com.bribevex.theme.applyiconmat");
        filter.addAction("sail.theme.apply.active");
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(launcherReceiver, filter);
        receiverRegistered = true;
        windowVisible = true;
        Log.i("app2", "onAttachedToWindow");
    }

    /**
     * Detaching also stops widget auto-advance through updateRunning.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windowVisible = false;
        dragLayer.clearAllResizeFrames();
        if (receiverRegistered) {
            unregisterReceiver(launcherReceiver);
            receiverRegistered = false;
        }
        Log.i("app2", "onDetachedFromWindow");
        updateRunning();
    }

    /**
     * Any visibility other than VISIBLE counts as hidden for auto-advance.
     */
    public final void updateWindowVisibility(int visibility) {
        windowVisible = visibility == View.VISIBLE;
        updateRunning();
    }

    /**
     * Measures the wallpaper's colour on a new thread using WallpaperColorTask.
     */
    static void startWallpaperColorTask(Launcher launcher) {
        new Thread(new WallpaperColorTask(launcher)).start();
    }

    /**
     * Picks icon label colours from the stored wallpaper luminance. Example: 200 is above 195, so
     * icon_text_color_wallpaper is used; 120 gives -1, which is opaque white. An
     * action_theme_changed broadcast follows either way.
     */
    static void applyWallpaperTextColor(Launcher launcher) {
        float luminance = LauncherPrefs.getInstance().getWallpaperLuminance();
        int color = launcher.getResources().getColor(R.color.icon_text_color_wallpaper);
        // Bright wallpapers get the dark text color.
        if (luminance > 195.0F) {
            Log.i("app2", "black");
            launcher.workspace.setIconTextColor(color);
            launcher.appsCustomizeHost.setIconTextColor(color);
        } else {
            Log.i("app2", "white");
            launcher.workspace.setIconTextColor(-1);
            launcher.appsCustomizeHost.setIconTextColor(-1);
        }
        Intent intent = new Intent();
        intent.setAction("action_theme_changed");
        launcher.sendBroadcast(intent);
    }

    static void startAdvanceTimer(Launcher launcher) {
        launcher.sendAdvanceMessage(launcher.advanceInterval);
    }

    /**
     * Replaces any pending advance tick with one after delay, and records now as the last advance;
     * updateRunning uses that time to work out how much is left.
     */
    private void sendAdvanceMessage(long delay) {
        mainHandler.removeMessages(advanceMessage);
        Message message = mainHandler.obtainMessage(advanceMessage);
        mainHandler.sendMessageDelayed(message, delay);
        lastAdvanceTime = System.currentTimeMillis();
    }

    public static final boolean isWindowFeatureSupported() {
        return windowFeatureSupported;
    }

    /**
     * Auto-advance runs only while the window and workspace are visible and at least one advancing
     * widget exists. On a change to running, the tick is scheduled after the saved remainder, or
     * after a full interval when there is none. On a change to stopped, the remainder is saved and
     * the what-1 and what-0 messages are dropped. Example: stopping 7 s after the last advance
     * saves 13000 ms; stopping 25 s after saves 0.
     */
    final void updateRunning() {
        boolean autoAdvanceRunning;
        if (windowVisible && workspaceVisible && !widgetViewInfoMap.isEmpty()) {
            autoAdvanceRunning = true;
        } else {
            autoAdvanceRunning = false;
        }
        if (autoAdvanceRunning != widgetAdvanceActive) {
            widgetAdvanceActive = autoAdvanceRunning;
            if (autoAdvanceRunning) {
                sendAdvanceMessage(remainingAdvanceTime == -1L ? advanceInterval : remainingAdvanceTime);
            } else {
                if (!widgetViewInfoMap.isEmpty()) {
                    remainingAdvanceTime = Math.max(0L, advanceInterval - (System.currentTimeMillis() - lastAdvanceTime));
                }
                mainHandler.removeMessages(advanceMessage);
                mainHandler.removeMessages(0);
            }
        }
    }

    /**
     * Registers a widget whose autoAdvanceViewId names an Advanceable view; before Honeycomb
     * nothing is registered. On JB MR1 and later, the view is also told that the host will advance
     * it.
     */
    @SuppressLint("NewApi")
    private void addWidgetToAutoAdvanceIfNeeded(View hostView, AppWidgetProviderInfo appWidgetInfo) {
        if (ApiLevel.atLeastHoneycomb() && appWidgetInfo != null && appWidgetInfo.autoAdvanceViewId != -1) {
            View advanceView = hostView.findViewById(appWidgetInfo.autoAdvanceViewId);
            if (advanceView instanceof Advanceable) {
                widgetViewInfoMap.put(hostView, appWidgetInfo);
                if (ApiLevel.atLeastJellyBeanMr1()) {
                    ((Advanceable) advanceView).fyiWillBeAdvancedByHostKThx();
                }
                updateRunning();
            }
        }
    }

    /**
     * Removes the widget from auto-advance, recomputes whether ticks still run, and detaches the
     * host view from the item.
     */
    public final void removeAppWidget(LauncherAppWidgetInfo launcherInfo) {
        AppWidgetHostView hostView = launcherInfo.hostView;
        if (widgetViewInfoMap.containsKey(hostView)) {
            widgetViewInfoMap.remove(hostView);
            updateRunning();
        }
        launcherInfo.hostView = null;
    }

    final void showOutOfSpaceMessage() {
        Toast.makeText(this, getString(R.string.out_of_space), Toast.LENGTH_SHORT).show();
    }

    public final LauncherAppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public final AppsCustomizePagedView getAppsCustomizePagedView() {
        return appsCustomizePagedView;
    }

    public final LauncherModel getModel() {
        return model;
    }

    public final IconCache getIconCache() {
        return iconCache;
    }

    /**
     * Closes menus and panels and ends any wait for a result, which unlocks the workspace unless
     * it is loading.
     */
    public final void closeSystemDialogs() {
        getWindow().closeAllPanels();
        waitingForResult = false;
    }

    /**
     * A theme action arrives either as the intent's action or, for ACTION_MAIN, in its action
     * extra. For the three theme actions, the workspace is shown without animation and the intent,
     * with its action rewritten, goes straight to launcherReceiver as if it had been broadcast.
     */
    private void handleThemeIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_MAIN.equals(action)) {
                action = intent.getStringExtra("action");
            }
            if ("com.bribevex.theme.applytheme".equals(action) || "com.bribevex.theme.defaulttheme".equals(action)
                    || "com.bribevex.theme.applyiconmat".equals(action)) {
                showWorkspace(false);
                intent.setAction(action);
                if (launcherReceiver != null) {
                    launcherReceiver.onReceive(this, intent);
                }
            }
        }
    }

    /**
     * Closes the app chooser, the launcher menu and any folder, then returns to the workspace, all
     * without animation.
     */
    public final void dismissPopups() {
        if (appChooser != null) {
            appChooser.dismiss(false);
        }
        if (launcherMenu != null && launcherMenu.isShowing()) {
            launcherMenu.hide(false, -1L);
        }
        closeFolder(false);
        showWorkspace(false);
    }

    /**
     * Handles a new HOME or theme intent on the running launcher. It closes popups and the
     * selection layout and applies theme intents. For ACTION_MAIN it also returns to the
     * workspace, possibly on the default page, and may offer the default-launcher tip.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showingWelcome = false;
        if (currentState == LauncherState.WORKSPACE) {
            screenNumView.setVisibility(View.VISIBLE);
        }
        if (intent.hasCategory(Intent.CATEGORY_HOME) && launcherMenu != null && launcherMenu.isShowing()) {
            launcherMenu.hide(false, -1L);
        }
        if (appChooser != null) {
            appChooser.dismiss(false);
        }
        hideSelectAppLayout(false);
        handleThemeIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            closeSystemDialogs();
            boolean backFromTheme = intent.getBooleanExtra("back_from_theme", false);
            // When the intent lacks BROUGHT_TO_FRONT, the launcher was already in front when home
            // was pressed.
            boolean alreadyOnHome = (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                    != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            Folder openFolder = workspace.getOpenFolder();
            workspace.exitWidgetResizeMode();
            // A home press on an idle workspace goes to the default page, animated unless the
            // activity is stopped. A return from the theme screen keeps the current page.
            if (alreadyOnHome && currentState == LauncherState.WORKSPACE && !workspace.isSwitchingState()
                    && openFolder == null && !backFromTheme) {
                workspace.moveToDefaultScreen(!stopped);
            }
            closeFolder(false);
            resumeSpringLoaded();
            // Intents from the drawer leave the current surface as it is. Others return to the
            // workspace, animated only when the launcher was already in front and show_anim allows
            // it.
            if (!intent.getBooleanExtra("from_drawer", false)) {
                boolean animate = intent.getBooleanExtra("show_anim", true);
                showWorkspace(alreadyOnHome && animate);
            }
            ViewHelper.setAlpha(workspace, 1.0F);
            View decorView = getWindow().peekDecorView();
            if (decorView != null && decorView.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
            // Coming back from another app resets the drawer.
            if (!alreadyOnHome && appsCustomizeHost != null) {
                appsCustomizeHost.reset();
            }
            if (isPrivacyViewShown()) {
                privacyOnAllApps = false;
                hidePrivacyView();
            }
            boolean[] flags = this.homeChoiceFlags;
            flags[0] = false;
            flags[1] = false;
            flags[1] = AppUtils.isLauncherDefault(this);
            // One named device model is treated as already having a default home.
            if ("Lenovo A820".equalsIgnoreCase(Build.MODEL)) {
                flags[0] = true;
            } else if (DeviceMenuHelper.hidesMenu()) {
                // Devices where DeviceMenuHelper hides the menu count as having no default home.
                flags[0] = false;
            } else {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                // Resolving HOME lands in the platform's "android" package when the system would
                // ask the user to choose, so any other package means a default is set.
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(homeIntent, 0);
                if (resolveInfo != null && resolveInfo.activityInfo != null
                        && !resolveInfo.activityInfo.packageName.equals("android")) {
                    flags[0] = true;
                }
            }
            if (!this.homeChoiceFlags[1] && !this.homeChoiceFlags[0]) {
                // Suggest setting this launcher as default after a few home presses.
                DefaultLauncherTip tip = new DefaultLauncherTip(this);
                // Each qualifying home press is counted. Example: on the third press, with
                // shouldShow true, the tip is posted 250 ms later, once per activity instance.
                int launchCount = tip.getCount() + 1;
                tip.setCount(launchCount);
                if (launchCount >= 3 && tip.shouldShow() && !tipDialogShown) {
                    tipDialogShown = true;
                    workspace.postDelayed(new ShowDefaultTipRunnable(this, tip), tipDelay);
                }
            }
        }
    }

    /**
     * Only stored here; finishBindingItems applies it once the views exist.
     */
    @Override
    protected final void onRestoreInstanceState(Bundle state) {
        this.savedInstanceState = state;
    }

    /**
     * Saves the page and the surface. The privacy view is closed first unless the one-shot skip is
     * set. The add and rename targets are saved only while a result is awaited, matching what
     * onCreate restores.
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        outState.putInt(RUNTIME_STATE_CURRENT_SCREEN, workspace.getCurrentPage());
        outState.putInt(RUNTIME_STATE, currentState.ordinal());
        if (!skipRestoreOnSave && isPrivacyViewShown()) {
            hidePrivacyView();
        }
        skipRestoreOnSave = false;
        if (addInfo.container != -1L && addInfo.screen >= 0 && waitingForResult) {
            outState.putLong(RUNTIME_STATE_PENDING_ADD_CONTAINER, addInfo.container);
            outState.putInt(RUNTIME_STATE_PENDING_ADD_SCREEN, addInfo.screen);
            outState.putInt(RUNTIME_STATE_PENDING_ADD_CELL_X, addInfo.cellX);
            outState.putInt(RUNTIME_STATE_PENDING_ADD_CELL_Y, addInfo.cellY);
        }
        if (renamingFolder != null && waitingForResult) {
            outState.putBoolean(RUNTIME_STATE_PENDING_FOLDER_RENAME, true);
            outState.putLong(RUNTIME_STATE_PENDING_FOLDER_RENAME_ID, renamingFolder.id);
        }
    }

    /**
     * Tears down in this order: observers, receivers and the load task, then the widget service
     * binding, the base class, the live wallpaper, queued messages, the model's loader, caches,
     * the widget host, the remaining receivers and the views. instance is cleared near the end,
     * after which the static helpers that check it do nothing.
     */
    @Override
    public final void onDestroy() {
        unreadObserver.unregister();
        if (bubbleReceiver != null) {
            unregisterReceiver(bubbleReceiver);
            bubbleReceiver = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (sailWidgetConnection != null) {
            unbindService(sailWidgetConnection);
            sailWidgetConnection = null;
        }
        super.onDestroy();
        snowStarted = false;
        LiveWallpaperEngine.getInstance().release();
        mainHandler.removeMessages(advanceMessage);
        mainHandler.removeMessages(0);
        workspace.removeCallbacks(workspaceRefreshRunnable);
        LauncherApplication app = (LauncherApplication) getApplication();
        model.stopLoader();
        // Detaching tells the application that no launcher is attached.
        app.attachLauncher(null);
        IconResources.clear();
        BlurWallpaper.release();
        // Stopping the host may throw a NullPointerException, which is only logged.
        try {
            appWidgetHost.stopListening();
        } catch (NullPointerException ex) {
            Log.w(LOG_TAG, "problem while stopping AppWidgetHost during Launcher destruction", ex);
        }
        appWidgetHost = null;
        widgetViewInfoMap.clear();
        TextKeyListener.getInstance().release();
        if (model != null) {
            model.releaseCallbacks();
        }
        getContentResolver().unregisterContentObserver(favoritesObserver);
        unregisterReceiver(closeDialogReceiver);
        ((ViewGroup) workspace.getParent()).removeAllViews();
        workspace.removeAllViews();
        workspace = null;
        dragController = null;
        instance = null;
        ValueAnim.clearAll();
        launcherMenu = null;
        shortcutMenuHelper = null;
        DeviceMenuHelper.release();
        removeDialog(allAppsWaitDialog);
        if (recommendApps != null) {
            recommendApps.clear();
            recommendApps = null;
        }
        // The static store flag is reset, so a later instance starts without the store route.
        RecommendApp.useGooglePlay = false;
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
    }

    @Override
    protected final void onStop() {
        stopped = true;
        // closeFolderOnStop is one-shot and cleared on every stop.
        if (closeFolderOnStop && launcherMenu != null) {
            launcherMenu.hide(false, -1L);
        }
        closeFolderOnStop = false;
        DeviceMenuHelper.update(this);
        LiveWallpaperEngine.getInstance().setVisible(isLiveWallpaperVisible());
        super.onStop();
    }

    public final DragController getDragController() {
        return dragController;
    }

    /**
     * A non-negative request code marks the launcher as waiting, which locks the workspace until
     * onActivityResult. A missing activity ends the wait and is thrown on to the caller. Negative
     * codes expect no result and pass straight through.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode >= 0) {
            waitingForResult = true;
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                waitingForResult = false;
                throw e;
            }
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Shows the workspace, then starts a search. With no initial query the typed buffer is used,
     * and default app data is tagged with source launcher-search. A failure to start only shows a
     * toast.
     */
    @Override
    public final void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
            boolean globalSearch) {
        showWorkspace(true);
        String query = initialQuery == null ? searchBuilder.toString() : initialQuery;
        Bundle searchData;
        if (appSearchData == null) {
            searchData = new Bundle();
            searchData.putString("source", "launcher-search");
        } else {
            searchData = appSearchData;
        }
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        try {
            searchManager.startSearch(query, selectInitialQuery, getComponentName(), searchData, globalSearch);
        } catch (Exception e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * showLauncherMenu returns false on every path, so the platform options menu is never shown;
     * the launcher's own menu is toggled instead.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return showLauncherMenu();
    }

    /**
     * Gives the scroll state of whichever surface is up: the drawer host while the drawer shows,
     * otherwise the page indicator. It is false when that view is missing.
     */
    public final boolean isPageScrolling() {
        if (isAllAppsVisible()) {
            if (appsCustomizeHost != null) {
                return appsCustomizeHost.isScrolling();
            }
        } else if (screenNumView != null) {
            return screenNumView.isScrolling();
        }
        return false;
    }

    public final boolean isOptionsMenuBlocked() {
        isAllAppsVisible();
        return false;
    }

    /**
     * While the drawer host animates, nothing is prepared and false is returned. Otherwise menu
     * group 1 shows only while the drawer host is not visible, and before Honeycomb every
     * preparation after the first toggles the launcher menu.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = false;
        super.onPrepareOptionsMenu(menu);
        if (!appsCustomizeHost.isAnimating()) {
            if (appsCustomizeHost.getVisibility() != View.VISIBLE) {
                result = true;
            }
            menu.setGroupVisible(1, result);
            if (!ApiLevel.atLeastHoneycomb() && optionsPrepared) {
                showLauncherMenu();
            }
            optionsPrepared = true;
            result = true;
        }
        return result;
    }

    /**
     * Does nothing during a drag. With a folder open, an extended folder shows its own menu.
     * Otherwise the launcher menu is created once and then toggled, but only when nothing else is
     * in front: no scrolling, picker, chooser, drawer, lock, edit mode, zoomed screen manager or
     * shortcut menu.
     */
    private boolean showLauncherMenu() {
        if (dragController == null || !dragController.isDragging()) {
            if (workspace.getOpenFolder() != null) {
                Folder folder = workspace.getOpenFolder();
                if (folder instanceof FolderExtend) {
                    ((FolderExtend) folder).showMenu();
                }
            } else if (!isPageScrolling() && getSelectAppLayout() == null && getAppPicker() == null
                    && appChooser == null && !isAllAppsVisible() && !isWorkspaceLocked() && isWorkspaceVisible()
                    && !workspace.isEditing() && !ScreenManagerController.zoomed && !shortcutMenuActive) {
                if (this.launcherMenu == null) {
                    this.launcherMenu = new LauncherMenu(this, this);
                }
                LauncherMenu menu = this.launcherMenu;
                if (!menu.isShowing()) {
                    menu.show(ApiLevel.atLeastHoneycomb());
                } else {
                    menu.dismiss();
                }
            }
        }
        return false;
    }

    /**
     * Item 2 returns to the workspace and opens the wallpaper chooser for a result; other items go
     * to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case 2:
                showWorkspace(true);
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                        getText(R.string.chooser_wallpaper)), REQUEST_PICK_WALLPAPER);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Starts a global search with the typed text and uses the fast fade transition.
     */
    @Override
    public final boolean onSearchRequested() {
        startSearch(null, false, null, true);
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
        return true;
    }

    /**
     * True while loading or while waiting for a result. Meanwhile onActivityResult queues adds and
     * long presses are ignored.
     */
    public final boolean isWorkspaceLocked() {
        return loadingWorkspace || waitingForResult;
    }

    /**
     * Marks the add target as unset: -1 in every field and no drop point.
     */
    private void resetAddInfo() {
        addInfo.container = -1L;
        addInfo.screen = -1;
        addInfo.cellY = -1;
        addInfo.cellX = -1;
        addInfo.spanY = -1;
        addInfo.spanX = -1;
        addInfo.dropPos = null;
    }

    /**
     * A widget with a configure activity has that activity started with REQUEST_CREATE_APPWIDGET
     * and finishes in completeAdd when it returns. Otherwise the widget is placed now, in
     * pendingInfo's container and screen or in addInfo's when there is no pendingInfo, and
     * spring-loaded mode is left.
     */
    private void addAppWidgetImpl(int appWidgetId, PendingWidgetInfo pendingInfo) {
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra("appWidgetId", appWidgetId);
            if (pendingInfo != null && pendingInfo.options != null) {
                pendingInfo.options.isEmpty();
            }
            startActivityForResultSafely(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            completeAddAppWidget(appWidgetId, pendingInfo != null ? pendingInfo.container : addInfo.container,
                    pendingInfo != null ? pendingInfo.screen : addInfo.screen);
            exitSpringLoadedDragModeDelayed(true, false);
        }
    }

    /**
     * Sets addInfo to the drop target, with the cell only when one is given, and starts the
     * shortcut's create activity.
     */
    final void processShortcutFromDrop(ComponentName componentName, long container, int screen, int[] cell) {
        resetAddInfo();
        addInfo.container = container;
        addInfo.screen = screen;
        addInfo.dropPos = null;
        if (cell != null) {
            addInfo.cellX = cell[0];
            addInfo.cellY = cell[1];
        }
        Intent createShortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        createShortcutIntent.setComponent(componentName);
        processShortcut(createShortcutIntent);
    }

    /**
     * Records the drop target in both addInfo and the pending info. It then allocates a widget id,
     * binds it to the provider, and places or configures the widget.
     */
    final void addAppWidgetFromDrop(PendingWidgetInfo info, long container, int screen, int[] cell) {
        resetAddInfo();
        addInfo.container = info.container = container;
        addInfo.screen = info.screen = screen;
        addInfo.dropPos = null;
        if (cell != null) {
            addInfo.cellX = cell[0];
            addInfo.cellY = cell[1];
        }
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        AppWidgetManager.getInstance(this).bindAppWidgetId(appWidgetId, info.provider);
        addAppWidgetImpl(appWidgetId, info);
    }

    /**
     * If the picked shortcut's name equals the "applications" group label, the app picker opens
     * and its result comes back as REQUEST_PICK_APPLICATION. Any other shortcut runs its own
     * create activity with REQUEST_CREATE_SHORTCUT.
     */
    private void processShortcut(Intent intent) {
        String applicationName = getResources().getString(R.string.group_applications);
        String shortcutName = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if (applicationName != null && applicationName.equals(shortcutName)) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
            pickIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);
            pickIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.title_select_application));
            startActivityForResultSafely(pickIntent, REQUEST_PICK_APPLICATION);
        } else {
            startActivityForResultSafely(intent, REQUEST_CREATE_SHORTCUT);
        }
    }

    /**
     * Creates a folder. An empty title becomes the default folder name. The row is written first,
     * then the folder enters folders under its id and its icon is placed in the cell. recommendUrl
     * is stored as the folder key.
     */
    final FolderIcon addFolder(CellLayout layout, long container, int screen, int cellX, int cellY,
            CharSequence title, String recommendUrl) {
        FolderInfo folderInfo = new WorkspaceFolderInfo();
        folderInfo.key = recommendUrl;
        folderInfo.title = TextUtils.isEmpty(title) ? getString(R.string.folder_name) : title;
        LauncherModel.addItemToDatabase(this, folderInfo, container, screen, cellX, cellY);
        Launcher.folders.put(folderInfo.id, folderInfo);
        FolderIcon folderIcon = FolderIcon.fromInfo(this, layout, folderInfo);
        workspace.addInScreen(folderIcon, container, screen, cellX, cellY, 1, 1, isWorkspaceLocked());
        return folderIcon;
    }

    static void removeFolder(FolderInfo folder) {
        folders.remove(Long.valueOf(folder.id));
    }

    /**
     * Home key presses are consumed both on down and on up. Volume-down logs a state dump, and is
     * consumed, when the debug.launcher2.dumpstate property is non-zero.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (SystemProperties.getInt("debug.launcher2.dumpstate", 0) != 0) {
                        Log.d(LOG_TAG, "BEGIN launcher2 dump state for launcher " + this);
                        Log.d(LOG_TAG, "mSavedState=" + savedState);
                        Log.d(LOG_TAG, "mWorkspaceLoading=" + loadingWorkspace);
                        Log.d(LOG_TAG, "mRestoring=" + restoring);
                        Log.d(LOG_TAG, "mWaitingForResult=" + waitingForResult);
                        Log.d(LOG_TAG, "mSavedInstanceState=" + savedInstanceState);
                        Log.d(LOG_TAG, "sFolders.size=" + folders.size());
                        model.dumpState();
                        if (this.appsCustomizePagedView != null) {
                            AppsCustomizePagedView.dumpState();
                        }
                        Log.d(LOG_TAG, "END launcher2 dump state");
                        return true;
                    }
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Leaves the long-press edit mode when no folder is open. It drops a trailing add page,
     * stepping back first if that page is shown. It then exits shortcut mode, clears the flags,
     * hides and forgets the menu, resets the scale and the dock's edit mode, and hides the
     * background view. Returns whether it acted.
     */
    public final boolean hideShortcutMenu() {
        boolean result = false;
        if (shortcutMenuActive && shortcutMenuHelper != null && workspace.getOpenFolder() == null) {
            if (workspace.getChildAt(workspace.getChildCount() - 1) instanceof AddCellLayout) {
                int page = workspace.getCurrentPage();
                // Example: with 6 pages, the add page last and page 5 shown, the workspace snaps
                // to page 4 and then page 5 is removed.
                if (page == workspace.getChildCount() - 1) {
                    page--;
                    workspace.snapToPage(page);
                }
                workspace.removeScreenAt(workspace.getChildCount() - 1);
            }
            workspace.exitShortcutMode();
            shortcutMenuActive = false;
            editMode = false;
            shortcutMenuHelper.hide();
            shortcutMenuHelper = null;
            workspace.resetScale();
            hotseat.exitEditMode();
            dragLayer.findViewById(R.id.bg_view).setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    /**
     * Touches are swallowed and reported as handled while input is blocked, during a privacy
     * transition, or when the launcher menu takes them. Otherwise the live wallpaper sees each
     * touch before normal dispatch.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!dispatchBlocked && !isPrivacyTransition && (launcherMenu == null || !launcherMenu.interceptTouch(event))) {
            LiveWallpaperEngine.getInstance().onTouch(event);
            handled = super.dispatchTouchEvent(event);
        }
        return handled;
    }

    /**
     * Back acts on the front-most layer first. The order is: chooser, picker, drawer (its own back
     * handling, then selection layout, folder, then the workspace), selection layout, open folder,
     * zoomed screen manager, shortcut menu, launcher menu. With nothing open, it ends widget
     * resizing and unblocks input.
     */
    @Override
    public final void onBackPressed() {
        if (appChooser != null) {
            appChooser.onBack();
        } else if (getAppPicker() != null) {
            hideAppPicker(true);
        } else if (currentState == LauncherState.APPS_CUSTOMIZE) {
            if (!appsCustomizePagedView.handleBack()) {
                if (getSelectAppLayout() != null) {
                    SelectAppLayout selectAppLayout = getSelectAppLayout();
                    if (selectAppLayout.isSearching()) {
                        selectAppLayout.exitSearch();
                    } else if (!selectAppLayout.opening) {
                        hideSelectAppLayout(true);
                    }
                } else if (appsCustomizePagedView.getOpenFolder() != null) {
                    Folder folder = appsCustomizePagedView.getOpenFolder();
                    if (!folder.dismissEditing()) {
                        if (folder.isEditingName()) {
                            folder.doneEditingName();
                        } else if (!folder.opening) {
                            closeFolder(true);
                        }
                    }
                } else if (!appsCustomizeHost.isAnimating()) {
                    showWorkspace(true);
                }
            }
        } else if (getSelectAppLayout() != null) {
            SelectAppLayout selectAppLayout = getSelectAppLayout();
            if (selectAppLayout.isSearching()) {
                selectAppLayout.exitSearch();
            } else if (!selectAppLayout.opening) {
                hideSelectAppLayout(true);
            }
        } else if (workspace.getOpenFolder() != null) {
            Folder folder = workspace.getOpenFolder();
            if (folder.isEditingName()) {
                folder.doneEditingName();
            } else if (!folder.opening) {
                closeFolder(true);
            }
        } else if (ScreenManagerController.zoomed) {
            Log.i("dev.user", "showWorkspace1");
            if (!screenPages.isAnimating()) {
                screenManagerController.show();
            }
        } else if (shortcutMenuHelper != null && shortcutMenuActive && workspace.getOpenFolder() == null) {
            hideShortcutMenu();
        } else if (this.launcherMenu != null && this.launcherMenu.isShowing()) {
            LauncherMenu menu = this.launcherMenu;
            if (menu.isShowing()) {
                menu.dismiss();
            }
        } else {
            workspace.exitWidgetResizeMode();
            dispatchBlocked = false;
        }
    }

    static void restartAppWidgetListening(Launcher launcher) {
        if (launcher.appWidgetHost != null) {
            launcher.appWidgetHost.startListening();
        }
    }

    /**
     * Ignores views that are not attached and clicks while pages are moving. Shortcut clicks are
     * counted for analytics and launched; folder icons open 260 ms later.
     */
    @Override
    public final void onClick(View view) {
        if (view.getWindowToken() != null && !workspace.isPageMoving()) {
            Object tag = view.getTag();
            if (tag instanceof ShortcutInfo) {
                Intent intent = ((ShortcutInfo) tag).launchIntent;
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                ShortcutInfo shortcut = (ShortcutInfo) tag;
                // Shortcuts without a systemKey are handled by their component; keyed shortcuts
                // are the built-in entries.
                if (TextUtils.isEmpty(shortcut.systemKey)) {
                    ComponentName component = shortcut.launchIntent.getComponent();
                    if (component != null) {
                        String packageName = component.getPackageName();
                        List<String> lockedPackages = LockedApps.getLockedPackages();
                        // Clicking a locked app clears its lock marks.
                        if (lockedPackages != null && lockedPackages.size() != 0 && lockedPackages.contains(packageName)) {
                            updateLockState(packageName, false);
                        }
                        String className = component.getClassName();
                        if ("com.bribevex.app.opti.center.OptiCenterActivity".equals(className)) {
                            MobclickAgent.onEvent(this, "icon_click_optimization_center");
                        } else if ("com.bribevex.app.beauty.center.BeautyCenterEntrance".equals(className)) {
                            MobclickAgent.onEvent(this, "icon_click_beauty_center");
                        } else if ("com.bribevex.app.recommend.RecommendAppActivity".equals(className)) {
                            intent.getStringExtra("recommend_app");
                            AppUtils.reportRecommend(this, shortcut.appId, "7", "1");
                            MobclickAgent.onEvent(this, "recommend_click", shortcut.title.toString());
                        } else if ("com.bribevex.app.recommend.RecommendDownloadActivity".equals(className)) {
                            String downloadUrl = intent.getStringExtra("recommend_app");
                            // A downloadable recommendation opens its URL: store URLs in the
                            // market app's browse activity, others in a browser. If that fails the
                            // browser is tried, and if that also fails a toast shows. Every one of
                            // these paths returns here.
                            if ("true".equals(shortcut.downloadable)) {
                                try {
                                    if (downloadUrl.contains("play.google.com/store/apps")) {
                                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                        marketIntent.setClassName("com.android.vending",
                                                "com.android.vending.AssetBrowserActivity");
                                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(marketIntent);
                                    } else {
                                        startActivity(BrowserIntents.create(this, Uri.parse(downloadUrl).toString()));
                                    }
                                    MobclickAgent.onEvent(this, "recommend_click", shortcut.title.toString());
                                    AppUtils.reportRecommend(this, shortcut.appId, "7", "1");
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        startActivity(BrowserIntents.create(this, Uri.parse(downloadUrl).toString()));
                                        MobclickAgent.onEvent(this, "recommend_click", shortcut.title.toString());
                                        AppUtils.reportRecommend(this, shortcut.appId, "7", "1");
                                        return;
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        ToastHelper.show(this, R.string.move_to_google_play_failure, Toast.LENGTH_SHORT);
                                        return;
                                    }
                                }
                            }
                            // For a recommendation that is not downloadable, a URL that
                            // DownloadLinks opens ends here. Otherwise RecommendDownloadActivity
                            // gets the item's details, plus the icon's PNG bytes when the icon is
                            // still valid, and is started below.
                            if (downloadUrl != null && DownloadLinks.tryOpen(downloadUrl)) {
                                return;
                            }
                            intent.putExtra("app_title", shortcut.title);
                            intent.putExtra("app_desc", shortcut.description);
                            intent.putExtra("app_category", shortcut.category);
                            intent.putExtra("app_size", shortcut.size);
                            intent.putExtra("app_version", shortcut.version);
                            intent.putExtra("app_id", shortcut.appId);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            if (shortcut.icon != null && !shortcut.icon.isRecycled()) {
                                shortcut.icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                                byte[] iconBytes = out.toByteArray();
                                if (iconBytes != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("app_icon", iconBytes);
                                    intent.putExtras(bundle);
                                }
                            }
                            MobclickAgent.onEvent(this, "recommend_click", shortcut.title.toString());
                            AppUtils.reportRecommend(this, shortcut.appId, "7", "1");
                        } else if ("com.bribevex.app.clockscreen.activity.SplashActivity".equals(className)) {
                            MobclickAgent.onEvent(this, "icon_click_clock");
                        } else {
                            String componentPackage = component.getPackageName();
                            if (!"com.mobogenie.markets".equals(componentPackage) && !"com.mobogenie".equals(componentPackage)) {
                                if ("com.android.vending".equals(componentPackage)) {
                                    MobclickAgent.onEvent(this, "icon_click_google_play");
                                }
                            } else {
                                MobclickAgent.onEvent(this, "icon_click_mobgine");
                            }
                        }
                    }
                } else {
                    // The all-apps key opens the drawer instead of starting an activity.
                    if ("allapp".equals(shortcut.systemKey)) {
                        onClickAllAppsButton(view);
                        return;
                    }
                    if ("mms".equals(shortcut.systemKey)) {
                        MobclickAgent.onEvent(this, "icon_click_message");
                    } else if ("dial".equals(shortcut.systemKey)) {
                        MobclickAgent.onEvent(this, "icon_click_phone");
                    } else if ("camera".equals(shortcut.systemKey)) {
                        MobclickAgent.onEvent(this, "icon_click_camera");
                    } else if ("browser".equals(shortcut.systemKey)) {
                        MobclickAgent.onEvent(this, "icon_click_browser");
                    } else if ("setting".equals(shortcut.systemKey)) {
                        MobclickAgent.onEvent(this, "icon_click_phone_settings");
                        // The settings key launches the launcher's own settings menu instead of
                        // the stored intent.
                        intent = getSettingsIntent();
                    } else if ("gallery".equals(shortcut.systemKey)) {
                        MobclickAgent.onEvent(this, "icon_click_gallery");
                    }
                }
                // Source bounds give the target the icon's rectangle on screen; view_id carries
                // the item id.
                intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight()));
                intent.putExtra("view_id", shortcut.id);
                // A started icon stays pressed until the next onResume.
                if (startActivitySafely(intent, tag) && view instanceof BubbleTextView) {
                    lastClickedIcon = (BubbleTextView) view;
                    lastClickedIcon.setStayPressed(true);
                }
            } else if (tag instanceof FolderInfo && view instanceof FolderIcon) {
                FolderIcon folderIcon = (FolderIcon) view;
                // The folder opens 260 ms after the click, through handleFolderClick.
                mainHandler.postDelayed(new FolderIconRunnable(this, folderIcon), 260L);
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Ignored while loading. The wait dialog appears at most once, and not at all if the apps were
     * already bound.
     */
    public final void onClickAllAppsButton(View view) {
        if (!loadingWorkspace) {
            if (!allAppsWaitShown) {
                showDialog(allAppsWaitDialog);
                allAppsWaitShown = true;
            }
            showAllApps(true);
        }
    }

    public final void dismissAllAppsWaitDialog() {
        removeDialog(allAppsWaitDialog);
    }

    public final void onClickAppMarketButton(View view) {
        if (appMarketIntent != null) {
            startActivitySafely(appMarketIntent, "app market");
        }
    }

    /**
     * When bit 0 of the item's flags is clear, the uninstall is refused with a toast, or silently
     * on one named device model. An item whose package has no launchable activity left is removed
     * from the drawer list, its row is deleted and it is removed from the workspace. Otherwise the
     * system uninstall screen opens.
     */
    public final void startApplicationUninstallActivity(AppInfo appInfo) {
        if ((appInfo.flags & 1) == 0) {
            if (!"GT-N7100".equalsIgnoreCase(Build.MODEL)) {
                Toast.makeText(this, R.string.uninstall_system_app_text, Toast.LENGTH_SHORT).show();
            }
        } else {
            String packageName = appInfo.componentName.getPackageName();
            String className = appInfo.componentName.getClassName();
            if (AppListModel.queryLaunchableActivities(this, packageName).size() == 0) {
                boolean removed = model.allApps.data.remove(appInfo);
                Log.i("app2", "removeFromUser removed=" + removed);
                if (removed) {
                    LauncherModel.deleteItemFromDatabase(this, appInfo);
                }
                ArrayList<AppInfo> apps = new ArrayList<>();
                apps.add(appInfo);
                bindAppsRemoved(apps, true);
            } else {
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, className));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        }
    }

    /**
     * Packages that are not system packages and not the protected package open the uninstall
     * screen. Others get a toast, silent on one named device model. Lookup failures are ignored.
     */
    final void startShortcutUninstallActivity(ShortcutInfo shortcut) {
        try {
            ApplicationInfo applicationInfo = getPackageManager()
                    .getApplicationInfo(shortcut.launchIntent.getComponent().getPackageName(), 0);
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !AppConstants.PROTECTED_PACKAGE.equals(applicationInfo.packageName)) {
                Intent intent = new Intent(Intent.ACTION_DELETE,
                        Uri.fromParts("package", shortcut.launchIntent.getComponent().getPackageName(),
                                shortcut.launchIntent.getComponent().getClassName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            } else if (!"GT-N7100".equalsIgnoreCase(Build.MODEL)) {
                Toast.makeText(this, R.string.uninstall_system_app_text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    public final boolean startActivitySafely(Intent intent) {
        return startActivitySafely(intent, null);
    }

    /**
     * Returns false after a toast for a null intent. CALL_PRIVILEGED becomes CALL, and NEW_TASK is
     * added. App and shortcut tags are started 220 ms later through StartActivityRunnable, so true
     * only means the start was queued, and errors from that start are not caught here. Other tags
     * start at once; a failure shows a toast and returns false.
     */
    public final boolean startActivitySafely(Intent intent, Object tag) {
        boolean success = false;
        if (intent == null) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } else {
            if (Intent.ACTION_CALL_PRIVILEGED.equalsIgnoreCase(intent.getAction())) {
                intent.setAction(Intent.ACTION_CALL);
            }
            if (intent != null) {
                intent.getComponent();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (!(tag instanceof AppInfo) && !(tag instanceof ShortcutInfo)) {
                    startActivity(intent);
                } else {
                    mainHandler.postDelayed(new StartActivityRunnable(this, intent), 220L);
                }
                success = true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                Log.e(LOG_TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
            } catch (SecurityException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                Log.e(LOG_TAG, "Launcher does not have the permission to launch " + intent
                        + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity. tag="
                        + tag + " intent=" + intent, e);
            } catch (Exception e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                Log.e(LOG_TAG, " For unknown cause, Unable to launch. tag=" + tag + " intent=" + intent, e);
            }
        }
        return success;
    }

    /**
     * Rewrites the action as startActivitySafely does and turns every start failure into a toast.
     * For a missing activity, the startActivityForResult override has already cleared
     * waitingForResult.
     */
    final void startActivityForResultSafely(Intent intent, int requestCode) {
        if (intent != null && Intent.ACTION_CALL_PRIVILEGED.equalsIgnoreCase(intent.getAction())) {
            intent.setAction(Intent.ACTION_CALL);
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, "Launcher does not have the permission to launch " + intent
                    + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity.",
                    e);
        } catch (Exception e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, " For unknown cause, Unable to launch. requestCode=" + requestCode + " intent=" + intent, e);
        }
    }

    public final void onFolderIconClicked(FolderIcon folderIcon) {
        handleFolderClick(folderIcon);
    }

    static void handleFolderClick(Launcher launcher, FolderIcon folderIcon) {
        launcher.handleFolderClick(folderIcon);
    }

    /**
     * Opens the clicked folder after closing any open one; clicking a folder that is already open
     * does nothing here.
     */
    private void handleFolderClick(FolderIcon folderIcon) {
        FolderInfo info = folderIcon.folderInfo;
        Folder openFolder = workspace.getFolderForTag(info);
        if (!info.opened) {
            if (!info.opened) {
                closeFolder(true);
                openFolder(folderIcon);
            } else if (openFolder != null) {
                int folderScreen = workspace.getPageIndexForFolder(openFolder);
                closeFolder(openFolder, true);
                if (folderScreen != workspace.getCurrentPage()) {
                    closeFolder(true);
                    openFolder(folderIcon);
                }
            }
        }
    }

    /**
     * Returns the first SelectAppLayout among the drag layer's direct children, or null; having
     * one means the selection screen is up.
     */
    public final SelectAppLayout getSelectAppLayout() {
        DragLayer layer = dragLayer;
        int childCount = layer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layer.getChildAt(i);
            if (child instanceof SelectAppLayout) {
                return (SelectAppLayout) child;
            }
        }
        return null;
    }

    public final AppPickerView getAppPicker() {
        DragLayer layer = dragLayer;
        int childCount = layer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layer.getChildAt(i);
            if (child instanceof AppPickerView) {
                return (AppPickerView) child;
            }
        }
        return null;
    }

    /**
     * Adds the selection screen, unless one is already up. The request supplies the preselected
     * items, edit mode and a footer folder. Candidates are the non-hidden apps, except that every
     * app is listed for a footer folder of type 1 or while the drawer shows; both lists are sorted
     * by name. A null drawer list throws a RuntimeException.
     */
    public final void showSelectAppLayout(SelectAppCallback request) {
        BaseFolderInfo folderInfo = null;
        if (getSelectAppLayout() == null) {
            SelectAppLayout layout = (SelectAppLayout) LayoutInflater.from(this).inflate(R.layout.select_app_layout, null);
            layout.setRequest(request);
            if (translucentBars) {
                View background = layout.findViewById(R.id.select_app_bg);
                ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
                // With translucent bars, the background grows by the bar height and the content is
                // padded above the bar.
                layoutParams.height += bottomPadding;
                background.setLayoutParams(layoutParams);
                layout.findViewById(R.id.select_app_content).setPadding(0, 0, 0, bottomPadding);
            }
            dragLayer.addView(layout);
            ArrayList selected;
            if (request != null) {
                selected = request.getItems();
                layout.setMode(request.isEditable());
            } else {
                selected = null;
            }
            if (request != null) {
                folderInfo = request.getFooter();
            }
            ArrayList candidates;
            if ((folderInfo == null || folderInfo.type != 1) && !isAllAppsVisible()) {
                ArrayList<AppInfo> allApps = model.allApps.data;
                if (allApps == null) {
                    throw new RuntimeException("  please provider a  valide source data ");
                }
                ArrayList<AppInfo> visibleApps = new ArrayList<>(allApps.size());
                int size = allApps.size();
                for (int i = 0; i < size; i++) {
                    AppInfo app = allApps.get(i);
                    if (!app.hidden) {
                        visibleApps.add(app);
                    }
                }
                // The list was sized for every app, so it is trimmed only when hidden apps were
                // left out.
                if (allApps.size() != visibleApps.size()) {
                    visibleApps.trimToSize();
                }
                candidates = visibleApps;
            } else {
                candidates = model.allApps.getAll();
            }
            Collections.sort(candidates, LauncherModel.APP_NAME_COMPARATOR);
            layout.setData(selected, candidates);
            layout.show();
        }
    }

    private void hideSelectAppLayout(boolean animate) {
        SelectAppLayout layout = getSelectAppLayout();
        if (layout != null) {
            layout.hide(animate);
        }
    }

    public final void closeSelectAppLayout() {
        hideSelectAppLayout(true);
    }

    public final void showAppPicker(SelectAppCallback callback) {
        if (getAppPicker() == null) {
            new AppPickerView(this, callback).show();
        }
    }

    public final void closeAppPicker() {
        hideAppPicker(true);
    }

    public final void hideAppPicker(boolean animate) {
        AppPickerView picker = getAppPicker();
        if (picker != null) {
            picker.hide(animate);
        }
    }

    /**
     * Opens a folder only when no folder is open and this one is idle and detached. It then acts
     * as a drop target until closeFolder removes it.
     */
    void openFolder(FolderIcon folderIcon) {
        if (workspace.getOpenFolder() == null) {
            Folder folder = folderIcon.folder;
            if (!folder.animating && !folder.folderIcon.dropAnimating && folder.getParent() == null) {
                FolderInfo info = folder.info;
                if (info.label != null && "tool".equals(info.label)) {
                    MobclickAgent.onEvent(this, "icon_click_tool_folder");
                }
                info.opened = true;
                if (folder.getParent() == null) {
                    dragController.addDropTarget((DropTarget) folder);
                } else {
                    Log.w(LOG_TAG, "Opening folder (" + folder + ") which already has a parent (" + folder.getParent() + ").");
                }
                folder.animateOpen();
            }
        }
    }

    public final void closeFolders() {
        closeFolder(true);
    }

    /**
     * Restores a zoomed screen manager and hides the selection and picker screens, then ends any
     * editing in the open folder and closes it.
     */
    private void closeFolder(boolean animate) {
        screenManagerController.restoreWorkspace();
        hideSelectAppLayout(animate);
        hideAppPicker(false);
        Folder folder = workspace.getOpenFolder();
        if (folder != null) {
            folder.dismissEditing();
            if (folder.isEditingName()) {
                folder.doneEditingName();
            }
            closeFolder(folder, animate);
        }
    }

    final void closeFolder(Folder folder) {
        closeFolder(folder, true);
    }

    /**
     * A folder that is animating or already detached is left alone.
     */
    private void closeFolder(Folder folder, boolean animate) {
        if (!folder.animating && folder.getParent() != null) {
            dragController.removeDropTarget((DropTarget) folder);
            folder.close(animate);
        }
    }

    /**
     * Acts only on an idle, visible, unlocked workspace with no menu or folder over it; otherwise
     * returns false.
     */
    @Override
    public final boolean onLongClick(View view) {
        boolean handled;
        if (launcherMenu != null && (launcherMenu.isShowing() || launcherMenu.isAnimating())) {
            handled = false;
        } else if (workspace == null) {
            handled = false;
        } else if (workspace.getOpenFolder() != null) {
            handled = false;
        } else if (currentState != LauncherState.WORKSPACE) {
            handled = false;
        } else if (workspace.getVisibility() != View.VISIBLE) {
            handled = false;
        } else if (isWorkspaceLocked()) {
            handled = false;
        } else {
            // Item views sit two levels below their CellLayout, whose tag holds the CellInfo of
            // the pressed cell.
            if (!(view instanceof CellLayout)) {
                view = (View) view.getParent().getParent();
            }
            resetAddInfo();
            CellInfo cellInfo = (CellInfo) view.getTag();
            // With no cell info, the press is consumed without action.
            if (cellInfo == null) {
                handled = true;
            } else {
                View itemUnderLongClick = cellInfo.cell;
                if ((isHotseatLayout(view) || workspace.allowLongPress()) && !dragController.isDragging()) {
                    if (itemUnderLongClick == null) {
                        // Long press on empty space opens the shortcut menu.
                        workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                        if (!shortcutMenuActive && !dragController.isDragging() && workspaceLoaded) {
                            showShortcutMenu();
                        }
                    } else if (!(itemUnderLongClick instanceof Folder) && !editMode) {
                        // Items other than folders start a drag, except in edit mode.
                        workspace.startDrag(cellInfo);
                    }
                }
                handled = true;
            }
        }
        return handled;
    }

    final boolean isHotseatLayout(View layout) {
        return hotseat != null && layout != null && layout instanceof CellLayout && layout == hotseat.getLayout();
    }

    final Hotseat getHotseat() {
        return hotseat;
    }

    final DropTargetBar getDropTargetBar() {
        return dropTargetBar;
    }

    /**
     * The dock container gives the dock's layout, or null without a dock. Any other container
     * indexes a workspace page, and an index past the last page gives null.
     */
    final CellLayout getCellLayout(long container, int screen) {
        return container == CONTAINER_HOTSEAT ? hotseat != null ? hotseat.getLayout() : null
                : (CellLayout) workspace.getChildAt(screen);
    }

    public final Workspace getWorkspace() {
        return workspace;
    }

    /**
     * Builds dialogs by id. The apply-theme, icon-mat and all-apps wait dialogs cannot be
     * cancelled; the workspace wait dialog keeps LoadingDialog's default.
     */
    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog;
        LoadingDialog loadingDialog;
        switch (id) {
            case DIALOG_RENAME_FOLDER:
                dialog = new FolderRenameDialog(this).createDialog();
                break;
            case DIALOG_APPLY_THEME:
                loadingDialog = new LoadingDialog(this);
                dialog = loadingDialog;
                loadingDialog.setMessage(R.string.theme_apply_hint);
                loadingDialog.setCancelable(false);
                break;
            case DIALOG_WAIT_WORKSPACE:
                loadingDialog = new LoadingDialog(this);
                dialog = loadingDialog;
                loadingDialog.setMessage(R.string.wait_workspace_load);
                break;
            case DIALOG_APPLY_ICON_MAT:
                loadingDialog = new LoadingDialog(this);
                dialog = loadingDialog;
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(R.string.icon_mat_apply_hint);
                break;
            case allAppsWaitDialog:
                dialog = new LoadingDialog(this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                ((LoadingDialog) dialog).setMessage(R.string.all_apps_load_wait_tip);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * The rename dialog opens with the folder title filled in and fully selected.
     */
    @Override
    protected final void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_RENAME_FOLDER:
                if (renamingFolder != null) {
                    EditText input = (EditText) dialog.findViewById(R.id.folder_name);
                    CharSequence text = renamingFolder.title;
                    input.setText(text);
                    input.setSelection(0, text.length());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean isAllAppsVisible() {
        return currentState == LauncherState.APPS_CUSTOMIZE;
    }

    /**
     * Pivot X is half the smaller side and pivot Y half the larger side. A view not yet laid out
     * uses the drag layer's measured size. Example: 720 x 1280 gives (360, 640), the centre.
     */
    private void setPivotToCenter(View view) {
        int width;
        if (view.getWidth() == 0) {
            width = dragLayer.getMeasuredWidth();
        } else {
            width = view.getWidth();
        }
        int height;
        if (view.getHeight() == 0) {
            height = dragLayer.getMeasuredHeight();
        } else {
            height = view.getHeight();
        }
        int larger = width <= height ? height : width;
        ViewHelper.setPivotX(view, (width > height ? height : width) / 2.0F);
        ViewHelper.setPivotY(view, larger / 2.0F);
    }

    /**
     * Sets the blurred wallpaper drawable as the background and listens for blur updates;
     * releaseBlurBackground undoes both.
     */
    private void applyBlurBackground(View view) {
        blurBitmap = null;
        view.setBackgroundDrawable(BlurWallpaper.getDrawable(this));
        BlurWallpaper.addListener(blurListener);
    }

    public static void fadeIn(View view) {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(200L);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public static void pauseLiveWallpaper() {
        LiveWallpaperEngine.getInstance().pause();
    }

    public static void resumeLiveWallpaper() {
        LiveWallpaperEngine.getInstance().setVisible(true);
        LiveWallpaperEngine.getInstance().resume();
    }

    /**
     * The live wallpaper counts as visible unless the drawer shows with blur on, the launcher menu
     * is up, or a folder is open.
     */
    final boolean isLiveWallpaperVisible() {
        boolean blurEnabled = LauncherPrefs.getInstance().isBlurEnabled();
        return (!isAllAppsVisible() || !blurEnabled) && (launcherMenu == null || !launcherMenu.isShowing())
                && (workspace == null || workspace.getOpenFolder() == null);
    }

    /**
     * Opens the drawer, cancelling any running transition first. From Honeycomb on, the workspace
     * shrinks. The dock fades out over 300 ms or hides at once. The drawer then scales and fades
     * in with a stagger. Without animation, every end state is set directly: the workspace is
     * hidden, the drawer pages become drag source and scroll view, and the live wallpaper pauses.
     */
    private void showAppsCustomize(boolean animated) {
        if (allAppsAnimatorSet != null) {
            allAppsAnimatorSet.cancel();
            allAppsAnimatorSet = null;
        }
        Resources res = getResources();
        int duration = res.getInteger(R.integer.config_appsCustomizeZoomInTime);
        int fadeDuration = res.getInteger(R.integer.config_appsCustomizeFadeInTime);
        View animatedView = this.appsCustomizeHost;
        int stagger = res.getInteger(R.integer.config_workspaceAppsCustomizeAnimationStagger);
        setPivotToCenter(animatedView);
        boolean blurEnabled = LauncherPrefs.getInstance().isBlurEnabled();
        if (blurEnabled) {
            applyBlurBackground(this.appsCustomizeHost.findViewById(R.id.blur_bg));
        }
        if (ApiLevel.atLeastHoneycomb()) {
            workspace.changeState(WorkspaceMode.SMALL, animated);
        }
        if (animated) {
            if (hotseatAlphaAnimator != null) {
                hotseatAlphaAnimator.cancel();
                hotseatAlphaAnimator = null;
            }
            DropTargetBar.onShowAllApps();
            hotseatAlphaAnimator = PropertyAnim.create(hotseat, "alpha", new float[]{1.0F, 0.0F});
            hotseatAlphaAnimator.setDuration(300L);
            hotseatAlphaAnimator.addListener(new HideWidgetAnimatorListener(this));
            hotseatAlphaAnimator.start();
        } else {
            ViewHelper.setAlpha(hotseat, 0.0F);
            hotseat.setVisibility(View.GONE);
        }
        if (animated) {
            ValueAnim scaleAnim = ValueAnim.create(0.0F, 1.0F).setDuration(duration);
            scaleAnim.setInterpolator(new CombinedEaseInterpolator());
            scaleAnim.addUpdateListener(new ScaleAnimationListener(this, animatedView));
            animatedView.setVisibility(View.VISIBLE);
            ViewHelper.setAlpha(animatedView, 0.0F);
            ValueAnim alphaAnim = ValueAnim.create(0.0F, 1.0F).setDuration(fadeDuration);
            alphaAnim.setInterpolator(new DecelerateInterpolator(1.5F));
            alphaAnim.addUpdateListener(new TranslateAnimationListener(this, animatedView));
            scaleAnim.addListener(new ShowViewAnimatorListener(this, animatedView, blurEnabled, this, scaleAnim));
            allAppsAnimatorSet = new AnimSet();
            allAppsAnimatorSet.setStagger(stagger);
            allAppsAnimatorSet.play(scaleAnim).with(alphaAnim);
            if (animatedView instanceof TransitionListener) {
                ((TransitionListener) animatedView).onTransitionStart(allAppsAnimatorSet, false);
            }
            // Hardware acceleration is switched on for the window before the drawer animation
            // starts.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            allAppsAnimatorSet.start();
        } else {
            ViewHelper.setTranslationX(animatedView, 0.0F);
            ViewHelper.setTranslationY(animatedView, 0.0F);
            ViewHelper.setScaleX(animatedView, 1.0F);
            ViewHelper.setScaleY(animatedView, 1.0F);
            animatedView.clearAnimation();
            animatedView.setVisibility(View.VISIBLE);
            if (animatedView instanceof TransitionListener) {
                ((TransitionListener) animatedView).onTransitionStart(null, false);
                ((TransitionListener) animatedView).onTransitionEnd(null, false);
            }
            dragLayer.clearAnimation();
            workspace.clearAnimation();
            workspace.setVisibility(View.INVISIBLE);
            showPages(this.appsCustomizeHost.getPagedView());
            LiveWallpaperEngine.getInstance().pause();
        }
    }

    public final void registerDragSource(View view) {
        if (view instanceof DragSource) {
            dragController.setDragSource((DragSource) view);
        }
    }

    /**
     * Clears the drawer's blur background, stops listening for blur updates, and recycles any blur
     * bitmap still held.
     */
    final void releaseBlurBackground() {
        appsCustomizeHost.findViewById(R.id.blur_bg).setBackgroundDrawable(null);
        BlurWallpaper.removeListener(blurListener);
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }

    /**
     * When the UI is hidden, the drawer host frees memory.
     */
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            appsCustomizeHost.trimMemory();
        }
    }

    /**
     * Returns to the workspace, which first goes back to its normal state. If another surface was
     * up, the dock comes back (fading in over 300 ms when animated) and the drawer zooms and fades
     * out from its current scale. Without animation, the drawer is hidden at once, the workspace
     * becomes the drag source again, blur is released and the live wallpaper resumes. State,
     * auto-advance and accessibility are updated in every case.
     */
    public final void showWorkspace(boolean animated) {
        int stagger = getResources().getInteger(R.integer.config_appsCustomizeWorkspaceAnimationStagger);
        if (ApiLevel.atLeastHoneycomb()) {
            workspace.changeState(WorkspaceMode.NORMAL, animated, stagger);
        }
        if (currentState != LauncherState.WORKSPACE) {
            setMenuKeyFlag(true);
            workspace.setVisibility(View.VISIBLE);
            if (allAppsAnimatorSet != null) {
                allAppsAnimatorSet.cancel();
                allAppsAnimatorSet = null;
            }
            Resources res = getResources();
            int duration = res.getInteger(R.integer.config_appsCustomizeZoomOutTime);
            View fromView = this.appsCustomizeHost;
            setPivotToCenter(fromView);
            if (animated) {
                if (hotseatAlphaAnimator != null) {
                    hotseatAlphaAnimator.cancel();
                    hotseatAlphaAnimator = null;
                }
                DropTargetBar.onShowWorkspace();
                hotseat.setVisibility(View.VISIBLE);
                hotseatAlphaAnimator = PropertyAnim.create(hotseat, "alpha", new float[]{0.0F, 1.0F});
                hotseatAlphaAnimator.setDuration(300L);
                hotseatAlphaAnimator.start();
            } else {
                hotseat.setVisibility(View.VISIBLE);
                ViewHelper.setAlpha(hotseat, 1.0F);
            }
            if (animated && ApiLevel.atLeastHoneycomb()) {
                // These hold the drawer's current scale, where the zoom-out starts.
                float pivotX = ViewHelper.getScaleX(fromView);
                float pivotY = ViewHelper.getScaleY(fromView);
                ValueAnim scaleAnim = ValueAnim.create(0.0F, 1.0F).setDuration(duration);
                scaleAnim.setInterpolator(new ExponentialDecelerateInterpolator());
                scaleAnim.addUpdateListener(new PositionAnimationListener(this, fromView, pivotX, pivotY));
                ValueAnim alphaAnim = ValueAnim.create(0.0F, 1.0F);
                int fadeDuration = res.getInteger(R.integer.config_appsCustomizeFadeOutTime);
                alphaAnim.setDuration(fadeDuration);
                alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnim.addUpdateListener(new PanAnimationListener(this, fromView));
                if (fromView instanceof TransitionListener) {
                    ((TransitionListener) fromView).onTransitionStart(alphaAnim, true);
                }
                alphaAnim.addListener(new HideViewAnimatorListener(this, fadeDuration, fromView, this, alphaAnim));
                allAppsAnimatorSet = new AnimSet();
                allAppsAnimatorSet.playTogether(scaleAnim, alphaAnim);
                allAppsAnimatorSet.start();
            } else {
                fromView.clearAnimation();
                fromView.setVisibility(View.GONE);
                if (fromView instanceof TransitionListener) {
                    ((TransitionListener) fromView).onTransitionStart(null, true);
                    ((TransitionListener) fromView).onTransitionEnd(null, true);
                }
                ViewHelper.setAlpha(workspace, 1.0F);
                workspace.clearAnimation();
                workspace.setVisibility(View.VISIBLE);
                registerDragSource(workspace);
                releaseBlurBackground();
                resumeLiveWallpaper();
            }
            screenNumView.setVisibility(View.VISIBLE);
        }
        currentState = LauncherState.WORKSPACE;
        workspaceVisible = true;
        updateRunning();
        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * Acts only from the workspace. It sets the menu key flag to what the drawer needs, opens the
     * drawer (animated only on Honeycomb and later), hides the page indicator, stops auto-advance
     * and closes folders.
     */
    private void showAllApps(boolean animated) {
        if (currentState == LauncherState.WORKSPACE) {
            setMenuKeyFlag(AppsCustomizePagedView.needsMenuKey());
            showAppsCustomize(animated && ApiLevel.atLeastHoneycomb());
            appsCustomizeHost.requestFocus();
            screenNumView.clearAnimation();
            screenNumView.setVisibility(View.INVISIBLE);
            currentState = LauncherState.APPS_CUSTOMIZE;
            workspaceVisible = false;
            updateRunning();
            closeFolder(true);
            getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    /**
     * From the spring-loaded drawer state, the drawer exits after 300 ms, or after 600 ms when
     * extendedDelay is set.
     */
    final void exitSpringLoadedDragModeDelayed(boolean successfulDrop, boolean extendedDelay) {
        if (currentState == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED) {
            mainHandler.postDelayed(new VisibilityRunnable(this, successfulDrop), extendedDelay ? 600 : 300);
        }
    }

    /**
     * Turns the spring-loaded drawer back into the normal drawer.
     */
    final void resumeSpringLoaded() {
        if (currentState == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED) {
            showAppsCustomize(true);
            currentState = LauncherState.APPS_CUSTOMIZE;
        }
    }

    static void onPreLoad() {
    }

    public final boolean isAppsCustomizeVisible() {
        return currentState == LauncherState.APPS_CUSTOMIZE;
    }

    /**
     * While paused, asks the next onResume to load and returns true; otherwise returns false.
     */
    @Override
    public final boolean setLoadOnResume() {
        boolean deferred = true;
        if (isPaused) {
            resumePending = true;
        } else {
            deferred = false;
        }
        return deferred;
    }

    /**
     * Before the workspace exists, the middle screen index is returned. Example: 5 screens give 2.
     */
    @Override
    public final int getCurrentWorkspaceScreen() {
        return workspace != null ? workspace.getCurrentPage() : screenCount / 2;
    }

    /**
     * Adds pages until there are count of them, then updates the pages once. Example: count 7 with
     * 5 pages adds 2.
     */
    @Override
    public final void ensureScreenCount(int count) {
        if (workspace != null) {
            int missing = count - workspace.getChildCount();
            if (missing > 0) {
                for (int i = 0; i < missing; i++) {
                    workspace.addScreen();
                }
                workspace.updatePages(false);
            }
        }
    }

    /**
     * Start of a model bind: folders close, every page and the dock are emptied, and auto-advance
     * forgets its widgets.
     */
    @Override
    public final void startBinding() {
        Workspace ws = workspace;
        closeFolder(true);
        workspace.beginBind();
        int count = ws.getChildCount();
        for (int i = 0; i < count; i++) {
            ((CellLayout) ws.getChildAt(i)).removeAllViewsInLayout();
        }
        widgetViewInfoMap.clear();
        if (hotseat != null) {
            hotseat.resetLayout();
        }
    }

    /**
     * Binds items from start up to but not including end, by type: 0 and 1 as shortcuts, 2 as
     * folders, and 5 as custom widget layers in a host view. Other types are skipped, as are dock
     * items when there is no dock.
     */
    @Override
    public final void bindItems(ArrayList<ItemInfo> items, int start, int end) {
        Workspace ws = workspace;
        if (ws != null) {
            for (; start < end; start++) {
                ItemInfo item = items.get(start);
                if (item.container != CONTAINER_HOTSEAT || hotseat != null) {
                    switch (item.itemType) {
                        case 0:
                        case 1:
                            ws.addInScreen(createShortcut((ShortcutInfo) item), item.container, item.screen, item.cellX,
                                    item.cellY, 1, 1, false);
                            break;
                        case 2: {
                            ViewGroup page = (ViewGroup) ws.getChildAt(ws.getCurrentPage());
                            FolderInfo folderInfo = (FolderInfo) item;
                            FolderIcon folderIcon = FolderIcon.fromInfo(this, page, folderInfo);
                            applyIconTopOffset(folderIcon.folderName, false);
                            ws.addInScreen(folderIcon, item.container, item.screen, item.cellX, item.cellY, 1, 1, false);
                            // A folder marked for refresh has the mark cleared and is redrawn on
                            // the UI thread if the activity is resumed.
                            if (item.needsRefresh) {
                                item.needsRefresh = false;
                                if (isResumed()) {
                                    runOnUiThread(new FolderThemeRunnable(this, folderIcon));
                                }
                            }
                            break;
                        }
                        case 5: {
                            CmaItemInfo cmaInfo = (CmaItemInfo) item;
                            SailWidgetHostView hostView = (SailWidgetHostView) inflater.inflate(R.layout.cma_host_view,
                                    (ViewGroup) ws.getChildAt(ws.getCurrentPage()), false);
                            inflateCmaLayer(cmaInfo, hostView);
                            ws.addInScreen(hostView, cmaInfo.container, cmaInfo.screen, cmaInfo.cellX, cmaInfo.cellY,
                                    cmaInfo.getSpanX(), cmaInfo.getSpanY(), false);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            ws.requestLayout();
            if (isFirstBind) {
                isFirstBind = false;
            }
        }
    }

    static void fadeInSlow(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(400L);
        view.startAnimation(animation);
    }

    /**
     * Applies only with the small icon offset. A TextView takes the offset as drawable padding
     * when useDrawablePadding is set; otherwise the offset becomes top padding, keeping the other
     * sides.
     */
    public final void applyIconTopOffset(View view, boolean useDrawablePadding) {
        if (workspace.useSmallIconOffset) {
            int offset = getResources().getDimensionPixelSize(R.dimen.app_icon_small_top_offset);
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            if (view instanceof TextView) {
                if (useDrawablePadding) {
                    ((TextView) view).setCompoundDrawablePadding(offset);
                } else {
                    view.setPadding(paddingLeft, offset, paddingRight, paddingBottom);
                }
            } else {
                view.setPadding(paddingLeft, offset, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * Builds an item's layer from its layout id, or through createLayer when the id is -1. The
     * layer must exist and be a CmaLayer, or a RuntimeException is thrown. Before Honeycomb it is
     * centred with zero side margins. Both the host and the layer are tagged with the item.
     */
    private View inflateCmaLayer(CmaItemInfo itemInfo, SailWidgetHostView hostView) {
        int layoutId = itemInfo.getLayoutId();
        View layerView;
        if (layoutId != -1) {
            layerView = inflater.inflate(layoutId, hostView, false);
        } else {
            layerView = CmaItemInfo.createLayer();
        }
        if (layerView == null) {
            throw new RuntimeException(" please provder the cma view!!! ");
        }
        if (!(layerView instanceof CmaLayer)) {
            throw new RuntimeException(" you outermost layer should be a instance of ICmaLayer !!! ");
        }
        if (layerView instanceof TextView) {
            applyIconTopOffset(layerView, true);
        }
        if (ApiLevel.atLeastHoneycomb()) {
            hostView.addView(layerView);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layerView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.gravity = Gravity.CENTER;
            hostView.addView(layerView, params);
        }
        hostView.setTag(itemInfo);
        layerView.setTag(itemInfo);
        return layerView;
    }

    /**
     * Flies a newly placed view from the drag source to its cell, unless the platform skips drop
     * animations, a load is awaited, or the view is detached. The target is the page position plus
     * (cell position + page padding) x page scale. Example: cell x 100, padding 20, scale 0.8 and
     * page x 40 give 136. The cell stays hidden during the flight.
     */
    private void animateToCell(View fromView, View cell, int screen, View waitAnimView) {
        if (!ApiLevel.skipsDropAnimation() && !isWaitingOnLoad && cell != null && cell.getParent() != null) {
            CellLayout layout = (CellLayout) workspace.getPageAt(screen);
            float scale = ViewHelper.getScaleX(layout);
            cell.setVisibility(View.INVISIBLE);
            int[] toPos = new int[2];
            layout.getLocationOnScreen(toPos);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
            lp.setup(layout.getCellWidth(), layout.getCellHeight(), layout.getWidthGap(), layout.getHeightGap());
            toPos[0] = (int) ((lp.x + layout.getPaddingLeft()) * scale + toPos[0]);
            toPos[1] = (int) ((layout.getPaddingTop() + lp.y) * scale + toPos[1]);
            int[] fromPos = new int[2];
            fromView.getLocationInWindow(fromPos);
            float xScaleFactor = fromView.getMeasuredWidth() / (lp.getWidth() * scale);
            // A source text view wider than the scaled cell is re-centred over it, so the flight
            // starts from its middle.
            if (xScaleFactor > scale && fromView instanceof TextView) {
                fromPos[0] = fromPos[0] + fromView.getMeasuredWidth() / 2 - lp.getWidth() / 2;
                fromPos[1] = fromPos[1] + fromView.getMeasuredHeight() / 2 - lp.getHeight() / 2;
            }
            dragLayer.animateView(cell, fromPos[0], fromPos[1], toPos[0], toPos[1], xScaleFactor, scale,
                    new TextAnimatorListener(this, cell, waitAnimView));
        }
    }

    @Override
    public final void bindFolders(HashMap<Long, FolderInfo> boundFolders) {
        folders.clear();
        folders.putAll(boundFolders);
    }

    /**
     * Creates and places the host view for a loaded app widget; an error while doing so skips only
     * that widget.
     */
    @Override
    public final void bindAppWidget(LauncherAppWidgetInfo item) {
        Workspace ws = workspace;
        int appWidgetId = item.appWidgetId;
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        try {
            item.hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
            item.hostView.setAppWidget(appWidgetId, appWidgetInfo);
            item.hostView.setTag(item);
            ws.addInScreen(item.hostView, item.container, item.screen, item.cellX, item.cellY, item.spanX, item.spanY,
                    false);
            addWidgetToAutoAdvanceIfNeeded(item.hostView, appWidgetInfo);
            ws.requestLayout();
        } catch (Exception e) {
        }
    }

    /**
     * End of a bind. The saved view state is applied once, unless AppUtils says to skip it; the
     * workspace unlocks and the wait dialog goes. The dock is then reordered, and queued adds run
     * now that the workspace is unlocked. A refresh is posted after 50 ms, unread observing
     * starts, and the one-shot runnable runs. Last, the live wallpaper starts if it is enabled and
     * not yet running.
     */
    @Override
    public final void finishBindingItems() {
        if (workspace != null) {
            if (savedInstanceState != null) {
                if (!AppUtils.skipStateRestore()) {
                    super.onRestoreInstanceState(savedInstanceState);
                }
                savedInstanceState = null;
            }
            loadingWorkspace = false;
            removeDialog(DIALOG_WAIT_WORKSPACE);
            if (isFirstBind) {
                isFirstBind = false;
            }
            // Bound at its stored cellX, the dock can have gaps; its drops need ranks 0..n-1.
            if (hotseat != null) {
                hotseat.needsRearrange = true;
            }
            updateHotseat(false, false);
            model.onWorkspaceBound(this);
            // completeAdd's return value is ignored here, so no spring-loaded exit follows.
            for (int i = 0; i < pendingActions.size(); i++) {
                completeAdd(pendingActions.get(i), null);
            }
            pendingActions.clear();
            workspace.postDelayed(workspaceRefreshRunnable, 50L);
            workspace.onBindFinished();
            this.unreadObserver.register();
            if (afterBindRunnable != null) {
                afterBindRunnable.run();
                afterBindRunnable = null;
            }
            if (model != null) {
                model.onBindFinished(this);
            }
            boolean liveWallpaperEnabled = LauncherPrefs.getInstance().isLiveWallpaperEnabled();
            if (!snowStarted && liveWallpaperEnabled) {
                snowStarted = true;
                String path = LauncherPrefs.getInstance().getLiveWallpaperPath();
                // Without a stored path nothing starts, although the started flag is already set.
                if (path != null) {
                    LiveWallpaperEngine.getInstance();
                    LiveWallpaperEngine.setSource("livewallpager", path);
                    LiveWallpaperEngine.getInstance().start("livewallpager");
                }
            }
        }
    }

    /**
     * Marks the wait dialog as no longer needed and dismisses it, gives the apps to the drawer,
     * and marks locked apps again.
     */
    @Override
    public final void bindAllApplications(ArrayList<AllAppsItem> apps) {
        allAppsWaitShown = true;
        dismissAllAppsWaitDialog();
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.setApps(apps);
        }
        applyLockMarks();
    }

    /**
     * Marks the icons of the persisted locked packages again, by updateLockState's rules: binding
     * (as in a new process) and the drawer's first build make new icons without marks.
     */
    final void applyLockMarks() {
        for (String packageName : LockedApps.getLockedPackages()) {
            updateLockState(packageName, true);
        }
    }

    public final void hideAllAppsProgress() {
        CustomProgressBar progressBar = (CustomProgressBar) appsCustomizeHost
                .findViewById(R.id.apps_customize_progressbar_lauyout);
        if (progressBar != null) {
            progressBar.setShowing(false);
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
    }

    /**
     * Rebuilds the unread bubble on the item's workspace view when refresh is set and a bubble is
     * registered for its id. The map entry is dropped, the icon redrawn, the bubble and animation
     * reset, the stored scale reapplied, and the view registered again.
     */
    public final void refreshBubble(ItemInfo item, boolean refresh) {
        if (item != null && refresh) {
            long id = item.id;
            if (AppUtils.bubbleViews.get(id) != null) {
                BubbleTextView view = (BubbleTextView) workspace.getViewForItemId(id);
                if (view != null) {
                    AppUtils.bubbleViews.remove(Long.valueOf(id));
                    view.updateIcon(view.getCompoundDrawables()[1]);
                    view.clearBubble();
                    view.resetAnimation();
                    view.setBubbleScale(AppUtils.bubbleScales.get(Long.valueOf(id)).floatValue());
                    AppUtils.bubbleViews.put(id, (BubbleTextView) workspace.getViewForItemId(id));
                }
            }
        }
    }

    /**
     * Runs when either list has entries, passing each list to its bind method.
     */
    @Override
    public final void bindAppsUpdated(ArrayList<AppInfo> added, ArrayList<AppInfo> removed) {
        if (workspace != null && (added != null && added.size() > 0 || removed.size() > 0)) {
            bindAppsAdded(added);
            bindAppsRemoved(removed, true);
        }
    }

    /**
     * Each added app has its recommendations removed. A visible app not flagged skipPlacement gets
     * a desktop icon in the last page's first vacant cell, or at (0, 0) of a new page.
     * skipPlacement is one-shot. The first app's package is then broadcast.
     */
    @Override
    public final void bindAppsAdded(ArrayList<AppInfo> apps) {
        Log.i("app2", "bindAppsAdded");
        if (workspace != null && apps != null && apps.size() != 0) {
            dragController.cancelDrag();
            workspace.onAppsAdded(apps);
            for (int i = 0; i < apps.size(); i++) {
                AppInfo app = apps.get(i);
                // An installed app is no longer recommended: its stored and shown entries go.
                RecommendStore.removePackage(this, app.getPackageName());
                if (workspace.getOpenFolder() instanceof FolderExtend) {
                    ((FolderExtend) workspace.getOpenFolder()).removeRecommend(app.getPackageName());
                }
                if (!app.hidden) {
                    if (app.skipPlacement) {
                        app.skipPlacement = false;
                    } else {
                        CellLayout layout = workspace.getLastPage();
                        if (layout != null) {
                            int index = workspace.indexOfChild(layout);
                            int[] cellXY = tempCellXY;
                            if (layout.findVacantCell(cellXY)) {
                                app.screen = index;
                                app.cellX = cellXY[0];
                                app.cellY = cellXY[1];
                            } else {
                                workspace.appendPage();
                                app.screen = index + 1;
                                app.cellX = 0;
                                app.cellY = 0;
                            }
                            Log.i("app2", "screen=" + app.screen + " cellXY=" + app.cellX + "|" + app.cellY + " title=" + app.title);
                            // The desktop icon is a copy with a row of its own; the app entry stays the model's.
                            ShortcutInfo shortcut = app.makeShortcut();
                            View view = createShortcut(shortcut);
                            workspace.addInScreen(view, app.container, app.screen, app.cellX, app.cellY, 1, 1, false);
                            LauncherModel.addOrMoveItemInDatabase(this, shortcut, app.container, app.screen, app.cellX, app.cellY);
                        }
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("key_package_name", apps.get(0).getPackageName());
            intent.setAction("com.bribevex.app.searchmenu.package.added");
            sendBroadcast(intent);
        }
    }

    /**
     * Example: a shortcut for page 6 makes sure 7 pages exist, then is bound like a loaded item.
     */
    public final void bindShortcut(ShortcutInfo shortcut) {
        if (workspace != null) {
            workspace.getChildCount();
            ensureScreenCount(shortcut.screen + 1);
            ArrayList<ItemInfo> items = new ArrayList<>();
            items.add(shortcut);
            bindItems(items, 0, items.size());
        }
    }

    @Override
    public final void bindAppsChanged(ArrayList<AppInfo> apps) {
        if (workspace != null) {
            workspace.updateShortcuts(apps);
        }
    }

    /**
     * Permanent removals also leave the workspace. The drag controller hears of every removal, and
     * a package-removed broadcast follows.
     */
    @Override
    public final void bindAppsRemoved(ArrayList<AppInfo> apps, boolean permanent) {
        if (permanent) {
            workspace.removeApps(apps);
        }
        dragController.onAppsRemoved(apps);
        Intent intent = new Intent();
        intent.setAction("com.bribevex.app.searchmenu.package.removed");
        sendBroadcast(intent);
    }

    @Override
    public final void bindPackagesUpdated() {
        if (this.appsCustomizePagedView != null) {
            AppsCustomizePagedView.onPackagesUpdated();
        }
    }

    public static void onSearchBarShown() {
    }

    public static void onSearchBarHidden() {
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        writer.println(" ");
        writer.println("Debug logs: ");
        for (int i = 0; i < debugLogs.size(); i++) {
            writer.println("  " + debugLogs.get(i));
        }
    }

    /**
     * Targets the desktop page that drops go to. The cell fields keep their values, so a negative
     * cell is searched for later.
     */
    private void setAddInfoToCurrentScreen() {
        addInfo.container = CONTAINER_DESKTOP;
        addInfo.screen = workspace.getDropScreen();
    }

    public final boolean isWorkspaceVisible() {
        return currentState == LauncherState.WORKSPACE;
    }

    /**
     * Enters edit mode. On first entry an empty add page is appended while there are fewer than 45
     * pages, and message 2 is sent after 100 ms. Every call creates and shows a new menu, and the
     * dock enters edit mode.
     */
    private void showShortcutMenu() {
        if (!shortcutMenuActive) {
            if (workspace.getChildCount() < 45) {
                workspace.addEmptyScreen();
            }
            editMode = true;
            shortcutMenuActive = true;
            Message message = mainHandler.obtainMessage();
            message.what = 2;
            mainHandler.sendMessageDelayed(message, 100L);
        }
        shortcutMenuHelper = new ShortcutMenu(this, this);
        shortcutMenuHelper.show();
        hotseat.enterEditMode();
    }

    @Override
    public final void openFeedback() {
        startActivity(new Intent(this, UserFeedBack.class));
    }

    @Override
    public final void openSystemSettings() {
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivitySafely(intent, intent);
    }

    /**
     * Allocates a widget id and opens the picker for it with empty custom lists. A pick continues
     * in completeAdd; a cancel releases the id.
     */
    @Override
    public final void pickAppWidget() {
        if (canAddToWorkspace()) {
            int appWidgetId = appWidgetHost.allocateAppWidgetId();
            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pickIntent.putExtra("appWidgetId", appWidgetId);
            pickIntent.putParcelableArrayListExtra("customInfo", new ArrayList<>());
            pickIntent.putParcelableArrayListExtra("customExtras", new ArrayList<>());
            setAddInfoToCurrentScreen();
            startActivityForResultSafely(pickIntent, REQUEST_PICK_APPWIDGET);
        }
    }

    /**
     * Adds a widget class at once, without an activity, flying in from view.
     */
    public final void addRecommendWidget(String className, View view) {
        if (canAddToWorkspace() && !isWaitingOnLoad) {
            setAddInfoToCurrentScreen();
            PendingAddArguments args = new PendingAddArguments();
            args.requestCode = REQUEST_ADD_RECOMMEND_WIDGET;
            args.container = addInfo.container;
            args.screen = addInfo.screen;
            args.cellX = addInfo.cellX;
            args.cellY = addInfo.cellY;
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, className);
            args.intent = intent;
            completeAdd(args, view);
        }
    }

    @Override
    public final void pickShortcut() {
        if (canAddToWorkspace()) {
            setAddInfoToCurrentScreen();
            Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
            pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
            startActivityForResultSafely(pickIntent, REQUEST_PICK_SHORTCUT);
        }
    }

    /**
     * Needs loaded apps and a free cell on the current page. The selection screen then opens with
     * the content and the shortcut menu faded out.
     */
    @Override
    public final void createNewFolder() {
        MobclickAgent.onEvent(this, "custom_short_menu_new_folder");
        if (canAddToWorkspace()) {
            boolean appsLoaded = model.allApps.data.size() > 0;
            if (!appsLoaded) {
                Toast.makeText(this, R.string.loading_please_wait, Toast.LENGTH_SHORT).show();
            }
            if (appsLoaded) {
                if (workspace.getCurrentCellLayout().getVacantCount() > 0) {
                    View[] hiddenViews = {contentView, shortcutMenuContainer};
                    showSelectAppLayout(new FadeViewsAnimator(this, hiddenViews));
                } else {
                    Toast.makeText(this, R.string.no_space_for_folder, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Hiding an app filed in a drawer folder marks the matching entries in that folder. Showing it
     * again adds it back to the folder, sorted by folder order. Apps that sit in the drawer itself
     * only get the flag.
     */
    static void setAppHidden(AppInfo app, boolean hidden) {
        app.hidden = hidden;
        if (app.container != AppsCustomizePagedView.CONTAINER_DRAWER) {
            DrawerFolderInfo folder = AllAppsData.getFolders().get(app.container);
            if (folder != null && hidden) {
                for (AppInfo item : folder.items) {
                    if (item.id == app.id) {
                        item.hidden = hidden;
                    }
                }
                return;
            }
            if (folder != null) {
                app.hidden = false;
                folder.items.add(app);
                Collections.sort(folder.items, LauncherModel.FOLDER_ORDER_COMPARATOR);
            }
        }
    }

    /**
     * Reloads everything through the model.
     */
    @Override
    public final void refreshWorkspace() {
        Log.i("app", "\u6709\u56fe\u6807\u548cintent\u88ab\u66f4\u65b0\uff0c\u5237\u65b0workspace");
        model.startLoader(this, true);
    }

    /**
     * Registers the bubble receiver once. It applies the theme now if a theme apply is flagged, or
     * checks for one on a thread, and drops any pending alert-window check.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        if (bubbleReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bribevex.app.appicon.bubble");
            bubbleReceiver = new NotifyMessageReceiver(this);
            registerReceiver(bubbleReceiver, filter);
        }
        if (getSharedPreferences("spf_theme", Context.MODE_PRIVATE).getBoolean("theme_theme_apply", false)) {
            applyThemeIfNeeded();
        } else {
            new ThemeCheckThread(this).start();
        }
        mainHandler.removeMessages(53);
    }

    /**
     * Schedules the alert-window check on every third call: counts 0 and 1 are raised, and at 2
     * the count resets to 0.
     */
    public final void countPrompt() {
        int count = LauncherPrefs.getInstance().getPromptCount();
        if (count >= 2) {
            LauncherPrefs.getInstance().setPromptCount(0);
            scheduleAlertWindowCheck();
        } else {
            LauncherPrefs prefs = LauncherPrefs.getInstance();
            count++;
            prefs.setPromptCount(count);
        }
    }

    /**
     * Repeated calls within 500 ms collapse into one message 53.
     */
    public final void scheduleAlertWindowCheck() {
        if (LauncherPrefs.getInstance().isAlertWindowCheckEnabled()) {
            mainHandler.removeMessages(53);
            mainHandler.sendEmptyMessageDelayed(53, 500L);
        }
    }

    public final LauncherModel getLauncherModel() {
        return model;
    }

    public final Workspace getWorkspaceView() {
        return workspace;
    }

    public final void clearFirstBind() {
        isFirstBind = false;
    }

    public final void addAppShortcut(ComponentName componentName, View view) {
        if (canAddToWorkspace() && !isWaitingOnLoad) {
            setAddInfoToCurrentScreen();
            PendingAddArguments args = new PendingAddArguments();
            args.requestCode = REQUEST_PICK_APPLICATION;
            args.container = addInfo.container;
            args.screen = addInfo.screen;
            args.cellX = addInfo.cellX;
            args.cellY = addInfo.cellY;
            Intent intent = new Intent();
            intent.setComponent(componentName);
            args.intent = intent;
            completeAdd(args, view);
        }
    }

    /**
     * The add page takes no items; a toast says so.
     */
    private boolean canAddToWorkspace() {
        boolean canAdd;
        if (workspace.getCurrentCellLayout() instanceof AddCellLayout) {
            canAdd = false;
        } else {
            canAdd = true;
        }
        if (!canAdd) {
            ToastHelper.show(this, getString(R.string.screen_management_unable_toast), Toast.LENGTH_LONG);
        }
        return canAdd;
    }

    @Override
    public final void loadRecommendApps() {
        // Recommendations load only once the first-time flag is false: the first load shows the
        // desktop as set up and clears it.
        if (!sharedPreferences.getBoolean("get_recommend_apps_first", true)) {
            mainHandler.post(new LoadRecommendRunnable(this));
        } else {
            sharedPreferences.edit().putBoolean("get_recommend_apps_first", false).apply();
        }
    }

    public final void showScreenIndicator() {
        if (workspace != null) {
            workspace.showIndicator();
        }
    }

    /**
     * On screen off: message 3 follows in 5 s (kills background processes when the user turned
     * that on and the screen is still off).
     */
    public final void hideScreenIndicatorDelayed() {
        mainHandler.sendEmptyMessageDelayed(3, 5000L);
        if (workspace != null) {
            workspace.hideIndicator();
        }
    }

    /**
     * Shows the default-launcher tip with the application name; each button and the cancel go to
     * their own listener with the tip.
     */
    static void showDefaultLauncherTip(Launcher launcher, DefaultLauncherTip tip) {
        new TipDialogBuilder(launcher).setTitle(R.string.zoom_dialog_title)
                .setMessage(launcher.getString(R.string.dialog_message_default_laucher_tips,
                        launcher.getString(R.string.application_name)))
                .setPositiveButton(R.string.dialog_button_text_positive_kindly, new HomeChoiceOnClickListener(launcher, tip))
                .setNegativeButton(R.string.dialog_button_text_negative_kindly, new DialogNegativeListener(launcher, tip))
                .setOnCancelListener(new DialogCancelListener(launcher, tip)).show();
        launcher.tipDialogShown = true;
    }

    /**
     * Stores the unread count under its key, which updateLockState also reads, and shows the count
     * on the workspace.
     */
    @Override
    public final void updateMessageCount(int count) {
        UnreadCounts.getInstance().set("mms", count);
        workspace.setMessageCount(count);
    }

    @Override
    public final void updateCallCount(int count) {
        UnreadCounts.getInstance().set("dial", count);
        workspace.setCallCount(count);
    }

    /**
     * Opens the privacy view over the drawer or the desktop, returning false until all apps are
     * loaded. On Honeycomb and later it animates in over 350 ms while the drawer or the content
     * scales up; the content also fades. Before Honeycomb it shows at once, blurs the background
     * in the desktop case and hides the covered view. The menu key flag is cleared.
     */
    public final boolean showPrivacyView(boolean onAllApps) {
        if (ApiLevel.atLeastHoneycomb()) {
            if (!model.isAllAppsLoaded()) {
                return false;
            }
            if (privacyAnimatorSet != null) {
                privacyAnimatorSet.cancel();
                privacyAnimatorSet = null;
            }
            appsCustomizePagedView.hideOpenFolder();
            PrivacyView.setApps(model.allApps.data);
            privacyView.performAction(2004);
            AnimSet animSet = new AnimSet();
            privacyAnimatorSet = animSet;
            this.privacyOnAllApps = onAllApps;
            PropertyAnim showPrivacy = PropertyAnim.create(privacyView, "scaleX", new float[]{0.0F, 1.0F});
            if (onAllApps) {
                PropertyAnim zoomAllApps = PropertyAnim.create(this.appsCustomizeHost, "sa", new float[]{1.0F, 2.0F});
                animSet.play(showPrivacy).with(zoomAllApps);
            } else {
                View content = this.contentView;
                PropertyAnim scaleX = PropertyAnim.create(content, "scaleX", new float[]{1.0F, 2.0F});
                PropertyAnim scaleY = PropertyAnim.create(content, "scaleY", new float[]{1.0F, 2.0F});
                PropertyAnim alpha = PropertyAnim.create(content, "alpha", new float[]{1.0F, 0.0F});
                animSet.play(showPrivacy).with(scaleX).with(scaleY).with(alpha);
            }
            animSet.setDuration(350L);
            animSet.addListener(new PanelShowListener(this));
            animSet.start();
        } else {
            LiveWallpaperEngine.getInstance().pause();
            if (!model.isAllAppsLoaded()) {
                return false;
            }
            if (privacyAnimatorSet != null) {
                privacyAnimatorSet.cancel();
                privacyAnimatorSet = null;
            }
            appsCustomizePagedView.hideOpenFolder();
            PrivacyView.setApps(model.allApps.data);
            privacyView.performAction(2004);
            this.privacyOnAllApps = onAllApps;
            if (!onAllApps) {
                applyBlurBackground(privacyView);
            }
            privacyView.setVisibility(View.VISIBLE);
            // Marks a transition around the visibility swap, so input is ignored during it.
            isPrivacyTransition = true;
            if (this.privacyOnAllApps) {
                this.appsCustomizeHost.getContainerView().setAnimation(null);
                this.appsCustomizeHost.getContainerView().setVisibility(View.INVISIBLE);
            } else {
                this.contentView.setAnimation(null);
                this.contentView.setVisibility(View.GONE);
            }
            isPrivacyTransition = false;
        }
        setMenuKeyFlag(false);
        return true;
    }

    public final boolean isPrivacyViewShown() {
        return privacyView.getVisibility() == View.VISIBLE || isPrivacyTransition;
    }

    /**
     * Reverses showPrivacyView. On Honeycomb and later it animates over 350 ms. Otherwise it acts
     * at once, resetting the drawer scale to 1 and releasing blur in the desktop case. The menu
     * key flag is set again.
     */
    private void hidePrivacyView() {
        if (privacyAnimatorSet != null) {
            privacyAnimatorSet.cancel();
            privacyAnimatorSet = null;
        }
        if (ApiLevel.atLeastHoneycomb()) {
            AnimSet animSet = new AnimSet();
            privacyAnimatorSet = animSet;
            PropertyAnim hidePrivacy = PropertyAnim.create(privacyView, "scaleX", new float[]{1.0F, 0.0F});
            if (privacyOnAllApps) {
                animSet.play(PropertyAnim.create(appsCustomizeHost, "sa", new float[]{2.0F, 1.0F})).with(hidePrivacy);
            } else {
                View content = this.contentView;
                PropertyAnim scaleX = PropertyAnim.create(content, "scaleX", new float[]{2.0F, 1.0F});
                PropertyAnim scaleY = PropertyAnim.create(content, "scaleY", new float[]{2.0F, 1.0F});
                PropertyAnim alpha = PropertyAnim.create(content, "alpha", new float[]{0.0F, 1.0F});
                animSet.play(scaleX).with(hidePrivacy).with(scaleY).with(alpha);
            }
            animSet.setDuration(350L);
            animSet.addListener(new PanelHideListener(this));
            animSet.start();
        } else {
            resumeLiveWallpaper();
            if (privacyOnAllApps) {
                appsCustomizeHost.getContainerView().setVisibility(View.VISIBLE);
            } else {
                this.contentView.setVisibility(View.VISIBLE);
            }
            isPrivacyTransition = true;
            privacyView.setVisibility(View.GONE);
            isPrivacyTransition = false;
            if (appsCustomizeHost.getSa() != 1.0F) {
                appsCustomizeHost.setSa(1.0F);
                appsCustomizeHost.getContainerView().setVisibility(View.VISIBLE);
            }
            if (!privacyOnAllApps) {
                releaseBlurBackground();
            }
        }
        setMenuKeyFlag(true);
    }

    /**
     * Held back while the welcome screen shows. The first call applies the theme on a new thread;
     * later calls reload blur, icons and wallpaper only when the blur needs a refresh.
     */
    final void applyThemeIfNeeded() {
        if (!showingWelcome) {
            if (firstStart) {
                new Thread(new ApplyThemeRunnable(this)).start();
            } else if (BlurWallpaper.needsRefresh(this)) {
                BlurWallpaper.release();
                IconResources.clear();
                wallpaperView.refresh();
            }
            firstStart = false;
        }
    }

    public final void setMenuKeyFlag(boolean needsMenuKey) {
        // FLAG_NEEDS_MENU_KEY is hidden, so it is looked up by reflection.
        if (needsMenuKey) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                getWindow().clearFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
            } catch (Exception e) {
            }
        }
    }

    public final Intent getSettingsIntent() {
        Intent intent = new Intent(this, SettingsShortcutMenu.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public final void showShortcutMenuFromMenu() {
        showShortcutMenu();
    }

    @Override
    public final void pickWallpaper() {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_TITLE, getText(R.string.chooser_wallpaper));
        chooser.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_SET_WALLPAPER));
        startActivity(chooser);
    }

    @Override
    public final void openDesktopSettings() {
        startActivity(new Intent(this, DesktopSettings.class));
    }

    /**
     * Sets the current page again, then posts RefreshScreenRunnable.
     */
    @Override
    public final void refreshCurrentScreen() {
        if (workspace != null) {
            workspace.setCurrentPage(workspace.getCurrentPage());
        }
        mainHandler.post(new RefreshScreenRunnable(this));
    }

    /**
     * Allocates and binds a custom widget id, targets the current desktop page, then configures or
     * places the widget.
     */
    public final void addSailWidget(ComponentName provider, View view) {
        if (canAddToWorkspace()) {
            int sailWidgetId = sailWidgetHost.allocateSailWidgetId();
            setAddInfoToCurrentScreen();
            sailWidgetHostManager.bindSailWidgetId(sailWidgetId, 0, provider);
            configureSailWidget(sailWidgetId, view);
        }
    }

    /**
     * With a configure activity, the result comes back as REQUEST_CREATE_SAIL_WIDGET; otherwise
     * the widget is placed now. Unknown ids do nothing.
     */
    private void configureSailWidget(int sailWidgetId, View view) {
        SailWidgetProviderInfo sailWidgetInfo = sailWidgetHostManager.getSailWidgetInfo(sailWidgetId);
        if (sailWidgetInfo != null) {
            if (sailWidgetInfo.configure != null) {
                Intent intent = new Intent("android.cmawidget.action.CMAWIDGET_CONFIGURE");
                intent.setComponent(sailWidgetInfo.configure);
                intent.putExtra("cmaWidgetId", sailWidgetId);
                startActivityForResultSafely(intent, REQUEST_CREATE_SAIL_WIDGET);
            } else {
                completeAddSailWidget(sailWidgetId, addInfo.container, addInfo.screen, false, view);
                exitSpringLoadedDragModeDelayed(true, false);
            }
        }
    }

    /**
     * Places a custom widget the same way app widgets are placed, with zero padding. With no room,
     * the id is released on a background thread. Otherwise an analytics event names the widget
     * kind and the row is written. Unless restoring, the host view is then added, the cell target
     * cleared for the next add, the widget updated when it was configured, and the drop animated.
     */
    private void completeAddSailWidget(int sailWidgetId, long container, int screen, boolean update, View view) {
        SailWidgetProviderInfo sailWidgetInfo = sailWidgetHostManager.getSailWidgetInfo(sailWidgetId);
        if (sailWidgetInfo != null) {
            CellLayout layout = getCellLayout(container, screen);
            int minWidth = sailWidgetInfo.minWidth;
            int minHeight = sailWidgetInfo.minHeight;
            Rect padding = new Rect(0, 0, 0, 0);
            int width = minWidth + padding.left + padding.right;
            int height = minHeight + padding.top + padding.bottom;
            int[] spans = CellLayout.rectToCell(getResources(), width, height);
            int[] cellXY = tempCellXY;
            int[] touchXY = addInfo.dropPos;
            boolean foundCellSpan;
            if (addInfo.cellX >= 0 && addInfo.cellY >= 0) {
                cellXY[0] = addInfo.cellX;
                cellXY[1] = addInfo.cellY;
                foundCellSpan = true;
            } else {
                foundCellSpan = touchXY != null
                        ? layout.findNearestVacantArea(touchXY[0], touchXY[1], spans[0], spans[1], cellXY) != null
                        : layout.findCellForSpan(cellXY, spans[0], spans[1]);
            }
            if (!foundCellSpan) {
                if (sailWidgetId != -1) {
                    new DeleteSailWidgetThread(this, "cmaAppWidgetId", sailWidgetId).start();
                }
                showOutOfSpaceMessage();
            } else {
                SailWidgetItem widgetInfo = new SailWidgetItem(sailWidgetId);
                ComponentName provider = sailWidgetInfo.provider;
                String className = provider.getClassName();
                String packageName = provider.getPackageName();
                if (packageName.equalsIgnoreCase("com.bribevex.app.switchwidget")) {
                    if (className.equalsIgnoreCase("com.bribevex.app.switchwidget.SwitchWidget1x1Provider")) {
                        MobclickAgent.onEvent(this, "cmawidget_switch_1x1");
                    } else {
                        MobclickAgent.onEvent(this, "cmawidget_switch_4x1");
                    }
                } else if (packageName.equalsIgnoreCase("com.bribevex.app.batterywidget")) {
                    if (className.equalsIgnoreCase("com.bribevex.app.batterywidget.smallsize.SmallBatteryWidget")) {
                        MobclickAgent.onEvent(this, "cmawidget_batterysaver_1x1");
                    } else {
                        MobclickAgent.onEvent(this, "cmawidget_batterysaver_4x1");
                    }
                } else if (packageName.equalsIgnoreCase("com.bribevex.appwidget.cnote")) {
                    MobclickAgent.onEvent(this, "cmawidget_cnote_2x2");
                }
                widgetInfo.provider = provider;
                widgetInfo.iconPackage = provider.getPackageName();
                widgetInfo.spanX = spans[0];
                widgetInfo.spanY = spans[1];
                LauncherModel.addItemToDatabase(this, widgetInfo, container, screen, cellXY[0], cellXY[1]);
                if (!restoring) {
                    widgetInfo.hostView = sailWidgetHost.createView(this, sailWidgetId, sailWidgetInfo);
                    widgetInfo.hostView.setTag(widgetInfo);
                    workspace.addInScreen(widgetInfo.hostView, container, screen, cellXY[0], cellXY[1],
                            widgetInfo.spanX, widgetInfo.spanY, isWorkspaceLocked());
                    addInfo.cellY = -1;
                    addInfo.cellX = -1;
                    if (update) {
                        sailWidgetHostManager.updateSailWidget(sailWidgetId);
                    }
                    if (view != null) {
                        animateToCell(view, widgetInfo.hostView, screen, widgetInfo.hostView);
                    }
                }
            }
        }
    }

    /**
     * Items whose provider info is gone (or not known yet: no manager bound) are skipped.
     */
    @Override
    public final void bindSailWidget(SailWidgetItem item) {
        Workspace ws = workspace;
        int sailWidgetId = item.appWidgetId;
        SailWidgetProviderInfo sailWidgetInfo = sailWidgetHostManager == null ? null : sailWidgetHostManager.getSailWidgetInfo(sailWidgetId);
        if (sailWidgetInfo != null) {
            item.hostView = sailWidgetHost.createView(this, sailWidgetId, sailWidgetInfo);
            item.hostView.setSailWidget(sailWidgetId, sailWidgetInfo);
            item.hostView.setTag(item);
            ws.addInScreen(item.hostView, item.container, item.screen, item.cellX, item.cellY, item.spanX, item.spanY,
                    false);
            ws.requestLayout();
        }
    }

    /**
     * Sets (locked true) or clears the lock mark on a package's workspace and drawer icons and in
     * LockStateRegistry. Clearing always passes the enabled check; setting needs locking enabled
     * unless the package is the messaging or dialer one. That package is left alone while its
     * unread count is above 0. Nothing happens while the locked list is empty.
     */
    public final void updateLockState(String packageName, boolean locked) {
        if (!TextUtils.isEmpty(packageName)) {
            boolean lockEnabled = LockedApps.isLockEnabled();
            if (!locked) {
                lockEnabled = true;
            }
            // Messaging and dialer icons showing unread counts keep their state.
            AdaptConfig mmsEntry = AdaptConfigRegistry.INSTANCE.get("mms");
            String mmsPackage = mmsEntry != null ? mmsEntry.packageName : null;
            int mmsCount = UnreadCounts.getInstance().get("mms");
            if (mmsEntry == null || !packageName.equals(mmsEntry.packageName) || mmsCount <= 0) {
                AdaptConfig dialEntry = AdaptConfigRegistry.INSTANCE.get("dial");
                String dialPackage = dialEntry != null ? dialEntry.packageName : null;
                int dialCount = UnreadCounts.getInstance().get("dial");
                if (dialEntry == null || !packageName.equals(dialEntry.packageName) || dialCount <= 0) {
                    List<String> lockedPackages = LockedApps.getLockedPackages();
                    Map<String, String> lockedMap = LockedApps.getLockedMap(this);
                    if (lockedPackages != null && lockedPackages.size() != 0) {
                        boolean applies = packageName.equals(mmsPackage) || packageName.equals(dialPackage) ? true
                                : lockEnabled;
                        // Acts when the package is locked and the check passes, or when it is
                        // being cleared and appears in the locked map. Example: setting a mark
                        // with locking disabled does nothing.
                        if (lockedPackages.contains(packageName) && applies
                                || lockedMap.containsKey(packageName) && !locked) {
                            List<View> views = workspace.getViewsForPackage(packageName);
                            for (View view : views) {
                                if (view instanceof BubbleTextView) {
                                    ((BubbleTextView) view).setLockState(locked ? 1 : 0);
                                }
                            }
                            LockStateRegistry.INSTANCE.setState(packageName, locked ? 1 : 0);
                            views.clear();
                            AppsCustomizePagedView pagedView = this.appsCustomizePagedView;
                            long itemId = pagedView.getIdForPackage(packageName);
                            if (itemId >= 0L) {
                                AllAppsItem item = AllAppsData.getItems().get(itemId);
                                if (item instanceof AppInfo) {
                                    View view = pagedView.getViewForItem(item);
                                    if (view instanceof PagedViewIcon) {
                                        ((PagedViewIcon) view).setLockState(!locked ? 0 : 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Names other classes use for members above; each delegates to the member it names.

    public final void restoreWorkspace() {
        // Closes every popup and returns to the workspace without animation.
        dismissPopups();
    }

    public final void showContentView() {
        showContent();
    }

    public final void addCustomWidget(String className, View view) {
        addRecommendWidget(className, view);
    }

    final View inflateShortcutView(ViewGroup parent, ShortcutInfo info) {
        return createShortcut(parent, info);
    }

    final FolderIcon createFolder(CellLayout layout, long container, int screen, int cellX, int cellY,
            CharSequence title, String recommendUrl) {
        return addFolder(layout, container, screen, cellX, cellY, title, recommendUrl);
    }

    public final void applyIconTopPadding(View view, boolean useDrawablePadding) {
        applyIconTopOffset(view, useDrawablePadding);
    }

    public final void uninstallApp(AppInfo appInfo) {
        startApplicationUninstallActivity(appInfo);
    }

    public final boolean startShortcut(Intent intent, Object tag) {
        return startActivitySafely(intent, tag);
    }

    public final boolean isScrolling() {
        return isPageScrolling();
    }

    public final boolean showPrivacyCover(boolean onAllApps) {
        return showPrivacyView(onAllApps);
    }

    public final boolean isLoadingOrWaiting() {
        return isWorkspaceLocked();
    }

    public final boolean isGuideShowing() {
        return isShowingWelcome();
    }

    public final void updateAutoAdvance() {
        updateRunning();
    }

    final void scheduleWidgetAdvance() {
        startAdvanceTimer(this);
    }

    public final void showPages(View view) {
        registerDragSource(view);
        // Drags resting at a side edge flip these pages.
        dragController.setScrollView(view);
    }

    public final void hideSearchBarLayout() {
        hideSearchBar();
    }

    public final void onCleanCountReached() {
        scheduleAlertWindowCheck();
    }

    public final View getContentView() {
        return contentView;
    }

    final void updateLocale() {
        refreshLocale();
    }

    // Members other classes call that have no counterpart above.

    /**
     * The screen manager's pages, set each time the screen manager opens.
     */
    public final void setScreenPages(ScreenPages screenPages) {
        this.screenPages = screenPages;
    }

    /**
     * Called when the widget service connects. The widgets it brings are bound to the home
     * screen, so a privacy view covering it is closed first.
     */
    public final void hidePrivacyViewIfShown() {
        if (isPrivacyViewShown()) {
            privacyOnAllApps = false;
            hidePrivacyView();
        }
    }

    /**
     * Sets up the host of the custom widgets once their service is connected; without a binder
     * there is no service and no host. SailWidgetLoader binds the widgets once the workspace is
     * loaded.
     */
    public final void initSailWidgetHostIfNeeded() {
        if (sailWidgetService != null && sailWidgetHost == null) {
            initSailWidgetHost(this);
        }
    }

    /**
     * Sets (notify type 1) or clears the lock mark of a package's icons; a set mark enters the
     * locked packages first, since updateLockState marks only those.
     */
    final void setAppHighlight(String packageName, boolean highlight) {
        if (highlight && !TextUtils.isEmpty(packageName)) {
            LockedApps.setLockState(packageName, 1);
        }
        updateLockState(packageName, highlight);
    }

    /**
     * An installed shortcut that found no room on the last page: its page, after the last, is
     * added and the shortcut bound there.
     */
    final void addShortcutOnNewScreen(ShortcutInfo info) {
        bindShortcut(info);
    }

    /**
     * An app picked in the privacy view: the all-apps list takes the given item in place of the
     * one with that id, and its workspace icons are updated.
     */
    final void updateAppItem(long id, AppInfo appInfo) {
        // Replaces the first entry with a matching id, then updates the workspace icons for the
        // new item even if no entry matched.
        ArrayList<AppInfo> apps = model.allApps.data;
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).id == id) {
                apps.set(i, appInfo);
                break;
            }
        }
        ArrayList<AppInfo> changed = new ArrayList<>();
        changed.add(appInfo);
        bindAppsChanged(changed);
    }

    /**
     * On screen on, a workspace left between two pages settles on the nearest one.
     */
    final void resetWorkspaceScroll() {
        if (workspace != null && currentState == LauncherState.WORKSPACE) {
            workspace.snapToPage(workspace.getNearestPage());
        }
    }

    /**
     * After a theme change or a restart under the default theme: icons and wallpaper are loaded
     * again and the workspace is rebound.
     */
    final void resetToDefaultLauncher() {
        IconResources.clear();
        iconCache.flush();
        BlurWallpaper.release();
        applyDefaultWallpaper(this);
        refreshWorkspace();
    }

    /**
     * After an item went into the dock: its icons are put in order again. visible also shows the
     * dock, sliding in when animate is set.
     */
    final void updateHotseat(boolean animate, boolean visible) {
        if (hotseat != null) {
            hotseat.reorderIcons();
            if (visible) {
                if (animate) {
                    hotseat.showHotseat();
                } else {
                    hotseat.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Puts the all-apps pane on the given page (after a drawer folder closed).
     */
    final void setAppsPage(int page) {
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.setCurrentPage(page);
        }
    }

    /**
     * Starts a recommended item's market, web or detail intent at once.
     */
    final void startRecommendIntent(Intent intent) {
        // Passes no tag, so the activity starts at once rather than after the 220 ms delay.
        startActivitySafely(intent, null);
    }

    /**
     * Runs the task on the main thread, after the work already queued there.
     */
    final void runTask(BackgroundTask task) {
        mainHandler.post(task);
    }

    /**
     * Blocks touch dispatch while set (layout animations, deferred drops).
     */
    final void setInputBlocked(boolean blocked) {
        // Shares dispatchBlocked with setDragEnabled; Back with nothing open clears it.
        dispatchBlocked = blocked;
    }

    final void setDragEnabled(boolean enabled) {
        dispatchBlocked = !enabled;
    }

    /** Redraws a folder icon with the current theme after a bind. */
    static void finishFolderIcon(FolderIcon folderIcon) {
        FolderIcon.refreshPreview(folderIcon);
    }

    /** Shows or hides the dimmed background view behind the workspace. */
    static void updateBackgroundView(View background) {
        // Fades the background in over 200 ms while the shortcut menu is active; otherwise removes
        // it from layout.
        if (background != null) {
            if (shortcutMenuActive) {
                fadeIn(background);
            } else {
                background.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the wallpaper again under the default theme, which brings none: the system wallpaper,
     * with the label colour that suits it.
     */
    static void applyDefaultWallpaper(Launcher launcher) {
        launcher.wallpaperView.loadWallpaper();
    }

    /**
     * After the system wallpaper changed: its luminance is measured again, which picks the icon
     * label colour.
     */
    static void refreshWallpaperState() {
        if (instance != null) {
            startWallpaperColorTask(instance);
        }
    }

    /**
     * After a theme change, lets the widgets' auto-advance run or rest (sleep) as the launcher's
     * window and workspace visibility say.
     */
    static void updateSleepState() {
        if (instance != null) {
            instance.updateRunning();
        }
    }

    /** Adds one recommended app's shortcut to the workspace. */
    final void addRecommendAppInner(ShortcutInfo item) {
        // Goes through the same cell clamping and replacement as a batch.
        List<ShortcutInfo> items = new ArrayList<>();
        items.add(item);
        addRecommendShortcuts(items);
    }

    /** Binds one loaded item entry to the workspace. */
    static void bindItemEntry(Launcher launcher, ItemEntry entry) {
        // Uses the same type rules as loaded items; bindItems does nothing without a workspace.
        ArrayList<ItemInfo> items = new ArrayList<>();
        items.add(entry);
        launcher.bindItems(items, 0, items.size());
    }

    /** Rebuilds the drawer's views after a change. */
    final void refreshViews() {
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.refreshPages();
        }
    }

    /** Redraws the drawer's views. */
    final void invalidateViews() {
        if (appsCustomizePagedView != null) {
            appsCustomizePagedView.invalidate();
        }
    }

    /** Sets the background behind the drawer after a folder of the dock closed. */
    final void applyBackground(Drawable background) {
        appsCustomizeHost.setBackgroundDrawable(background);
    }

    /** Runs after any folder closed. */
    static void onFolderClosed() {
        // The closed folder had the focus; the workspace takes it back.
        if (instance != null && instance.workspace != null) {
            instance.workspace.requestFocus();
        }
    }

    /** Updates the drop targets while a drag enters or leaves an open folder. */
    final void refreshDragState() {
        dropTargetBar.refresh();
    }
}
