/*
 * Full-screen search activity over a blurred background. It matches typed text against the
 * launcher's visible apps and, when none match, asks an app store. onCreate loads the apps once,
 * builds the fixed header, not-found and web rows, and wires the input box, list and clear button
 * to the listener classes. Each edit goes through SearchTextWatcher to updateResults, which
 * rebuilds the single shared results list that SearchAdapter shows; MoboResultCallback may later
 * rewrite that same list with store rows. Mode, query and the list are package-visible fields that
 * the adapter and listeners read and change directly.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bribevex.app.DeviceUtils;
import com.bribevex.app.keyguard.util.WindowHelper;
import com.bribevex.app.launcher.AppActivity;
import com.bribevex.app.launcher.AppInfo;
import com.bribevex.app.launcher.BubbleDrawable;
import com.bribevex.app.launcher.DrawableUtils;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.LauncherApplication;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.menu.remote.search.task.SearchTask;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;
import com.umeng.analytics.MobclickAgent;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索菜单.
 */
public class SearchMenu extends AppActivity {
    /**
     * Last text given to updateResults; null while the search box is empty. The adapter reads it
     * when binding the local title row.
     */
    String query;
    /**
     * Holds the latest store search; each query that matches no local app replaces it.
     */
    private SearchTask searchTask;
    /**
     * Created only if absent and registered in onCreate, then unregistered in onDestroy.
     */
    private PackageChangeReceiver packageReceiver;

    /**
     * Store rows from the latest non-empty store reply, filled in by MoboResultCallback.
     */
    public List<SearchResult> getWebResults() {
        return webResults;
    }

    public List<SearchResult> getLocalApps() {
        return localApps;
    }

    public String getQuery() {
        return query;
    }

    public SearchMode getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(SearchMode searchMode) {
        this.searchMode = searchMode;
    }

    public SearchAdapter getAdapter() {
        return adapter;
    }

    /**
     * 模糊背景的view.
     */
    private View blurBackground;

    /**
     * 总体容器.
     */
    private RelativeLayout rootView;

    /**
     * 输入框.
     */
    EditText searchInput;

    /**
     * 清除按钮.
     */
    Button clearButton;

    /**
     * 搜索结果列表.
     */
    private ListView resultList;

    /**
     * 搜索结果.
     */
    List<SearchResult> results = new ArrayList<>();

    /**
     * 搜索模式.
     */
    SearchMode searchMode;

    /**
     * 本地应用列表.
     */
    private List<SearchResult> localApps = new ArrayList<>();

    /**
     * 下载列表.
     */
    private List<SearchMenuListAdapter.DownloadView> downloadViews = new ArrayList<>();

    /**
     * 本地应用的表头.
     */
    SearchResult localTitleItem;

    /**
     * 应用商店结果的表头.
     */
    SearchResult moboTitleItem;

    /**
     * 网络结果的表头.
     */
    SearchResult webTitleItem;

    /**
     * 未搜索到结果的项.
     */
    SearchResult notFoundItem;

    /**
     * 上下文.
     */
    Context context;

    /**
     * 网络结果.
     */
    private List<SearchResult> webResults = new ArrayList<>();

    /**
     * 网络结果项.
     */
    SearchResult webResultItem;

    /**
     * 搜索结果适配器.
     */
    SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs an analytics event each time the search screen opens.
        MobclickAgent.onEvent(this, "menu_click_search_box");

        setContentView(R.layout.apps_search_result);
        // Set before the window setup and before any listener reads it.
        context = this;

        WindowHelper.setupWindow(context, getWindow());

        // These flags let the window extend under the system bars; the navigation-bar padding at
        // the end of onCreate keeps the content clear of the bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        rootView = (RelativeLayout) findViewById(R.id.rl_root_view);
        blurBackground = findViewById(R.id.bg_blur);
        searchInput = (EditText) findViewById(R.id.atv_search);
        clearButton = (Button) findViewById(R.id.btn_clear);
        resultList = (ListView) findViewById(R.id.listview_result);

        // 加载本地应用
        loadLocalApps();

        if (packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver(this);
        }
        packageReceiver.register();

        // Starts in Common mode, so local rows show their indicator rather than uninstall buttons.
        searchMode = SearchMode.Common;

        Drawable drawable = DrawableUtils.getBlurDrawable(this);
        blurBackground.setBackgroundDrawable(drawable);

        // These fixed rows are built once and reused in every list layout; only their positions
        // change.
        localTitleItem = new SearchResult();
        localTitleItem.type = SearchItemType.Title_Local;
        localTitleItem.title = getResources().getString(R.string.menu_search_title_local);

        moboTitleItem = new SearchResult();
        moboTitleItem.type = SearchItemType.Title_Mobo;
        moboTitleItem.title = getResources().getString(R.string.menu_search_title_mobo);

        notFoundItem = new SearchResult();
        notFoundItem.type = SearchItemType.Not_Found;

        webTitleItem = new SearchResult();
        webTitleItem.type = SearchItemType.Title_Web_Search;

        webResultItem = new SearchResult();
        webResultItem.type = SearchItemType.Result_Web_Search;

        // The adapter holds this same results list, so every change to it must be followed by
        // notifyDataSetChanged.
        adapter = new SearchAdapter(this, results);
        resultList.setAdapter(adapter);

        resultList.setOnItemClickListener(new ItemClickListener(this));

        // Every edit of the box flows through SearchTextWatcher into updateResults.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        searchInput.requestFocus();
        searchInput.setFocusable(true);

        // Opens the keyboard right away; SearchTouchListener hides it once the list is touched.
        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);

        resultList.setOnTouchListener(new SearchTouchListener(this));

        clearButton.setOnClickListener(new ClearClickListener(this));

        // Pads the content by the navigation bar height only on devices that have such a bar and a
        // supported SDK.
        if (DeviceUtils.hasNavigationBar() && BitmapFunSupport.isSdkSupported()) {
            findViewById(R.id.search_content).setPadding(0, 0, 0, DeviceUtils.getNavigationBarHeight(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (packageReceiver != null) {
            packageReceiver.unregister();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Passing zero for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 根据输入的关键词搜索本地应用程序.
     *
     * @param word 搜索关键词.
     * @return 搜索结果.
     */
    public List<SearchResult> searchLocalApps(String word) {
        List<SearchResult> result = new ArrayList<>();

        // Matching is a case-insensitive prefix test: for "ca", Calendar and Camera match but
        // Pocket Cal does not. An empty word matches every app.
        String prefix = word.toUpperCase();

        for (SearchResult item : localApps) {
            String name = item.name.toUpperCase();

            if (name.startsWith(prefix)) {
                // Changes the shared local-app entry itself, so the same objects appear in the
                // list as local result rows.
                item.type = SearchItemType.Result_Local;
                result.add(item);
            }
        }

        return result;
    }

    /**
     * 加载本地应用程序.
     */
    public void loadLocalApps() {
        // Without the launcher's loaded model the list stays empty, and no local app will ever
        // match.
        if (Launcher.getInstance() == null
                || Launcher.getInstance().getModel() == null
                || Launcher.getInstance().getModel().allApps == null) {
            return;
        }

        int total = Launcher.getInstance().getModel().allApps.data.size();

        for (int i = 0; i < total; i++) {
            AppInfo appInfo = Launcher.getInstance().getModel().allApps.data.get(i);
            // Hidden apps are never offered.
            if (appInfo.hidden) {
                continue;
            }

            SearchResult result = new SearchResult();
            result.name = appInfo.title.toString();
            result.appId = appInfo.getPackageName();

            Bitmap bitmap = appInfo.getIcon(((LauncherApplication) getApplicationContext()).getIconCache());
            result.icon = new BubbleDrawable(bitmap);

            Intent intent = new Intent();
            // The intent targets an explicit component; ItemClickListener adds NEW_TASK and starts
            // it.
            intent.setComponent(appInfo.getComponentName());
            result.intent = intent;

            // Kept for the flags check that decides whether the uninstall toggle is enabled.
            result.appInfo = appInfo;

            localApps.add(result);
        }
    }

    /**
     * 更新搜索结果
     *
     * @param name 搜索关键词
     */
    public void updateResults(String name) {
        // Stored before searching so that the adapter's local title row re-checks matches against
        // this same text.
        query = name;

        List<SearchResult> results = searchLocalApps(name);

        // With matches the list is local title, matching apps, web title, web row. With none it is
        // local title, not-found, web title, web row, followed by a store search.
        if (results != null && results.size() > 0) {
            this.results.clear();
            this.results.add(localTitleItem);
            this.results.addAll(results);
            this.results.add(webTitleItem);
            this.results.add(webResultItem);

            adapter.notifyDataSetChanged();
        } else {
            this.results.clear();
            this.results.add(localTitleItem);
            this.results.add(notFoundItem);
            this.results.add(webTitleItem);
            this.results.add(webResultItem);

            adapter.notifyDataSetChanged();

            // The store search is created only when nothing local matched; its callback may later
            // replace the list with store rows.
            searchTask = new SearchTask(this, new MoboResultCallback(this));
        }
    }

    /**
     * 解析应用商店返回的结果.
     *
     * @param json 应用商店返回的json字符串.
     * @param server the store's search address (SearchTask.KEY_SERVER), on whose host its icons are.
     * @return 解析后的对象.
     */
    static List<SearchResult> parseMoboResults(String json, String server) {
        List<SearchResult> results = new ArrayList<>();

        // Null or empty input gives an empty list. So does a missing data object, a code other
        // than the string 100, or a missing searchList.
        if (TextUtils.isEmpty(json)) {
            return results;
        }

        try {
            JSONObject response = new JSONObject(json);

            if (!response.has("data")) {
                return results;
            }

            JSONObject data = response.getJSONObject("data");

            if (!data.get("code").equals("100")) {
                return results;
            }

            if (!data.has("searchList")) {
                return results;
            }

            JSONArray array = data.getJSONArray("searchList");

            // A JSONException, including one from a missing key in any item, ends the loop and
            // returns the rows collected so far.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);

                SearchResult result = new SearchResult();

                String isDownload = item.getString("isdownload");
                // Items with an empty isdownload value are skipped; of the rest, only those whose
                // value is 1 in any case are kept.
                if (TextUtils.isEmpty(isDownload)) {
                    continue;
                }

                result.name = item.getString("orignName");
                result.version = item.getString("version");
                result.size = item.getString("apkSize");

                // The path is appended to the default download base already in the field.
                result.apkUrl += item.getString("apkPath");

                // The icon paths are on the store's host, the host of its search address.
                result.iconUrl = URI.create(server).resolve("/").toString();
                // Resolving "/" keeps only the server's scheme and host, and the icon path and
                // large-icon name are then appended in that order.
                result.iconUrl += item.getString("iconPath");
                result.iconUrl += item.getString("largeIcon");

                result.type = SearchItemType.Result_Mobo;
                // apkId becomes appId, which DownloadClickListener passes to Google Play as the
                // package name.
                result.appId = item.getString("apkId");

                if ("1".equalsIgnoreCase(isDownload)) {
                    results.add(result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return results;
    }
}
