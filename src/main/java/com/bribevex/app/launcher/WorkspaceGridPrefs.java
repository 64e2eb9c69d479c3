package com.bribevex.app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bribevex.app.AppSettings;

public final class WorkspaceGridPrefs {
	private static final String DEF_ROW = "4";
	private static final String DEF_COLUMN = "4";

	/**
	 * 
	 * @param context
	 * @return The column/row counts saved in the preferences.
	 */
	public static int[] getGridSize(Context context) {
		SharedPreferences prefes = context.getSharedPreferences("workspace_row_column", Context.MODE_WORLD_READABLE
				+ Context.MODE_WORLD_WRITEABLE + Context.MODE_MULTI_PROCESS);
		// Columns are always 4; rows become 5 only when the stored row string is "5", otherwise 4.
		int[] grids = new int[] { 4, 4 };
		if ("5".equalsIgnoreCase(prefes.getString("row", DEF_ROW))) {
			grids[1] = 5;
		}
		return grids;
	}

	public static void saveRowSetting(Activity activity, String row) {
		SharedPreferences prefes = activity.getSharedPreferences("workspace_row_column", Context.MODE_WORLD_READABLE
				+ Context.MODE_WORLD_WRITEABLE + Context.MODE_MULTI_PROCESS);
		Editor ed = prefes.edit();
		ed.putString("row", row);
		// The column is always written as the default, whatever row value is passed.
		ed.putString("column", DEF_COLUMN);
		ed.commit();
	}

	public static String getRowSetting(Context context) {
		return context.getSharedPreferences("workspace_row_column", Context.MODE_WORLD_READABLE
				+ Context.MODE_WORLD_WRITEABLE + Context.MODE_MULTI_PROCESS).getString("row", DEF_ROW);
	}

	public static boolean isFiveRows(Context context) {
		if ("5".equalsIgnoreCase(getRowSetting(context))) {
			return true;
		}
		return false;
	}

	/**
	 * The screen-size check runs only once; after is_has_auto_adjust is set, calls only report
	 * whether the saved grid has five rows.
	 */
	public static boolean autoAdjustGrid(Context context) {
		SharedPreferences prefes = context.getSharedPreferences("workspace_row_column", Context.MODE_WORLD_READABLE
				+ Context.MODE_WORLD_WRITEABLE + Context.MODE_MULTI_PROCESS);
		if (prefes.getBoolean("is_has_auto_adjust", false)) {
			return getGridSize(context)[1] >= Integer.parseInt("5") ? true : false;
		} else {
			Resources res = context.getResources();
			DisplayMetrics metrices = res.getDisplayMetrics();
			int phoneWidth = metrices.widthPixels;
			int phoneHeight = metrices.heightPixels;
			String newRows = DEF_ROW;
			boolean adjusted = false;

			int[] previousRows = AppsCustomizePagedView.computeCellCounts(context, phoneWidth, phoneHeight);

			// Five rows are saved when the computed count reaches 5, but true is returned only
			// during a provider reset or with the large grid setting on.
			if (previousRows[1] >= Integer.parseInt("5")) {
				newRows = "5";
				AppSettings appSettings = AppSettings.getInstance();

				if (LauncherProvider.isResetting() || appSettings.useLargeGrid()) {
					adjusted = true;
				}
			}

			SharedPreferences yeniprefes = context.getSharedPreferences("workspace_row_column",
					Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE + Context.MODE_MULTI_PROCESS);
			Editor editor = yeniprefes.edit();
			// Setting this flag sends every later call down the first branch.
			editor.putBoolean("is_has_auto_adjust", true);
			editor.putString("row", newRows);
			editor.putString("column", DEF_COLUMN);
			editor.commit();
			return adjusted;
		}
	}
}
