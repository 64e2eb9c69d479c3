/*
 * Background Runnable that loads sail widgets from the favorites table and hands them to the
 * launcher. run waits for the workspace to load and for the widget service bind, then scans rows
 * of item type 7: rows whose provider is known and whose container is desktop or hotseat go into
 * LauncherModel's shared list and id map, and rows whose provider is gone are deleted. It then
 * posts bind tasks to the owner's handler, current-screen widgets first. Those tasks call
 * getCallbacksIfCurrent, which checks under the owner's lock that the loader isn't stopped and the
 * callbacks haven't changed.
 */
package com.bribevex.app.launcher;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.bribevex.app.sailwidget.SailWidgetProviderInfo;
import com.bribevex.app.sailwidget.manager.SailWidgetHostManager;

import java.util.ArrayList;
import java.util.Iterator;

final class SailWidgetLoader implements Runnable {
	final AppReceiver owner;
	private Context context;
	private Launcher launcher;
	/**
	 * When true, the cursor loop ends early and getCallbacksIfCurrent returns null.
	 */
	private boolean stopped;

	public SailWidgetLoader(AppReceiver model, Context context) {
		this.owner = model;
		this.context = context;
		// The context must be the Launcher activity; any other context throws ClassCastException
		// here.
		launcher = (Launcher) context;
	}

	/**
	 * Returns the given callbacks only if they are the same instance the owner currently holds;
	 * otherwise null, including when stopped or when the owner has no callbacks reference.
	 */
	final LauncherCallbacks getCallbacksIfCurrent(LauncherCallbacks launcherCallbacks) {
		LauncherCallbacks current;
		synchronized (this.owner.lock) {
			if (this.stopped)
				current = null;
			else if (this.owner.callbacks == null)
				current = null;
			else {
				current = this.owner.callbacks.get();
				if (current != launcherCallbacks)
					current = null;
				else if (current == null) {
					Log.w("Launcher.Model", "no mCallbacks");
					current = null;
				}
			}
		}
		return current;
	}

	private void bindSailWidgets() {
		LauncherCallbacks launcherCallbacks;
		launcherCallbacks = this.owner.callbacks.get();
		if (launcherCallbacks == null) {
			Log.w("Launcher.Model",
					"SailWidgetLoader running with no launcher");
			return;
		}

		// The screen is read once, so a page change during binding does not reorder the posts.
		int currentScreen = launcherCallbacks.getCurrentWorkspaceScreen();
		int count = LauncherModel.sailWidgets.size();
		int[] appWidgetIds = new int[count];
		// First pass posts tasks for widgets on the current screen; posts to one handler run in
		// order, so these bind first.
		if (count > 0) {
			int index = 0;
			while (index < count) {
				SailWidgetItem appWidgetInfo = LauncherModel.sailWidgets
						.get(index);
				appWidgetIds[index] = appWidgetInfo.appWidgetId;
				if (appWidgetInfo.screen == currentScreen)
					this.owner.handler
							.post(new BindAddedWidgetTask(this,
									launcherCallbacks, appWidgetInfo));
				index++;
			}
		}
		int total = LauncherModel.sailWidgets.size();

		// Second pass posts all other widgets; with widgets on screens 0, 2 and 1 and current
		// screen 1, the screen-1 widget is posted first, then 0 and 2.
		for (int index = 0; index < total; index++) {
			SailWidgetItem appWidgetInfo = LauncherModel.sailWidgets
					.get(index);
			if (appWidgetInfo.screen == currentScreen)
				continue;

			this.owner.handler.post(new BindOtherWidgetTask(
					this, launcherCallbacks, appWidgetInfo));

		}
	}

	@Override
	public final void run() {
		// Lowers this thread's priority so loading competes less with the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		// Polls every 250 ms until the workspace is loaded; an interrupt is printed and polling
		// continues.
		while (!this.launcher.isWorkspaceLoaded()) {
			try {
				Thread.sleep(250L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		Context context = this.context;
		ContentResolver contentResolver = context.getContentResolver();
		SailWidgetHostManager widgetHost = SailWidgetHostManager
				.getInstance(context);
		// The manager's own bind of the service may still be on its way; without a service
		// (none within 10 s) nothing is loaded and the rows stay for the next start.
		for (int i = 0; i < 40 && !widgetHost.isBindToSailWidgetService(); i++) {
			try {
				Thread.sleep(250L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!widgetHost.isBindToSailWidgetService()) {
			return;
		}
		SailWidgetItem appWidgetInfo = null;

		// Cleared before the query, so the shared list holds only this load's widgets, while
		// itemsById is only added to.
		LauncherModel.sailWidgets.clear();
		ArrayList<Long> staleIds = new ArrayList<Long>();
		// Selects only widget rows, with itemType passed as a bound selection argument.
		Cursor cursor = contentResolver.query(Favorites.CONTENT_URI, new String[] {
				"_id", "container", "itemType", "appWidgetId", "iconPackage",
				"screen", "cellX", "cellY", "spanX", "spanY" },
				"itemType = ? ", new String[] { String.valueOf(7) }, null);

		try {
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing; the
			// finally block still closes the cursor.
			int idIndex = cursor.getColumnIndexOrThrow("_id");
			int containerIndex = cursor.getColumnIndexOrThrow("container");
			int appwidgetIdIndex = cursor.getColumnIndexOrThrow("appWidgetId");
			int screenIndex = cursor.getColumnIndexOrThrow("screen");
			int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
			int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
			int spanXIndex = cursor.getColumnIndexOrThrow("spanX");
			int spanYIndex = cursor.getColumnIndexOrThrow("spanY");
			int iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
			// stopped is checked before every row, so a stop ends the scan early.
			while ((!this.stopped) && (cursor.moveToNext())) {
				int appWidgetId = cursor.getInt(appwidgetIdIndex);
				long id = cursor.getLong(idIndex);
				SailWidgetProviderInfo appWidgetProviderInfo = widgetHost
						.getSailWidgetInfo(appWidgetId);
				// A missing provider info, provider or package name marks the row stale; its id is
				// kept for deletion after the cursor is closed.
				if ((appWidgetProviderInfo == null)
						|| (appWidgetProviderInfo.provider == null)
						|| (appWidgetProviderInfo.provider.getPackageName() == null)){
					String message = "Deleting widget that isn't installed anymore: id="
							+ id + " appWidgetId=" + appWidgetId;
					Log.e("Launcher.Model", message);
					Launcher.debugLogs.add(message);
					staleIds.add(Long.valueOf(id));
				} else {
					appWidgetInfo = new SailWidgetItem(appWidgetId);
					appWidgetInfo.id = id;
					appWidgetInfo.screen = cursor.getInt(screenIndex);
					appWidgetInfo.cellX = cursor.getInt(cellXIndex);
					appWidgetInfo.cellY = cursor.getInt(cellYIndex);
					appWidgetInfo.spanX = cursor.getInt(spanXIndex);
					appWidgetInfo.spanY = cursor.getInt(spanYIndex);
					// Read as int and widened to long before comparing with the container
					// constants.
					long container = cursor.getInt(containerIndex);
					// Rows in any other container are logged and skipped, neither kept nor
					// deleted.
					if ((container != CellLayout.CONTAINER_DESKTOP) && (container != CellLayout.CONTAINER_HOTSEAT)) {
						Log.e("Launcher.Model","Widget found where container != CONTAINER_DESKTOP nor CONTAINER_HOTSEAT - ignoring!");
					}else{
						appWidgetInfo.container = container;
						appWidgetInfo.iconPackage = cursor.getString(iconPackageIndex);
						// Registered in the shared id map as well as the widget list, keyed by the
						// row id.
						LauncherModel.itemsById.put(Long.valueOf(appWidgetInfo.id), appWidgetInfo);
						LauncherModel.sailWidgets.add(appWidgetInfo);
					}
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Deletes stale rows one by one through a single provider client released after the loop;
		// a failed delete is logged and the rest continue.
		if (staleIds.size() > 0) {
			ContentProviderClient client = contentResolver.acquireContentProviderClient(Favorites.CONTENT_URI);
			Iterator<Long> iterator = staleIds.iterator();
			while (iterator.hasNext()) {
				long id = iterator.next().longValue();
				try {
					// The row URI carries notify=false.
					client.delete(Favorites.getItemUri(id), null, null);
				} catch (RemoteException exception) {
					Log.w("Launcher.Model", "Could not remove id = " + id);
				}
			}
			client.release();
		}
		// Runs even if the scan was stopped midway, binding whatever was loaded.
		bindSailWidgets();
	}
}
