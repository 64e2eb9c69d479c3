/*
 * Receives the results of a recommendation request for a FolderExtend and writes them into that
 * folder's fields, its stored records and its handler. onItemsLoaded filters the response into
 * recommendList, adds to and saves loadedCount, sets the timed-update flags, matches the first
 * shown slots against the new items and reports the outcome as a recommendHandler message.
 * onLoadFailed either resends the request or reports failure the same way. All state lives on the
 * folder, so its handler acts on these fields after the message arrives.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.recommend.RecommendItem;
import com.bribevex.app.recommend.RecommendManager;
import com.bribevex.app.recommend.RecommendRecord;
import com.bribevex.app.recommend.RecommendSync;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 在线应用推荐回调接口
final class FolderRecommendCallback implements com.bribevex.app.recommend.RecommendCallback {
	/**
	 * The folder whose fields every callback reads and writes; set once at construction.
	 */
	final FolderExtend folder;

	FolderRecommendCallback(FolderExtend folder) {
		super();
		this.folder = folder;
	}

	/**
	 * Stores one request's result on the folder. onLoadMore goes into folder.silentMode first
	 * because the analytics checks below read that field.
	 */
	@Override
	public final void onItemsLoaded(List<RecommendItem> list, boolean onLoadMore) {
		// i serves only as the loop counter in the empty-result branch.
		int i = 0;
		folder.silentMode = onLoadMore;
		if (list != null) {
			// A first load (not load-more, not refreshing) with fewer than 4 items turns timed
			// updates off. Any other non-null result turns them on. Both stamp lastTouchTime; a
			// null list changes neither.
			if (list.size() < 4
					&& !onLoadMore && !folder.recommendRefreshed) {
				// 返回的app数量不足时停止定时更新
				folder.lastTouchTime = System.currentTimeMillis();
				folder.autoUpdateEnabled = false;
			} else {
				folder.lastTouchTime = System.currentTimeMillis();
				folder.autoUpdateEnabled = true;  // 开启定时更新操作
			}
		}

		// recommendList holds only this response's accepted items, so it is reset on every call,
		// even for a null or empty list.
		if (folder.recommendList == null) {
			folder.recommendList = new ArrayList<RecommendItem>();
		} else {
			folder.recommendList.clear();
		}
		// An empty list takes the failure branch like null, but it already counted as non-null
		// above: on a first load that is not a refresh, size 0 is under 4, so timed updates turn
		// off and 101 is sent.
		if (list != null && list.size() > 0) {
			// loadedCount adds up across calls and is saved per category; a refresh sets it back
			// to 0.
			folder.loadedCount += list.size();
			// 保存已加载的数量
			folder.recommendHelper.saveLoadedCount(folder.info.key, folder.loadedCount);

			int size = list.size();
			for(int index = 0; index < size; index++){
				RecommendItem item = list.get(index);
				// Items with an empty title or icon URL, or an installed package, are dropped.
				// Failures are reported only on a first load.
				if (item.getTitle() == null || "".equals(item.getTitle())
						|| item.getIconUrl() == null || "".equals(item.getIconUrl())) {
					if (!folder.silentMode) {
						MobclickAgent.onEvent(folder.mContext,
								"folder_recommend_add_fail",
								"unknown");
						DesktopUtils.reportEvent(folder.mContext, item.getAppId(),
								"6", DesktopUtils.getFolderType(folder.info.key));
					}
				} else if (folder.isAppInstalled(item.getPackageName())) {
					if (!folder.silentMode) {
						MobclickAgent.onEvent(folder.mContext,
								"folder_recommend_add_fail",
								"app installed");
						DesktopUtils.reportEvent(folder.mContext, item.getAppId(),
								"6", DesktopUtils.getFolderType(folder.info.key));
					}
				} else {
					folder.recommendList.add(item);
				}
			}

			// With requestCount 8, the first 4 shown slots are matched by position: a slot with no
			// new item is removed, a slot with a different record id is replaced, and each removed
			// record is deleted from RecommendStore.
			if (FolderExtend.requestCount == 8) {
				// E.g. 3 kept and 5 shown: indexes 0 to 2 are compared by record id, index 3 is
				// removed, and index 4 is never reached because of the cap at 4.
				int keptCount = folder.recommendList.size();
				int shownCount = folder.recommendItems.size();
				// The copy keeps indexes stable while recommendItems is changed in the loop.
				List shownCopy = (ArrayList) folder.recommendItems.clone();
				for (int index = 0; index < shownCount; index++) {
					if (index >= 4) {
						break;
					} else if (index >= keptCount) {
						folder.recommendItems.remove(shownCopy.get(index));
						RecommendStore.remove(folder.mContext, folder.info.key,
								(RecommendRecord) shownCopy.get(index));
					} else if (folder.recommendList.get(index).getRecordId() != ((RecommendItem) shownCopy
							.get(index)).getRecordId()) {
						folder.recommendItems.remove(shownCopy.get(index));
						// Every replacement comes at a lower index than any removal, so add at
						// index still lands in the slot it replaced.
						folder.recommendItems.add(index, folder.recommendList.get(index));
						RecommendStore.remove(folder.mContext, folder.info.key,
								(RecommendRecord) shownCopy.get(index));
					}
				}
			}
			// A refresh that kept no items sends 104; everything else sends 100.
			if (folder.recommendList.size() == 0 && folder.recommendRefreshed) {
				folder.recommendHandler.sendEmptyMessage(104);
			} else {
				folder.recommendHandler.sendEmptyMessage(100); // 成功返回
			}
		}
		// 当加载得到的推荐data=0时，发送失败消息
		else {
			// A null or empty result with requestCount 8 clears every shown item and its stored
			// record.
			if (FolderExtend.requestCount == 8) {
				for (i = 0; i < folder.recommendItems.size(); i++) {
					RecommendStore.remove(folder.mContext, folder.info.key, folder.recommendItems.get(i));
				}
				folder.recommendItems.clear();
			}

			folder.recommendHandler.sendEmptyMessage(101);
			if (!folder.silentMode) {
				MobclickAgent.onEvent(folder.mContext,
						"folder_recommend_get_data_fail", "no app");
				DesktopUtils.reportEvent(folder.mContext, "null", "4",
						DesktopUtils.getFolderType(folder.info.key));
			}
		}

		// A refresh ends here on every path, after the message is queued.
		if (folder.recommendRefreshed) {
			FolderExtend.finishRefresh(folder);
			FolderExtend.updateRecommendViews(folder);
		}
	}

	// 获取数据失败回调
	@Override
	public final void onLoadFailed(int code) {
		// Code 1 sets footer state 2 and resends the request with the current count and offset.
		// Other codes send 101 and toast only when loadRequested is set.
		if (code == 1){
			folder.footerView.setState(2);
			// The retry asks for the same page: requestCount items from offset loadedCount, which
			// only successful loads advance.
			RecommendSync reloadRunnable = new RecommendSync(folder.launcher);
			reloadRunnable.setRequest(DesktopUtils
					.getFolderType(folder.info.key),
					FolderExtend.requestCount,
					folder.loadedCount);
			// The request type carries over so the retry matches the failed request.
			reloadRunnable.setRequestType(folder.requestType);
			DesktopUtils.runTask(reloadRunnable);
		} else {
			if (folder.scrollView.loadRequested) {
				// The toast is posted to the folder's handler and runs on that handler's thread,
				// not in this callback.
				folder.recommendHandler.post(new RecommendToastRunnable(this, code));
			}
			folder.recommendHandler.sendEmptyMessage(101);
		}
	}

	/**
	 * Folder recommendations do nothing with manager lists.
	 */
	@Override
	public void onManagersLoaded(List<RecommendManager> managers) {
	}

}
