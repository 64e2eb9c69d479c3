/*
 * Holds the chosen search engine and builds browser intents for web addresses. The engine is read
 * once from AppSettings when the class loads. setEngine updates both that static copy, which
 * getSearchUrl reads, and the stored index, which getEngineIndex reads. buildViewIntent lists the
 * activities that handle an http VIEW intent and asks findBrowserIntent for one bound to a
 * preferred browser package. If there is none, it falls back to an unbound VIEW intent.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.bribevex.app.AppSettings;

import java.util.ArrayList;
import java.util.List;

public final class SearchEngineUtil {

    /**
     * The stored setting is used as an ordinal into values(), so it must lie in 0..2. Any other
     * value makes class initialisation fail.
     */
    private static SearchEngine engine = SearchEngine.values()[AppSettings.getInstance().getSearchEngine()];
    
    /**
     * Entries are checked in this order, so the earliest entry with an installed match wins,
     * whatever order the system listed the packages in.
     */
    private static final String[] browserPackages = new String[]{
            "com.android.chrome", "com.UCMobile", "com.uc.browser.hd", "com.sec.android.app.sbrowser",
            "com.android.browser"
    };

    public static void setEngine(SearchEngine  engine) {
        SearchEngineUtil.engine = engine;
        AppSettings.getInstance().setSearchEngine(engine.index);
    }
    
    public static int getEngineIndex() {
        return AppSettings.getInstance().getSearchEngine();
    }

    public static List<SearchEngine> getEngines() {
        List<SearchEngine> engines = new ArrayList<SearchEngine>();
        for(SearchEngine engine: SearchEngine.values()) {
            engines.add(engine);
        }
        return engines;
    }
    
    /**
     * The returned prefix ends with the query parameter name and "=", so the search terms go
     * directly after it.
     */
    public static String getSearchUrl() {
		String str = "";
		switch (engine) {
		case Baidu:
			str = str + "https://www.baidu.com/s?wd=";
			break;
		case Bing:
			str = str + "https://www.bing.com/search?q=";
			break;
		case Google:
			str = str + "https://www.google.com/search?q=";
			break;
		default:
			break;
		}
		return str;
	}
    
    /**
     * <pre>
     *     desc   : Build a VIEW Intent for the given address, preferring a known browser
     * </pre>
     */
    public static Intent buildViewIntent(Context context, String webSite) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse("http://")), 0);

        List<String> packageNames = new ArrayList<String>(resolveInfos.size());
        for (ResolveInfo resolveInfo : resolveInfos) {
            packageNames.add(resolveInfo.activityInfo.packageName);
        }

        Intent viewIntent = findBrowserIntent(packageNames, webSite);

        // The bound browser may have no default-category activity for this address, which
        // MATCH_DEFAULT_ONLY checks. In that case the plain intent leaves the choice to the
        // system.
        if (viewIntent == null || context.getPackageManager().resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(webSite));
        }

        return viewIntent;
    }

    /**
     * <pre>
     *     desc   : Find a VIEW Intent bound to the first installed browser of the preferred list
     * </pre>
     */
    private static Intent findBrowserIntent(List<String> packageNames, String webSite) {
        Intent viewIntent = null;
        if (packageNames != null && packageNames.size() > 0) {
            for (String browserPackage : browserPackages) {
                String current = null;
                if (!TextUtils.isEmpty(browserPackage)) {
                    for (String packageName : packageNames) {
                        // This is a prefix match: any installed package whose name starts with the
                        // entry counts as that browser.
                        if (packageName.startsWith(browserPackage)) {
                            current = packageName;
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(current)) {
                    viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(webSite));
                    viewIntent.setPackage(current);
                    break;
                }
            }
        }
        return viewIntent;
    }
}
