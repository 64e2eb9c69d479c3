/*
 * Binds SearchMenu's shared result list to the ListView, inflating one layout per SearchItemType
 * and filling it from the row's SearchResult. Row kinds map to view types by enum ordinal, so a
 * recycled view always comes back with a matching layout, and ViewFinder caches child lookups in
 * each view's tag. While binding, the adapter reads SearchMenu's mode and query. Row buttons hand
 * off to listeners that toggle edit mode, uninstall, open Google Play or start a web search.
 * openInPlayStore tries the Play Store app first and falls back to a browser page.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.app.ToastHelper;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.menu.bitmapfun.ImageCacheParams;
import com.bribevex.app.launcher.menu.bitmapfun.ImageFetcher;

import java.util.List;

/**
 * 搜索结果适配器。 用于适配搜索结果与ListView控件.
 *
 */
public final class SearchAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, start the Play and web intents, and show toasts.
     */
    Context context;

    /**
     * 项目.
     */
    private List<SearchResult> items;

    /**
     * 图片加载器.
     */
    private ImageFetcher imageLoader;

    /**
     * 关键词.
     */
    public String query;

    SearchMenu searchMenu;

    /**
     * 构造方法.
     *
     * @param context 上下文
     * @param items 项目
     */
    public SearchAdapter(Context context, List<SearchResult> items) {
        this.context = context;
        // The context must be the SearchMenu itself; any other context fails this cast.
        searchMenu = (SearchMenu) context;
        // The list is held by reference, so SearchMenu changes it in place and then calls
        // notifyDataSetChanged.
        this.items = items;

        // ImageLoader support
        ImageCacheParams cacheParams = new ImageCacheParams(this.context, "images_cache");
        // Store-row icons are fetched through this loader, using cache parameters named
        // images_cache.
        imageLoader = new ImageFetcher(this.context);
        imageLoader.prepare();
        imageLoader.addImageCache(cacheParams);

        // Computed as 15% of the maximum heap in KiB: for a 64 MiB heap, 0.15 × 67108864 / 1024 =
        // 9830.4, which rounds to 9830.
        cacheParams.memCacheSize = Math.round(0.15f * Runtime.getRuntime().maxMemory() / 1024);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ItemClickListener looks rows up by position instead.
        return 0;
    }

    /**
     * 获取项目类型, 用于区分项目.
     */
    @Override
    public int getItemViewType(int position) {
        // Because it uses the enum ordinal, the value always lies in 0..getViewTypeCount()-1, as
        // ListView needs for recycling.
        return items.get(position).type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return SearchItemType.values().length;
    }

    /**
     * 获取界面.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        SearchResult item = items.get(index);

        // A recycled view passed in always has this row's type, so each case below only inflates
        // when it is null.
        View view = convertView;

        int type = getItemViewType(index);

        SearchItemType itemType = SearchItemType.values()[type];

        switch (itemType) {
            case Title_Local:
                if (null == view) {
                    // Inflating with a null parent ignores the layout's root params, so the row
                    // takes the list's defaults.
                    view = LayoutInflater.from(this.context).inflate(R.layout.apps_search_list_item_title, null);
                }

                TextView localTextView = ViewFinder.findView(view, R.id.tv_title);
                localTextView.setText(items.get(index).title);

                final Button uninstallBtn = ViewFinder.findView(view, R.id.btn_uninstall);
                uninstallBtn.setVisibility(View.GONE);

                // The prefix search re-runs on every bind, so the button shows only while the
                // current query still matches at least one local app.
                List<SearchResult> localResults = this.searchMenu.searchLocalApps(this.searchMenu.getQuery());
                if (localResults.size() > 0) {
                    uninstallBtn.setVisibility(View.VISIBLE);

                    // 根据改变搜索结果项状态的设置（普通或编辑模式），
                    // 改变title右侧卸载（普通模式）/取消（编辑模式）按钮的状态
                    if (this.searchMenu.getSearchMode() == SearchMode.Common) {
                        uninstallBtn.setText(R.string.search_menu_uninstall);
                    } else {
                        uninstallBtn.setText(R.string.search_menu_cancel);
                    }
                }
                // The listener is attached even while the button is hidden.
                uninstallBtn.setOnClickListener(new ToggleModeClickListener(this, uninstallBtn));
                break;
            case Title_Mobo:
                if (null == view) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.apps_search_list_item_title, null);
                }

                TextView moboTextView = ViewFinder.findView(view, R.id.tv_title);
                moboTextView.setText(items.get(index).title);

                break;
            case Result_Local:
                if (null == view) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.apps_search_list_item_local, null);
                }

                TextView appNameTextView = ViewFinder.findView(view, R.id.tv_app_name);
                appNameTextView.setText(item.name);

                ImageView iconImageView = ViewFinder.findView(view, R.id.iv_icon);
                iconImageView.setImageDrawable(item.icon);

                UninstallToggle uninstallToggle = ViewFinder.findView(view, R.id.uninstall_toggle);
                uninstallToggle.setEnabled(true);

                // The toggle stays enabled only when bit 0 of the app's flags is set.
                boolean isUserApp = (item.appInfo.flags & 1) != 0;

                // 系统应用与预装应用的卸载开关不可点击
                if (!isUserApp) {
                    uninstallToggle.setEnabled(false);
                }

                // In Edit mode the row shows its uninstall button, wired to this app; in Common
                // mode it shows the indicator.
                if (this.searchMenu.getSearchMode() == SearchMode.Edit) {
                    uninstallToggle.showButton();
                    uninstallToggle.setMode(this.searchMenu.getSearchMode());
                    uninstallToggle.setOnClickListener(new UninstallClickListener(this, item));
                } else {
                    uninstallToggle.showIndicator();
                    uninstallToggle.setMode(this.searchMenu.getSearchMode());
                }

                break;
            case Result_Mobo:
                if (null == view) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.apps_search_list_item_mobo, null);
                }

                ImageView moboImageView = ViewFinder.findView(view, R.id.iv_icon);
                // Fetched through the cache-backed loader from the URL built in parseMoboResults.
                imageLoader.loadImage(item.iconUrl, moboImageView);

                TextView moboAppNameTextView = ViewFinder.findView(view, R.id.tv_app_name);
                moboAppNameTextView.setText(item.name);

                TextView appSizeTextView = ViewFinder.findView(view, R.id.tv_app_size);
                appSizeTextView.setText(item.size);

                TextView appVersionTextView = ViewFinder.findView(view, R.id.tv_app_version);
                appVersionTextView.setText(item.version);

                Button downloadButton = ViewFinder.findView(view, R.id.btn_download);
                // appId holds the store's apkId, which is later used as the Play package name.
                downloadButton.setOnClickListener(new DownloadClickListener(this, item.appId));

                break;
            case Not_Found:
                if (null == view) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.apps_search_list_item_not_found, null);
                }

                break;
            case Title_Web_Search:
                if (null == view) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.apps_search_list_item_web_title, null);
                }

                break;
            case Result_Web_Search:
                if (null == view) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.apps_search_list_item_web, null);
                }

                TextView textView = ViewFinder.findView(view, R.id.tv_content);
                // The web row's text comes from resources, not from the query.
                textView.setText(context.getResources().getString(R.string.web_search));

                // A tap opens the adapter's current query in the web search engine.
                view.setOnClickListener(new WebSearchClickListener(this));

                break;
        }

        return view;
    }

    /**
     * 构造Google Play网页地址.
     */
    private static String buildPlayStoreUrl(String packageName) {
        // Browser fallback page, with a referrer parameter tagging where the visit came from.
        final String BASE_PLAY_URL = "https://play.google.com/store/apps/details?id=";
        return BASE_PLAY_URL + packageName + "&referrer=utm_source%3Dlaunchpad";
    }

    /**
     * 在Google Play中打开应用详情页.
     */
    public void openInPlayStore(String packageName) {
        try {
            // When the Play Store app is present, an explicit intent for its details activity
            // opens the link inside that app.
            if (isPlayStoreInstalled()) {
                final String MARKET_PREFIX = "market://details?id=";
                String referrer = "referrer=utm_source%3Dlaunchpad";
                String playUrl = MARKET_PREFIX + packageName + "&" + referrer;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl));

                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                // Starts the store in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            } else {
                try {
                    String playUrl = buildPlayStoreUrl(packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl));
                    context.startActivity(intent);

                } catch (Exception ex) {
                    ToastHelper.show(context, R.string.move_to_google_play_failure, 2000);
                    ex.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            try {
                String playUrl = buildPlayStoreUrl(packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl));
                context.startActivity(intent);
            } catch (Exception ex) {
                // If even the browser intent cannot start, the user sees a failure toast.
                ToastHelper.show(context, R.string.move_to_google_play_failure, 2000);
                ex.printStackTrace();
            }
        }
    }

    private boolean isPlayStoreInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // path ends in false below.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.android.vending",
                    PackageManager.GET_ACTIVITIES);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return false;
    }

}
