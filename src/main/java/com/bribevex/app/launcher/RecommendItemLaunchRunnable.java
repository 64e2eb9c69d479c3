/*
 * Handles a tapped recommendation after the click delay: it counts the click, tags the view with
 * the item and opens one of three targets. With market use enabled and a market URL, it opens the
 * store page, in the Play Store app for Play links or through a web view intent otherwise. With a
 * non-zero open type and an app URL, it opens that URL. Anything else goes to
 * RecommendDownloadActivity with the item's details and icon. Every branch ends with a click
 * report carrying the item id and the folder type.
 */
package com.bribevex.app.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.recommend.RecommendDownloadActivity;
import com.bribevex.app.recommend.RecommendItem;
import com.bribevex.app.recommend.RecommendManager;
import com.bribevex.app.util.web.WebIntents;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

/**
 * @description 点击推荐图标延迟事件
 */
final class RecommendItemLaunchRunnable implements Runnable {

	private final int position;
	private final View itemView;
	final RecommendItemClickListener clickListener;
	
	RecommendItemLaunchRunnable(RecommendItemClickListener listener, int position, View itemView) {
		clickListener = listener;
		this.position = position;
		this.itemView = itemView;
	}

	@Override
	public final void run() {
		// The position is looked up when the runnable runs, not when the tap happened.
		RecommendItem item = clickListener.folder.recommendAdapter.getRecommendItem(position);
        item.setClickCount(item.getClickCount() + 1);  // 点击次数加一
        itemView.setTag(item);
        // A null or empty market URL falls through to the next branch.
        if (RecommendManager.useMarket && item.getMarketUrl() != null
                && !"".equals(item.getMarketUrl())) {
        	clickListener.folder.launcher.launchingRecommend = true;
            Intent intent;
            // Play links go straight to the Play Store app's browser activity with NEW_TASK; any
            // other market URL becomes a generic view intent.
            if (item.getMarketUrl().contains("play.google.com/store/apps")) {
                Uri uri = Uri.parse(item.getMarketUrl());
                intent = new Intent(
                        Intent.ACTION_VIEW, uri);
                intent.setClassName("com.android.vending",
                        "com.android.vending.AssetBrowserActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = WebIntents.createViewIntent(clickListener.folder.mContext,
                        Uri.parse(item.getMarketUrl()).toString());
            }
            clickListener.folder.launcher.startRecommendIntent(intent);
            // Logs the recommend_gp_click analytics event with the item title after the intent is
            // started.
            MobclickAgent.onEvent(clickListener.folder.mContext,
                    "recommend_gp_click", item.getTitle());
        }
        else if (0 != item.getOpenType()
                && item.getAppUrl() != null
                && !"".equals(item.getAppUrl())) {
            Intent intent = WebIntents.createViewIntent(clickListener.folder.mContext,
                    Uri.parse(item.getAppUrl()).toString());
            clickListener.folder.launcher.startRecommendIntent(intent);
        }
        // 其余情况跳转至详情页面
        else {
            // On the detail-screen path, the title, description, recommended app, size, version,
            // id and folder type travel as extras, together with the folder_recommend flag.
            Intent intent = new Intent(
            		clickListener.folder.launcher,
                    RecommendDownloadActivity.class);
            intent.putExtra("app_title",
                    item.getTitle());
            intent.putExtra("app_desc", item.getDescription());
            intent.putExtra("recommend_app",
                    item.getRecommendApp());
            intent.putExtra("app_size", item.getSize());
            intent.putExtra("app_version", item.getVersion());
            intent.putExtra("folder_recommend", true);
            intent.putExtra("app_id", item.getAppId());
            intent.putExtra("folder_type",
                    DesktopUtils
                            .getFolderType(clickListener.folder.info.key));
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            // The icon is sent as full-quality PNG bytes under app_icon; with no icon, that extra
            // is left out.
            if (item.getIcon() != null) {
                item.getIcon().compress(Bitmap.CompressFormat.PNG, 100,
                		byteOutputStream);
                byte[] iconBytes = byteOutputStream
                        .toByteArray();
                if (iconBytes != null) {
                    Bundle recommendIconBundle = new Bundle();
                    recommendIconBundle.putSerializable(
                            "app_icon", iconBytes);
                    intent.putExtras(recommendIconBundle);
                }
            }
            // As in the market branch, launchingRecommend is set before the activity starts; the
            // open-type branch leaves it unchanged.
            clickListener.folder.launcher.launchingRecommend = true;
            // 统计点击推荐图标的次数
            MobclickAgent.onEvent(clickListener.folder.mContext,
                    "folder_recommend_click", item.getTitle());
            clickListener.folder.launcher.startRecommendIntent(intent);
        }

        // 发送推荐图标点击的统计
        DesktopUtils.reportEvent(clickListener.folder.mContext, item.getAppId(), "7",
                DesktopUtils
                        .getFolderType(clickListener.folder.info.key));
	}
}
