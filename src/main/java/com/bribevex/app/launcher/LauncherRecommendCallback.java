/*
 * Takes the results of a recommendation load and passes on only the list of recommended apps. It
 * stores that list on the Launcher and then sends message 4 to the launcher's main handler; the
 * error and item callbacks do nothing.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.recommend.RecommendItem;
import com.bribevex.app.recommend.RecommendManager;

import java.util.List;

final class LauncherRecommendCallback
  implements RecommendCallback
{
  /**
   * The launcher whose recommendApps field and main handler receive the result.
   */
  final Launcher launcher;
  
  LauncherRecommendCallback(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  /**
   * Errors and item loads are ignored; only recommend lists are handled.
   */
  @Override
  public final void onError(int code) {}
  
  @Override
  public final void onItemsLoaded(List<RecommendItem> items, boolean loadMore) {}
  
  @Override
  public final void onRecommendsLoaded(List<RecommendManager> apps)
  {
    // The list is stored before message 4 is sent, so the handler sees the new list.
    launcher.recommendApps = (List) apps;
    launcher.mainHandler.sendEmptyMessage(4);
  }
}
