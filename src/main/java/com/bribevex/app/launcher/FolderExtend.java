/*
 * Turns the base folder into a full-screen sliding panel with four parts: the folder's apps, a
 * grid of recommended apps below them with a load-more footer, a header with a pop-up menu, and a
 * background that can be a downloaded or user-picked picture. bind loads the stored
 * recommendations through recommendCallback. onRecommendLoaded merges each result into
 * recommendItems, starts icon tasks that report to recommendHandler, and rebinds recommendGrid.
 * open and close choose scroll offsets, swap the registered drag source and, when animated, run
 * value animations driven by separate listener objects. The background type stored in AppSettings
 * under getBackgroundKey decides whether loadBackground reads a file, queues a download or falls
 * back to the plain scrim.
 */
package com.bribevex.app.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anim.view.ViewAnimCompat;
import com.bribevex.app.AlertDialogBuilder;
import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AppSettings;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.loader.ImageLoader;
import com.bribevex.app.launcher.menu.bitmapfun.PlatformVersion;
import com.bribevex.app.recommend.RecommendAdapter;
import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.recommend.RecommendImageTask;
import com.bribevex.app.recommend.RecommendItem;
import com.bribevex.app.recommend.RecommendManager;
import com.bribevex.app.recommend.RecommendRefreshTask;
import com.bribevex.app.storage.FileStorage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FolderExtend extends Folder implements DropTarget2, FolderMenuListener {
    /**
     * Shared default column count. onSetup assigns the literal 4 to columns and does not read this
     * field.
     */
    static int DEFAULT_COLUMNS = 4;
    /**
     * Upper limit for the scrim's shift in onSwipe. It is computed lazily on a swipe once
     * editContainer has a height, and computed again on each swipe while it is still zero or
     * negative.
     */
    int maxBgOffset;
    /**
     * The folder menu that is showing, or null. While it is set, showMenu returns without opening
     * a second menu.
     */
    PopupWindow menuPopup;
    /** 透明黑色蒙层 */
    private View transparentBg;
    /** 头信息布局 */
    private View headLayout;
    /**
     * Its height, minus the status bar and folder title heights, gives maxBgOffset.
     */
    View editContainer;
    /**
     * 推荐更多应用展示GridView所在的LinearLayout容器
     */
    LinearLayout recommendContainer;
    /**
     * Shows recommendItems. Each change to the list builds a new RecommendAdapter for it rather
     * than updating the old adapter.
     */
    GridView recommendGrid;
    /**
     * 推荐更多应用展示GridView适配器
     */
    RecommendAdapter recommendAdapter;
    RelativeLayout footerContent;
    int contentHeight;
    /**
     * Inline title above the recommend grid. It is made INVISIBLE rather than GONE while
     * tempRecommendTitle is pinned, so it keeps its space and the section does not jump.
     */
    private RelativeLayout recommendTitleLine;
    AppSettings appSettings;
    /**
     * Pinned copy of the recommend title. updateRecommendTitle shows it when the section's top
     * reaches the last recommendTitleHeight pixels of the screen.
     */
    View tempRecommendTitle;
    private TextView closeRecommendView;
    private TextView tempCloseRecommendView;
    /**
     * Recommendation version read from AppSettings for the folder key in bind. It is sent with
     * each refresh request from removeStaleRecommends.
     */
    int bgVersion = 0;
    /**
     * 文件夹下对应的推荐更多应用集合
     */
    public ArrayList<RecommendItem> recommendItems = new ArrayList<RecommendItem>();
    /**
     * Set by startLoadMore while a load-more request runs. While it is set, resetFooter leaves the
     * footer in its loading state.
     */
    boolean recommendBusy = false;
    long lastTouchTime = -1;
    /**
     * Cleared by resetRecommendList, so only the first pull in a folder view refreshes and later
     * pulls load more.
     */
    boolean needsRefresh = true;
    /**
     * Number of grid rows that recommendItems fill, recomputed at the end of onRecommendLoaded.
     */
    int recommendPages = 0;
    /**
     * Extra space subtracted from the drag-layer height in the scroll targets when the recommend
     * section is visible.
     */
    private int folderOpenOffset = 0;
    int rowOffset = 0;
    /**
     * Height of the recommend title. It sets where the title gets pinned and is part of the scroll
     * offsets and the section's top margin.
     */
    private int recommendTitleHeight = 0;
    /**
     * Display height, assigned only in onFinishInflate. updateRecommendTitle compares the
     * section's screen y against it.
     */
    private int screenHeight = 0;
    /**
     * Reused buffer for getLocationOnScreen in onSwipe, so a swipe event does not allocate a new
     * array.
     */
    int[] location = new int[2];
    /**
     * Becomes true on the first onRecommendLoaded. updateRecommendLayout makes the container
     * visible only once this is set.
     */
    boolean recommendReady = false;
    /**
     * 44dp. It is the section's top margin when the content fills the page, and it is subtracted
     * in scrollToRecommend for long folders.
     */
    private final int footerHeight = DesktopUtils.dpToPx(44);
    /**
     * Cleared the first time removeStaleRecommends sends a refresh.
     */
    boolean showRecommend = true;
    /**
     * When true, onRecommendLoaded merges items without sending analytics or report events.
     */
    boolean silentMode = false;
    /**
     * Set when newly loaded items make the container visible, so the same call then reflows the
     * section's margins.
     */
    boolean pendingRecommendShow = false;
    /**
     * Navigation bar height when that bar is translucent, otherwise 0. It is padded below the
     * content and added to every scroll target.
     */
    private int navBarPadding = 0;
    /**
     * 文件夹背景类型，-52 为相册自定义背景
     */
    int bgType = -50;
    /**
     * Reset to false by each open.
     */
    boolean wasClosing = false;
    /**
     * Receives the results of the icon tasks started in onRecommendLoaded. Each task carries one
     * of two message codes chosen by the item's position.
     */
    final Handler recommendHandler = new RecommendHandler(this);
    List<RecommendItem> recommendList = null;
    List<RecommendItem> recommendListCopy = null;
    /**
     * Receives the lists loaded from RecommendStore in bind and from the refresh task in
     * removeStaleRecommends.
     */
    RecommendCallback recommendCallback = new FolderRecommendCallback(this);
    /**
     * Limits countImpressions to one counting pass per open. Both close paths clear it.
     */
    boolean impressionsCounted = false;
    int removeCount = 0;
    boolean recommendRefreshed = false;
    boolean appScrollLocked = false;
    /**
     * Attached to scrollView in onFinishInflate. It drives the load-more footer.
     */
    private ScrollLoadListener scrollLoadListener = new FolderScrollLoadListener(this);
    boolean recommendChanged = false;
    /**
     * 44dp. At full swipe strength the scrim moves by this amount, scaled by the swipe fraction.
     */
    int bgMaxOffset = DesktopUtils.dpToPx(44);
    /**
     * Subtracted in every scroll target, and used as the header's top padding during a swipe.
     */
    int statusBarHeight;
    /**
     * Left and right header padding (20dp) applied while a swipe changes the header's bottom
     * padding.
     */
    int sidePadding;
    /**
     * Fetches background images for keys of type -51 whose file is not yet on disk.
     */
    TaskCache taskCache;
    /**
     * Same AppSettings singleton as appSettings. It holds the background type stored per folder
     * key.
     */
    AppSettings settings;

    /** Set when the menu swapped the desktop background, so close restores it. */
    boolean bgUpdated;
    boolean searchBarWasVisible;
    /** Item count from which a re-shown folder places its recommend section and title again. */
    int threshold;

    /** Recommend state: set by a scroll to the end, cleared by a load. */
    boolean readyToLoad;
    boolean autoUpdateEnabled = true;
    int loadedCount;
    int requestType;
    /**
     * Records that the share entry has been seen.
     */
    RecommendManager recommendHelper = new RecommendManager();
    /** The share entry below the recommendations, and whether it has been seen. */
    View shareIcon;
    boolean shareIconShown;
    ProgressBar loadingBar;
    View rootLayout;
    /** The view whose laid-out height goes into contentHeight. */
    View contentContainer;
    /** Cells and model handed to the grid refresh of message 104. */
    Object cellInfo;
    int cellCount;
    Object model;
    /** Items asked for per request: 4, or 8 for one refresh request. */
    static int requestCount = 4;

    /**
     * Suffix of the temporary file the cropper writes. onBgPicked renames it to the bare file
     * name.
     */
    private static final String FILE_SUFFIX = ".img";

    /**
     * Tag for the log entry written when decoding a picked image fails.
     */
    static final String LOG_TAG_STRING = "app2";

    /**
     * Target height for decoded backgrounds. It equals outputY in pickBackgroundImage, and
     * calculateSampleSize scales against it.
     */
    private static final int BIG_EDGE = 820;

    /**
     * Target width. It equals outputX in pickBackgroundImage.
     */
    private static final int SMALL_EDGE = 540;

    /**
     * Reads the header and recommend dimensions once at construction time. backgroundColor is the
     * darker scrim used when a picture background is set.
     */
    public FolderExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black with alpha 0x61 (97 of 255), roughly 38% opaque.
        backgroundColor = Color.parseColor("#61000000");
        statusBarHeight = resources.getDimensionPixelSize(R.dimen.status_bar_height);
        folderOpenOffset = (int) (getResources().getDimension(R.dimen.folder_open_offset));
        recommendTitleHeight = (int) getResources().getDimension(R.dimen.recommend_titleview_height);
        sidePadding = DesktopUtils.dpToPx(20);
        taskCache = new TaskCache(context);
        settings = AppSettings.getInstance();
    }

    /**
     * Compares pkgName exactly with each app's package name and stops at the first match. It
     * iterates the result of clone() on the model's all-apps data, not that data itself. An empty
     * list gives false, and a null pkgName matches nothing.
     */
    boolean isAppInstalled(String pkgName) {
        boolean installed = false;
        List apps = (List) launcher.getModel().allApps.data.clone();
        for (int j = 0; j < apps.size(); j++) {
            if (((AppInfo) apps.get(j)).getPackageName().equals(pkgName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * Scrolls so the recommend section comes into view. The target is minus the free space above
     * the rows being shown, plus navBarPadding, so rows of content plus recommendations end at the
     * bottom of the drag layer.
     */
    final void scrollToRecommend() {
        // Short folders measure a full page (maxRows) plus the recommend rows. Example: layer
        // 1800, rowsHeight(maxRows+2) = 1200, status bar 60 and open offset 90 give scrollTo(0,
        // -450 + navBarPadding).
        if (getContentRows() <= 3) {
            this.scrollView.scrollTo(0, -(recommendContainer.getVisibility() == View.VISIBLE ?
                        launcher.getDragLayer().getHeight() - workspace.getRowsHeight(maxRows + getRecommendRows()) - statusBarHeight
                        - folderOpenOffset
                        :
                        launcher.getDragLayer().getHeight() - workspace.getRowsHeight(maxRows) - statusBarHeight
                    ) + navBarPadding);
        } else {
            // Longer folders measure their real row count. With the section visible, footerHeight
            // is also subtracted. With it hidden, a folder still below maxRows rows is treated as
            // a full page; otherwise only its own rows count and no open offset is applied.
            int rows = getContentRows();
            scrollView.scrollTo(0, -(recommendContainer.getVisibility() == View.VISIBLE ?
                        launcher.getDragLayer().getHeight() - workspace.getRowsHeight(rows + getRecommendRows())
                        - statusBarHeight - folderOpenOffset - footerHeight
                        :
                        getContentRows() < maxRows ? launcher.getDragLayer().getHeight() - workspace.getRowsHeight(maxRows) - statusBarHeight
                        - folderOpenOffset : launcher.getDragLayer().getHeight()
                        - workspace.getRowsHeight(rows) - statusBarHeight
                    ) + navBarPadding);
        }
    }

    /** 将拉取到的推荐应用合并到列表并加载图标 */
    void onRecommendLoaded(List<RecommendItem> list) {
        // An item is merged only if its package is not already in recommendItems. This also drops
        // a repeat inside the same list, because earlier items are added as the loop goes.
        for (int i = 0; i < list.size(); i++) {
            RecommendItem item = list.get(i);
            String pkgName = item.getPackageName();
            boolean exists = false;
            for (int j = 0; j < recommendItems.size(); j++) {
                if (TextUtils.equals(pkgName, recommendItems.get(j).getPackageName())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                // An item is kept either when store links are preferred and it has a non-empty
                // store link, or when it has a non-empty download URL and a nonzero file size.
                // Otherwise it is rejected. Unless silentMode is set, a kept item is reported with
                // code "5" and a rejected one with "6", both with the folder's request key.
                if (RecommendManager.preferStoreLink && item.getStoreLink() != null && !"".equals(item.getStoreLink())) {
                    recommendItems.add(item);
                    if (!silentMode) {
                        MobclickAgent.onEvent(mContext, "folder_recommend_add_success");
                        DesktopUtils.reportRecommendEvent(mContext, item.getId(), "5",
                                DesktopUtils.toRequestKey(info.key));
                    }
                } else if (item.getDownloadUrl() != null && !"".equals(item.getDownloadUrl()) && item.getFileSize() != 0) {
                    recommendItems.add(item);
                    if (!silentMode) {
                        MobclickAgent.onEvent(mContext, "folder_recommend_add_success");
                        DesktopUtils.reportRecommendEvent(mContext, item.getId(), "5",
                                DesktopUtils.toRequestKey(info.key));
                    }
                } else if (!silentMode) {
                    MobclickAgent.onEvent(mContext, "folder_recommend_add_fail", "unknown");
                    DesktopUtils.reportRecommendEvent(mContext, item.getId(), "6",
                            DesktopUtils.toRequestKey(info.key));
                }
            }
        }
        // isShown also checks the ancestors, so a container inside a hidden parent takes this
        // branch too. The flag then makes the next block reflow the margins once.
        if (recommendItems.size() > 0 && !recommendContainer.isShown()) {
            pendingRecommendShow = true;
            recommendContainer.setVisibility(View.VISIBLE);
        }
        if (pendingRecommendShow) {
            pendingRecommendShow = false;
            updateRecommendLayout(false);
        }
        // Ends the loading state so scrollView can trigger the next load; the footer returns to
        // state 0.
        scrollView.loading = false;
        footerView.setState(0);
        recommendAdapter = new RecommendAdapter(mContext, recommendItems);
        int index = 0;
        // Items that already have an icon are skipped but still counted, so index is the item's
        // list position. Positions 0 to 3 are also cached through RecommendStore and use code 102;
        // later positions use 103. Example: with six items where the third has an icon, positions
        // 0, 1 and 3 get 102 and positions 4 and 5 get 103.
        for (RecommendItem item : recommendItems) {
            if (item.getIcon() != null) {
                index++;
                continue;
            }
            RecommendImageTask task;
            if (index >= 4) {
                task = new RecommendImageTask(mContext, recommendHandler, item.getIconUrl(), 103, item);
            } else {
                RecommendStore.cacheItem(mContext, item);
                task = new RecommendImageTask(mContext, recommendHandler, item.getIconUrl(), 102, item);
            }
            ImageLoader.init();
            ImageLoader.submit(task);
            index++;
        }
        recommendGrid.setAdapter(recommendAdapter);
        recommendAdapter.notifyDataSetChanged();
        if (!recommendReady) {
            recommendReady = true;
        }
        // The footer is hidden after each load and is shown again only through showReleaseHint.
        footerView.setVisibility(View.GONE);
        invalidate();
        // Scrolls to the section only while the folder is open; a load that lands while the folder
        // is closed just fills the grid.
        if (info.opened) {
            scrollToRecommend();
        }
        int size = recommendItems.size();
        // Ceiling division. Example: 9 items in 4 columns give 9 % 4 = 1, so 9/4 + 1 = 3 pages.
        recommendPages = size % columns == 0 ? size / columns : size / columns + 1;
    }

    /**
     * Confirmation before the recommendations are switched off. Each button has its own listener
     * object, which receives this folder.
     */
    void showCloseRecommendDialog() {
        new AlertDialogBuilder(launcher).setTitle(R.string.close_recommend_title)
                .setMessage(resources.getString(R.string.close_recommend_message))
                .setPositiveButton(R.string.str_ok, new CloseRecommendConfirmListener(this))
                .setNegativeButton(R.string.str_cancel, new CloseRecommendCancelListener(this)).create().show();
    }

    @Override
    protected final void onSetup() {
        super.onSetup();
        columns = 4;
    }

    @Override
    protected final void onPreClose() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        transparentBg = findViewById(R.id.trans_color_bg);
        headLayout = findViewById(R.id.head_layout);
        editContainer = findViewById(R.id.edit_container);
        ViewAnimCompat.setAlpha(transparentBg, 0f);

        nameEditText.setCursorVisible(false);

        tempRecommendTitle = findViewById(R.id.temp_recommend_title);
        // Display.getHeight is the legacy size call. The value is read once here and never
        // refreshed.
        screenHeight = launcher.getWindowManager().getDefaultDisplay()
                .getHeight();
        closeRecommendView = (TextView) findViewById(R.id.close_app_recommend);
        closeRecommendView.setOnClickListener(new ShowRecommendClickListener(this));
        tempCloseRecommendView = (TextView) findViewById(R.id.temp_close_app_recommend);
        tempCloseRecommendView
                .setOnClickListener(new RecommendMoreClickListener(this));

        appSettings = AppSettings.getInstance();
        if (scrollView != null) {
            scrollView.setScrollLoadListener(scrollLoadListener);
        }
        // footerView is replaced with the recommend footer from this layout. The footer's
        // global-layout listener is added afterwards, on this view.
        footerView = (FooterView) findViewById(R.id.recommend_footerview);
        recommendContainer = (LinearLayout) findViewById(R.id.recommend_container);
        footerContent = (RelativeLayout) footerView
                .findViewById(R.id.footerview_content);
        footerView.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this));

        recommendTitleLine = (RelativeLayout) findViewById(R.id.recommend_title_line);

        recommendAdapter = new RecommendAdapter(mContext, recommendItems);
        recommendGrid = ((GridView) findViewById(R.id.recommend_data));
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid
                .setOnItemClickListener(new RecommendItemClickListener(this));
        loadingBar = (ProgressBar) findViewById(R.id.recommend_loading);
        shareIcon = findViewById(R.id.folder_share);
        rootLayout = findViewById(R.id.folder_extend_content);

        // Only when a navigation bar exists and the platform supports translucent bars does the
        // content get bottom padding equal to the bar height, which keeps the last rows clear of
        // it.
        if (DesktopUtils.hasNavigationBar() && PlatformVersion.supportsTranslucentBars()) {
            navBarPadding = DesktopUtils.getNavigationBarHeight(launcher);
            findViewById(R.id.folder_extend_content).setPadding(0, 0, 0,
                    navBarPadding);
        }
    }

    /**
     * Removes every item with this package from the list and from RecommendStore under the folder
     * key. pkgName must not be null whenever the list has items, since equals is called on it.
     * Matches are collected first and removed afterwards, so indexes do not shift during the loop.
     */
    public final void removeRecommend(String pkgName) {
        if (recommendItems != null) {
            int appCount = recommendItems.size();
            List<RecommendItem> filterList = new ArrayList<RecommendItem>();

            for (int j = 0; j < appCount; j++) {
                if (pkgName.equals(recommendItems.get(j).getPackageName())) {
                    filterList.add(recommendItems.get(j));
                    RecommendStore.remove(mContext, info.key, recommendItems.get(j));
                }
            }
            recommendItems.removeAll(filterList);
            // An empty list hides the section and reflows the footer margin. The grid is rebound
            // either way.
            if (recommendItems.size() <= 0) {
                recommendContainer.setVisibility(View.GONE);
                updateRecommendLayout(false);
            }
            recommendAdapter = new RecommendAdapter(mContext, recommendItems);
            recommendGrid.setAdapter(recommendAdapter);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the footer to idle state 0, unless a load-more request is still running.
     */
    void resetFooter() {
        if (!recommendBusy) {
            scrollView.loading = false;
            footerView.setState(0);
        }
    }

    /**
     * Ends the loading state so scrollView can trigger a new load. The footer switches to state 1
     * instead of the idle state 0 used by resetFooter.
     */
    void showFooterRetry() {
        scrollView.loading = false;
        footerView.setState(1);
    }

    @Override
    protected final void onSwipe(int x, int y, int displacement, int target, int total) {
        // Only upward swipes (y < 0) move the scrim and header. The swipe fraction sets both
        // opacity and offset. Example: y = -300 and total = 1200 give alphaValue 0.75, and with
        // bgMaxOffset 132 the scrim moves by -99.
        if (y < 0) {
            // 修改文件夹的透明度
            float alphaValue = 1.0f - (float) Math.abs(y) / total;
            float bgMoveOffset = -alphaValue * bgMaxOffset;
            if (maxBgOffset <= 0) {
                maxBgOffset = editContainer.getHeight()
                        - resources.getDimensionPixelSize(R.dimen.status_bar_height)
                        - resources.getDimensionPixelSize(R.dimen.folder_title_height);
            }
            // The cap applies only when |y| exceeds total. alphaValue is then negative, which
            // makes the offset positive.
            if (maxBgOffset > 0 && bgMoveOffset > maxBgOffset) {
                bgMoveOffset = maxBgOffset;
            }
            ViewAnimCompat.setTranslationY(transparentBg, bgMoveOffset);
            // When closeFolderOnStop is set, the header slides by half the scrim shift. Otherwise
            // the header's bottom padding grows by the shift and its side padding is kept.
            if (closeFolderOnStop) {
                ViewAnimCompat.setTranslationY(headLayout, bgMoveOffset / 2f);
            } else {
                headLayout.setPadding(sidePadding, statusBarHeight,
                        sidePadding, (int) -bgMoveOffset);
            }
            ViewAnimCompat.setAlpha(transparentBg, Math.max(0f, Math.min(1f, alphaValue)));
        }

        // Runs for every swipe, including y >= 0, so the pinned or inline recommend title follows
        // each scroll step.
        recommendContainer.getLocationOnScreen(location);
        updateRecommendTitle(location);
        super.onSwipe(x, y, displacement, target, total);
    }

    @Override
    final void onOpenStart() {
        super.onOpenStart();
        DesktopUtils.setSystemUiVisible(mContext, headLayout, false);
    }

    @Override
    final void onCloseStart() {
        // Besides showing the system UI again, clears the folder state held by the drag layer.
        super.onCloseStart();
        DesktopUtils.setSystemUiVisible(mContext, headLayout, true);
        launcher.getDragLayer().resetFolderState();
    }

    @Override
    protected final void attachToLayer(DragLayer parent) {
        placeholderView = new View(launcher);
        addView(placeholderView, 0);
        backgroundView = new ImageView(launcher);
        addView(backgroundView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        folderView = backgroundView;

        parent.addView(this, parent.getChildCount() - 1);
    }

    @Override
    protected final void detachFromLayer() {
        // Removes the two views that attachToLayer added, so repeated opens do not stack them.
        super.detachFromLayer();
        removeView(backgroundView);
        removeView(placeholderView);
    }

    @Override
    public final void openAnimated() {
        open(true);
    }

    /**
     * Uses the folder key, or the numeric id when the key is null or empty. Example: key "" and id
     * 7 give "7".
     */
    public final String getBackgroundKey() {
        return TextUtils.isEmpty(info.key) ? String.valueOf(info.id) : info.key;
    }

    /**
     * Stores the type in bgType before anything else, even without an SD card. Without a card, the
     * toast appears only when a callback is passed; drawBackground passes null. Type -50 reads no
     * file. Any type other than -50, -51 and -52 also returns null.
     */
    final Bitmap loadBackground(String key, BackgroundLoadCallback callback) {
        int type = settings.getFolderBgType(key);
        bgType = type;
        if (DesktopUtils.isSdCardMounted()) {
            if (type != -50) {
                Bitmap bitmap;
                // Type -51 needs a folder key and reads the file named by the key argument. A
                // decode that throws, including an OutOfMemoryError, yields null. The current
                // background is released only when a new bitmap was decoded.
                if (type == -51 && !TextUtils.isEmpty(info.key)) {
                    File dir = FileStorage.getFolderBgDir();
                    File file = new File(dir, key);
                    if (file.exists()) {
                        bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        } catch (Exception ex) {
                        } catch (Error ex) {
                        }
                        if (bitmap != null) {
                            releaseBackground();
                        }
                        return bitmap;
                    }
                    // Not fetched yet: it is downloaded for the next time the background is drawn.
                    taskCache.download(new String[] { key });
                } else if (type == -52) {
                    // 旧命名的背景文件改为当前命名
                    File oldFile = new File(FileStorage.getFolderBgDir(),
                            info.key == null ? String.valueOf(info.id) : info.key + info.id);
                    // Example: key "abc" and id 7 move "abc7" to "abc1". A null key gives the same
                    // name on both sides.
                    if (oldFile.exists()) {
                        FileStorage.rename(oldFile, getBgFileName());
                    }
                    File file = new File(FileStorage.getFolderBgDir(), getBgFileName());
                    // Any failure while decoding, whether an Exception or an Error, returns null.
                    if (file.exists()) {
                        bitmap = null;
                        try {
                            return BitmapFactory.decodeFile(file.getAbsolutePath());
                        } catch (Exception ex) {
                            return bitmap;
                        } catch (Error ex) {
                            return bitmap;
                        }
                    }
                }
            }
        } else if (callback != null) {
            Toast.makeText(mContext, R.string.SdCard_Notexisting, Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /** 当前显示推荐更多应用的行数 */
    private int getRecommendRows() {
        int itemCount = recommendItems.size();
        return (itemCount % columns == 0) ? (itemCount / columns)
                : (itemCount / columns + 1);
    }

    final int getContentRows() {
        // Counts the icons in the workspace's content layout and rounds up to whole rows, for
        // example 10 icons in 4 columns give 3 rows.
        int iconCount = workspace.getContentLayout().getChildCount();
        return (iconCount % columns == 0) ? (iconCount / columns)
                : (iconCount / columns + 1);
    }

    private void updateRecommendLayout(boolean measureFromScreen) {
        // Sets the section's top margin in one of two ways. measureFromScreen places the title at
        // the bottom edge of the drag layer from the workspace's real screen position. Otherwise
        // the margin is the height of the missing rows. Example: maxRows 5 and 2 content rows give
        // rowsHeight(3).
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recommendContainer.getLayoutParams();
        if (measureFromScreen) {
            if (getContentRows() < maxRows) {
                int[] location = new int[2];
                workspace.getLocationOnScreen(location);
                // Drag-layer height minus the workspace's top y minus its content rows minus the
                // title height. This is the gap that leaves only the title visible at the bottom.
                params.topMargin = launcher.getDragLayer().getHeight()
                        - location[1] - workspace.getRowsHeight(getContentRows())
                        - recommendTitleHeight;
            } else {
                params.topMargin = footerHeight;
            }
        } else {
            if (getContentRows() < maxRows - 1) {
                params.topMargin = workspace.getRowsHeight(maxRows - getContentRows());
            } else {
                params.topMargin = footerHeight;
            }
        }
        recommendContainer.setLayoutParams(params);
        LinearLayout.LayoutParams footerParams = (LinearLayout.LayoutParams) footerView.getLayoutParams();
        // The footer gets a margin only when the section is not visible and at least two rows are
        // missing. It then sits one row above the page bottom, plus 40dp.
        if (getContentRows() < maxRows - 1) {
            if (recommendContainer.getVisibility() != View.VISIBLE) {
                footerParams.topMargin = workspace.getRowsHeight(maxRows - getContentRows() - 1) + DesktopUtils.dpToPx(40);
            } else {
                footerParams.topMargin = 0;
            }
        } else {
            footerParams.topMargin = 0;
        }
        footerView.setLayoutParams(footerParams);
        // The container becomes visible only for an enabled, non-dock folder (info.type 1 is
        // the dock) with a category key, once recommendations have loaded and are non-empty.
        if (appSettings.isRecommendEnabled() && info.type != 1 && !TextUtils.isEmpty(info.key)
                && recommendReady && recommendItems.size() > 0) {
            recommendContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops loading and hides the section, the footer and the pinned title together, so none of
     * them stays on screen alone.
     */
    final void hideRecommend() {
        scrollView.loading = false;
        footerView.setState(0);
        recommendContainer.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        tempRecommendTitle.setVisibility(View.GONE);
    }

    @Override
    public final void open(boolean animate) {
        // When the feature is off, the folder is in the dock or it has no key, everything is
        // hidden. When the feature is on but there are no items, the container is left as it is.
        if (appSettings.isRecommendEnabled() && info.type != 1 && !TextUtils.isEmpty(info.key)) {
            if (recommendItems.size() > 0) {
                recommendContainer.setVisibility(View.VISIBLE);
                updateRecommendLayout(true);
            }
        } else {
            hideRecommend();
        }
        int scrollHeight;
        // scrollView's top offset is decided after visibility, because its branches read it. The
        // three cases are: a short folder with the section visible leaves room for
        // folderOpenOffset; otherwise a non-empty list leaves room for the title; otherwise only
        // the status bar is left.
        if (getContentRows() < maxRows && recommendContainer.getVisibility() == View.VISIBLE) {
            scrollHeight = launcher.getDragLayer().getHeight() - workspace.getRowsHeight(maxRows)
                        - statusBarHeight - folderOpenOffset;
        } else {
            if (recommendItems.size() > 0) {
                scrollHeight = launcher.getDragLayer().getHeight() - workspace.getRowsHeight(maxRows)
                        - statusBarHeight - recommendTitleHeight;
            } else {
                scrollHeight = launcher.getDragLayer().getHeight()
                        - workspace.getRowsHeight(maxRows) - statusBarHeight;
            }
        }
        scrollView.setTopOffset(scrollHeight);
        launcher.registerDragSource(this);
        wasClosing = false;
        // parentView is the view restored at close: the hotseat layout for the dock (type 1),
        // otherwise the workspace's parent.
        if (info.type == 1) {
            parentView = launcher.hotseat.getLayout();
        } else {
            parentView = (View) launcher.getWorkspace().getParent();
        }
        setDragMode(false);
        attachToLayer(launcher.getDragLayer());
        clearAnimation();
        // Without animation this method only attaches the folder. The background is drawn, and the
        // slide is timed at 275ms when closeFolderOnStop is set or 350ms otherwise, only when
        // animating.
        if (animate) {
            drawBackground();
            int duration = 275;
            if (!closeFolderOnStop) {
                duration = 350;
            }
            int height = launcher.getDragLayer().getHeight();
            AnimatedValueSource openAnim = AnimatedValueSource.ofFloat(0f, 1f);
            openAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            openAnim.setDuration(duration);
            openAnim.addUpdateListener(new FolderSlideUpdateListener(this, height));
            openAnim.addListener(new FolderOpenAnimListener(this, duration));
            openAnim.start();
        }
    }

    /** 统计当前在屏幕内可见的推荐应用展示次数 */
    void countImpressions() {
        // Counts an item as shown when its vertical centre is inside the drag-layer height.
        // Example: height 1920, top 1800 and view height 200 give 1900 <= 1920, so it is counted.
        // The flag is tested per item but set after the loop, so one whole pass counts and later
        // calls add nothing until close clears it.
        int height = launcher.getDragLayer().getHeight();
        int size = recommendItems.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View view = getGridChild(i, recommendGrid);
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                if (pos[1] + view.getHeight() / 2 <= height && !impressionsCounted) {
                    RecommendItem tag = (RecommendItem) view.getTag();
                    if (tag != null) {
                        tag.setShowCount(tag.getShowCount() + 1);
                    }
                }
            }
            impressionsCounted = true;
        }
    }

    /**
     * Returns the attached child when the position is on screen, otherwise a new view from the
     * adapter built without a convertView. Example: first 4 and 8 children give last 11, so index
     * 6 maps to child 2.
     */
    private static View getGridChild(final int index, GridView gridView) {
        final int first = gridView.getFirstVisiblePosition();
        final int last = first + gridView.getChildCount() - 1;
        return (index >= first && index <= last) ? gridView
                .getChildAt(index - first) : gridView.getAdapter().getView(
                index, null, gridView);
    }

    @Override
    protected final void drawBackground() {
        // Passes a null callback, so a missing SD card shows no toast here. Without a bitmap, the
        // base class draws its default background.
        Bitmap bg = loadBackground(getBackgroundKey(), null);
        if (bg == null) {
            super.drawBackground();
        } else {
            backgroundDrawable = new BubbleDrawable(bg);
        }
    }

    @Override
    final void bind(BaseFolderInfo folderInfo) {
        // Only a non-dock folder with a key and the feature enabled loads stored recommendations.
        // Any other folder marks scroll loading finished, so no load-more is offered.
        super.bind(folderInfo);
        if (info.type != 1 && appSettings.isRecommendEnabled() && !TextUtils.isEmpty(info.key)) {
            bgVersion = appSettings.getRecommendVersion(info.key);
            RecommendStore.load(mContext, info.key, recommendCallback);
        } else {
            scrollView.setLoadFinished(true);
        }
    }

    @Override
    public final void close(boolean animate) {
        if (!closing) {
            closing = true;
            onCloseStart();
            if (info.type == 1) {
                launcher.registerDragSource(launcher.hotseat.getLayout());
            } else {
                launcher.registerDragSource(launcher.getWorkspace());
            }
            // Animated closes take 275ms, or 400ms when closeFolderOnStop is not set. The rest of
            // the teardown is left to the animation's listener objects.
            if (animate) {
                int height = launcher.getDragLayer().getHeight();
                int duration = 275;
                if (!closeFolderOnStop) {
                    duration = 400;
                }
                AnimatedValueSource closeAnim = AnimatedValueSource.ofFloat(1f, 0f);
                closeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                closeAnim.setDuration(duration);
                closeAnim.addUpdateListener(new FolderCloseUpdateListener(this, height));
                closeAnim.addListener(new FolderCloseAnimListener(this, duration));
                closeAnim.start();
            } else {
                // Immediate close runs in this order: refresh the wallpaper, restore the parent
                // view, mark the folder closed, release the background bitmap, then complete. A
                // dock folder also fades the wallpaper in, unless it was removed, and then applies
                // the default background.
                launcher.getWallpaperView().refresh();
                if (parentView != null) {
                    DesktopUtils.restoreView(mContext, parentView, true, 0);
                }
                info.opened = false;
                closing = false;

                folderView.invalidate();

                releaseBackground();
                onCloseComplete();

                boolean inDock = info.type == 1;
                if (inDock && !wasRemoved()) {
                    launcher.getWallpaperView().fadeIn(180);
                }
                if (inDock) {
                    launcher.applyBackground(AppsCustomizePagedView.getDefaultBackground());
                }
                Launcher.onFolderClosed();
            }
            // Cleared on both paths, so the next open counts impressions again.
            impressionsCounted = false;
        }
    }

    static boolean isHuaweiP6() {
        // Matches one device model string from Build.MODEL, ignoring case, and only while compat
        // mode is off.
        return "HUAWEI P6-U06".equalsIgnoreCase(Build.MODEL) && !DesktopUtils.isCompatModeEnabled();
    }

    /** The scrim colour for the current background: darker over a picture. */
    final void updateScrimColor() {
        backgroundContainer.setBackgroundColor(backgroundDrawable != null ? backgroundColor : plainBackgroundColor);
    }

    /** Whether the desktop background must be restored on close: it is still dimmed. */
    static boolean bgNeedUpdate() {
        Launcher launcher = Launcher.getInstance();
        return launcher != null && launcher.getDragLayer() != null && launcher.getDragLayer().getBackground() != null;
    }

    final void refreshTitle() {
        // Copies the folder's current title into the name field.
        nameEditText.setText(info.getTitle());
    }

    /** After an open with the recommend section: places it below the content as laid out now. */
    final void placeRecommendBelowContent() {
        updateRecommendLayout(true);
    }

    /** Ends an open with the recommend section: its title is pinned or inline by its location. */
    final void placeRecommendTitle(int[] location) {
        updateRecommendTitle(location);
    }

    /** Ends an open without the recommend section: the title shows plain for the orientation. */
    final void showPlainTitle() {
        // Any orientation other than landscape counts as portrait, including an undefined one.
        onLayoutChanged(getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE);
    }

    /** The close animation ended: the folder leaves the drag layer and counts as closed. */
    final void finishClose() {
        info.opened = false;
        closing = false;
        onCloseComplete();
        Launcher.onFolderClosed();
    }

    /** True when an open of this folder started while it was closing. */
    final boolean isOpening() {
        return opening;
    }

    /** Applies the item changes that waited for the close to end. */
    final void checkPendingItem() {
        applyWaitingItems();
    }

    /** The share entry below the recommendations came into view: noted once per folder view. */
    static void onShareIconVisible(FolderExtend folder) {
        folder.shareIconShown = true;
        folder.recommendHelper.saveShareShown();
    }

    /**
     * Pulled past the footer: letting go loads more. FooterView has no hint of its own for this,
     * so the footer shows its pull state, in full view.
     */
    static void showReleaseHint(FolderExtend folder) {
        folder.footerView.setVisibility(View.VISIBLE);
        folder.footerView.setState(0);
    }

    /** At the end of the content: the footer asks to pull up for more. */
    static void showPullHint(FolderExtend folder) {
        folder.footerView.setState(0);
    }

    /** Hides the share entry. */
    final void cancelShare() {
        shareIcon.setVisibility(View.GONE);
    }

    /** Ends a refresh started by removeStaleRecommends. */
    static void finishRefresh(FolderExtend folder) {
        folder.recommendRefreshed = false;
    }

    /** Rebinds the grid to the current items and reflows the recommend section. */
    static void updateRecommendViews(FolderExtend folder) {
        folder.recommendAdapter = new RecommendAdapter(folder.mContext, folder.recommendItems);
        folder.recommendGrid.setAdapter(folder.recommendAdapter);
        folder.recommendAdapter.notifyDataSetChanged();
        folder.updateRecommendLayout(false);
    }

    /** Puts the footer into its loading state after a load-more request is sent. */
    static void startLoadMore(FolderExtend folder) {
        folder.scrollView.loading = true;
        folder.footerView.setState(2);
        folder.recommendBusy = true;
    }

    /**
     * Prepares a refresh from offset 0; the shown items stay, the callback compares against them.
     * One refresh per folder view: the pulls after it load more.
     */
    static void resetRecommendList(FolderExtend folder) {
        folder.needsRefresh = false;
    }

    final void releaseBackground() {
        // The drawable is detached from the view before its bitmap is recycled, so the view does
        // not keep a recycled bitmap. Only a BubbleDrawable is recycled, and only once thanks to
        // its recycled flag. The field is cleared in every case.
        backgroundView.setBackgroundDrawable(null);
        if (backgroundDrawable != null) {
            if (backgroundDrawable instanceof BubbleDrawable) {
                final BubbleDrawable bubbleDrawable =
                        (BubbleDrawable) backgroundDrawable;
                if (!bubbleDrawable.recycled) {
                    bubbleDrawable.recycle();
                }
            }
            backgroundDrawable = null;
        }
    }

    @Override
    public final View getHeaderView() {
        return headLayout;
    }

    @Override
    public final void onNameEditStart() {
        super.onNameEditStart();
        // The edit setup runs 50ms after the base has started editing, not during this call.
        postDelayed(new FolderEditSetupRunnable(this), 50L);
    }

    @Override
    public final void onLayoutChanged(boolean isPortrait) {
        // After the base layout, the name field loses its own background, the title area uses the
        // menu selector, and the field gets 10dp horizontal padding with the cursor still hidden.
        super.onLayoutChanged(isPortrait);
        nameEditText.setBackgroundDrawable(null);
        titleBackground.setBackgroundResource(R.drawable.folder_menu_selector);

        final int padding = DesktopUtils.dpToPx(10);
        nameEditText.setPadding(padding, 0, padding, 0);
        nameEditText.setCursorVisible(false);
    }

    @Override
    protected final void onMenuKey() {
        // The menu key leaves app editing first; only outside editing does it open the menu.
        if (isEditingApps()) {
            exitEditMode();
        } else {
            showMenu();
        }
    }

    @SuppressWarnings("deprecation")
    public final void showMenu() {
        final View anchor = headLayout;

        if (closing || menuPopup != null) {
            return;
        }

        FolderMenu folderMenu = new FolderMenu(mContext, this);

        int menuHeight = folderMenu.getMenuHeight() + DesktopUtils.dpToPx(5);
        int menuWidth = folderMenu.getItemWidth();
        menuPopup = new PopupWindow(folderMenu, menuWidth, menuHeight, true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
        menuPopup.setAnimationStyle(R.style.pop_bottom_menu_animation);

        menuPopup.setOnDismissListener(new FolderDismissListener(this));

        final int margin = DesktopUtils.dpToPx(10);
        MobclickAgent.onEvent(mContext, "click_folder_menu");
        if (!launcher.stopped || !launcher.isFinishing()) {
            // Anchored at the top-right, 10dp from the right edge, with y set to the header bottom
            // minus 1.3 margins. Example: margin 30 gives bottom - 39. The menu is skipped only
            // when the activity is both stopped and finishing.
            menuPopup.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP,
                    margin, anchor.getBottom() - (int) (margin * 1.3f));
        }
    }

    /** The menu was left without a choice: it goes away. */
    @Override
    public final void cancelMenu() {
        dismissMenu();
    }

    @Override
    public final void renameFolder() {
        onRenameFolder();
    }

    @Override
    public final void dismissMenu() {
        // Dismissing runs the FolderDismissListener set up in showMenu.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    @Override
    public final void changeBackground() {
        MobclickAgent.onEvent(mContext, "folder_menu_change_bg");
        // A folder without a key that does not already use a gallery picture goes straight to the
        // picker. Any other folder gets a dialog. The two indexes passed to its listener mark the
        // default and gallery rows: a keyless gallery folder has two rows and passes -1 for the
        // default entry, an index no row has, while a keyed folder has three rows.
        if (TextUtils.isEmpty(info.key) && bgType != -52) {
            pickBackgroundImage();
        } else {
            int[] labels = null;
            int[] items = null;
            int defaultBg = 1;
            int galleryBg = 2;
            if (TextUtils.isEmpty(info.key) && bgType == -52) {
                labels = new int[] {
                    R.string.folder_no_bg,
                    R.string.folder_gallery_bg
                };
                items = new int[] {
                    R.drawable.folder_no_background,
                    R.drawable.folder_gallery_background
                };
                defaultBg = -1;
                galleryBg = 1;
            } else {
                labels = new int[] {
                    R.string.folder_no_bg,
                    R.string.folder_default_bg,
                    R.string.folder_gallery_bg
                };
                items = new int[] {
                    R.drawable.folder_no_background,
                    R.drawable.folder_default_background,
                    R.drawable.folder_gallery_background
                };
                defaultBg = 1;
                galleryBg = 2;
            }
            new AlertDialogBuilder(
                    mContext).setTitle(R.string.change_folder_bg).setItems(
                            labels,
                            items,
                            new FolderBackgroundMenuListener(this, defaultBg, galleryBg))
                    .showDialog();
        }
    }

    void deleteBackgroundFile() {
        // Deletes the stored picture named by getBgFileName, if it exists.
        File file = new File(FileStorage.getFolderBgDir(), getBgFileName());
        if (file.exists()) {
            FileStorage.delete(file);
        }
    }

    /** 从相册获取用户自定义的文件夹背景图 */
    public final void pickBackgroundImage() {
        // Asks a gallery app for a cropped image of 540x820, which matches SMALL_EDGE by BIG_EDGE,
        // with the aspect ratio taken from LauncherApplication. The crop is written to
        // getBgFileName() plus ".img" in the folder background directory.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", LauncherApplication.getAspectX());
        intent.putExtra("aspectY", LauncherApplication.getAspectY());
        intent.putExtra("outputX", 540);
        intent.putExtra("outputY", 820);
        File dir = FileStorage.getFolderBgDir();
        File temp = new File(dir, getBgFileName() + FILE_SUFFIX);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
        launcher.startActivityForResultSafely(intent, 23);
    }

    final String getBgFileName() {
        // Example: key "abc" gives "abc1", and a null key with id 7 gives "7". Only null falls
        // back to the id, so an empty key gives "1".
        return info.key == null ? String.valueOf(info.id) : info.key + "1";
    }

    /**
     * 文件夹相册自定义背景设置
     * 
     * @param data
     */
    public final void onBgPicked(Intent data) {
        // Prefers the file written by the cropper. The rename runs in finally, so the temp file
        // gets its final name even when decoding fails.
        Bitmap bitmap = null;
        File dir = FileStorage.getFolderBgDir();
        String bgFileName = getBgFileName();
        File temp = new File(dir, bgFileName + FILE_SUFFIX);
        if (temp.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(temp.getAbsolutePath());
            } catch (Exception ex) {
            } catch (Error ex) {
            } finally {
                FileStorage.rename(temp, bgFileName);
            }
        } else {
            // Reached only when the temp file is missing, and then data must not be null. Only
            // content-scheme Uris are decoded.
            Uri uri = data.getData();
            if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri
                    .getScheme())) {
                // A content Uri is the fallback when the crop did not write the temp file. The
                // decoded bitmap is saved under bgFileName on a separate thread so the UI thread
                // does not wait for disk writes.
                bitmap = decodeBitmapFromUri(uri);
                if (bitmap != null) {
                    new Thread(new SaveBitmapRunnable(this, dir, bgFileName, bitmap))
                    .start();
                }
            }
        }
        // On success the new picture replaces the old one and type -52 is stored under
        // getBackgroundKey. Without a bitmap, a failure toast is shown and nothing else changes.
        if (bitmap != null) {
            releaseBackground();
            backgroundDrawable = new BubbleDrawable(bitmap);
            backgroundView.setBackgroundDrawable(backgroundDrawable);
            settings.setFolderBgType(getBackgroundKey(), -52);
            bgType = -52;
        } else {
            Toast.makeText(mContext, R.string.set_folder_bg_fail,
                    100).show();
        }
    }

    /** The result of the gallery pick (request 23). */
    public final void onResult(Intent data) {
        onBgPicked(data);
    }

    /** 从uri指向的文件中解析bitmap，为减少OOM，将图片size缩小 */
    private Bitmap decodeBitmapFromUri(Uri uri) {
        // Decodes in two passes over two streams: the first reads only the bounds, and the second
        // decodes with the computed sample size. The stream is opened again because the first pass
        // consumed it. An Exception is logged and an OutOfMemoryError is ignored; both give null,
        // and the finally block closes the stream.
        ContentResolver cr = launcher.getContentResolver();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = cr.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            options.inSampleSize = calculateSampleSize(options);
            options.inJustDecodeBounds = false;
            inputStream.close();
            inputStream = cr.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            Log.i(LOG_TAG_STRING, "getAndClipBitmap", e);
        } catch (OutOfMemoryError e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    /** 根据文件的宽、高以及实际想要显示的目标宽、高计算出需要压缩的比例值 */
    public static int calculateSampleSize(BitmapFactory.Options options) {
        // A picture within 540 wide and 820 tall keeps size 1. Otherwise a wide picture divides
        // its height by 820 and any other divides its width by 540, rounding to the nearest
        // integer. Example: 1080x1920 gives 1080/540 = 2. A 600x400 picture rounds 400/820 to 0,
        // which BitmapFactory treats the same as 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;
        if (height > BIG_EDGE || width > SMALL_EDGE) {
            if (width > height) {
                sampleSize = Math.round((float) height / (float) BIG_EDGE);
            } else {
                sampleSize = Math.round((float) width / (float) SMALL_EDGE);
            }
        }
        return sampleSize;
    }

    public static int computeSampleSize(BitmapFactory.Options options) {
        // Same result as calculateSampleSize, under a second name.
        return calculateSampleSize(options);
    }

    @Override
    public final void onAddApp() {
        MobclickAgent.onEvent(mContext, "folder_menu_add_app");
        showAddApps();
    }

    @Override
    public final void onRenameFolder() {
        if (nameEditText != null) {
            nameEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) launcher.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            imm.showSoftInput(nameEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    protected final void showAddApps() {
        launcher.showAppPicker(new FolderEditCallbacks(this));
    }

    @Override
    protected final void onFolderBound(BaseFolderInfo info, ArrayList<AppInfo> items) {
        super.onFolderBound(info, items);
    }

    @Override
    public final void onDragEnter() {
        launcher.refreshDragState();
        refreshDropBar();
    }

    @Override
    public final void onDragExit() {
        launcher.refreshDragState();
        refreshDropBar();
    }

    /**
     * Pushes the folder's drag-bar state to the drop-target bar only while that state is enabled.
     */
    private void refreshDropBar() {
        if (FolderDragBarState.isEnabled()) {
            launcher.getDropTargetBar().setState(FolderDragBarState.getState());
        }
    }

    @Override
    public final boolean acceptDrop(DragObject d, int x, int y, int displacement) {
        exitDragMode();
        return true;
    }

    @Override
    public final boolean isDropEnabled() {
        return false;
    }

    private void updateRecommendTitle(int[] location) {
        // When the section's top is at or below screenHeight - recommendTitleHeight, the title is
        // pinned and scrollView is told its height; above that line the inline title returns.
        // Example: a screen of 1920 and a title of 120 give a line at 1800, so y = 1850 pins the
        // title. The isShown checks keep each swipe from setting visibility again.
        if (appSettings.isRecommendEnabled() && info.type != 1) {
            if (recommendItems.size() > 0) {
                if (location[1] >= screenHeight - recommendTitleHeight) {
                    if (recommendTitleLine.isShown()) {
                        recommendTitleLine.setVisibility(View.INVISIBLE);
                    }
                    if (!tempRecommendTitle.isShown()) {
                        tempRecommendTitle.setVisibility(View.VISIBLE);
                        scrollView.titlePinned = true;
                        scrollView.pinnedTitleHeight = recommendTitleHeight;
                    }
                } else {
                    if (tempRecommendTitle.isShown()) {
                        tempRecommendTitle.setVisibility(View.GONE);
                        scrollView.titlePinned = false;
                    }
                    if (!recommendTitleLine.isShown()) {
                        recommendTitleLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /** 移除已展示4次以上但未被点击的推荐应用，并重新请求补充 */
    void removeStaleRecommends() {
        int size = recommendItems.size();
        List<RecommendItem> staleList = new ArrayList<RecommendItem>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Reads each item's counters from the tag of its grid view, so list position i
                // must match adapter position i. An item is stale when it was shown at least 4
                // times and never clicked.
                RecommendItem tag = (RecommendItem) getGridChild(i, recommendGrid).getTag();
                if (tag != null && tag.getShowCount() >= 4 && tag.getClickCount() == 0) {
                    staleList.add(recommendItems.get(i));
                    removeCount++;
                }
            }
        }
        // removeCount counts the stale items found and sizes the refresh request; it is cleared
        // once the request is sent, so the next open asks only for its own.
        if (removeCount > 0) {
            // Removes each stale item from the list and from the store. A removal that throws is
            // skipped and the loop goes on.
            for (int i = 0; i < removeCount; i++) {
                try {
                    recommendItems.remove(staleList.get(i));
                    RecommendStore.remove(launcher, info.key, staleList.get(i));
                } catch (Exception e) {
                }
            }
            recommendAdapter = new RecommendAdapter(mContext, recommendItems);
            recommendGrid.setAdapter(recommendAdapter);
            recommendAdapter.notifyDataSetChanged();
            // Asks for removeCount new items with the folder's request key and bgVersion. The
            // results arrive through recommendCallback, and recommendRefreshed stays set until
            // finishRefresh.
            RecommendRefreshTask refreshTask = new RecommendRefreshTask(launcher);
            refreshTask.setParams(DesktopUtils.toRequestKey(info.key), removeCount, bgVersion);
            refreshTask.setCallback(recommendCallback);
            DesktopUtils.executeTask(refreshTask);
            recommendRefreshed = true;
            if (showRecommend) {
                showRecommend = false;
            }
            removeCount = 0;
        }
    }
}
