/*
 * Stores the workspace's row choice in the "workspace_row_column" preferences and applies it to
 * the running launcher. The grid is four columns by four or five rows; only a saved row value of
 * "5" gives five rows. autoAdjustGrid measures the screen on its first call and records that it
 * did; applyGrid resizes the live pages and moves items that no longer fit.
 */
package com.bribevex.app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.AppSettings;

import java.util.ArrayList;

public final class WorkspaceGridPrefs {
	private static final String DEF_ROW = "4";
	private static final String DEF_COLUMN = "4";

	/**
	 * 
	 * @param context
	 * @return The column/row counts saved in the preferences.
	 */
	public static int[] getGridSize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("workspace_row_column", Context.MODE_PRIVATE);
		// grid[0] is the column count and grid[1] the row count; columns stay 4 whatever "column"
		// holds.
		int[] grid = new int[] { 4, 4 };
		if ("5".equalsIgnoreCase(prefs.getString("row", DEF_ROW))) {
			grid[1] = 5;
		}
		return grid;
	}

	public static void saveRowSetting(Activity activity, String row) {
		SharedPreferences prefs = activity.getSharedPreferences("workspace_row_column", Context.MODE_PRIVATE);
		Editor ed = prefs.edit();
		ed.putString("row", row);
		// The column entry is written as "4" whatever row is chosen.
		ed.putString("column", DEF_COLUMN);
		ed.commit();
	}

	public static String getRowSetting(Context context) {
		return context.getSharedPreferences("workspace_row_column", Context.MODE_PRIVATE).getString("row", DEF_ROW);
	}

	/**
	 * Gives the running launcher's pages the saved grid. Items that no longer fit (the fifth row
	 * when going back to four) move to the first free area, on their page or a later one, on a new
	 * last page when none is free; then the pages are bound again.
	 */
	public static void applyGrid(Launcher launcher) {
		int[] grid = getGridSize(launcher);
		Workspace workspace = launcher.getWorkspace();
		ArrayList<boolean[][]> occupied = new ArrayList<boolean[][]>();
		ArrayList<View> outside = new ArrayList<View>();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			CellLayout page = (CellLayout) workspace.getChildAt(i);
			// One occupancy map per page, sized to the new grid and indexed [column][row]; their
			// list order matches page order, so an item's screen number indexes it.
			boolean[][] cells = new boolean[grid[0]][grid[1]];
			ViewGroup container = page.getContainer();
			for (int j = 0; j < container.getChildCount(); j++) {
				View child = container.getChildAt(j);
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
				// Children not tagged with ItemInfo are neither marked nor moved.
				if (!(child.getTag() instanceof ItemInfo)) {
					continue;
				}
				// An item crossing the new right or bottom edge is collected for moving; the
				// others mark their cells. Going back to four rows, an item at cellY 4 with spanY
				// 1 gives 5 > 4 and moves.
				if (lp.cellX + lp.spanX > grid[0] || lp.cellY + lp.spanY > grid[1]) {
					outside.add(child);
				} else {
					mark(cells, lp.cellX, lp.cellY, lp.spanX, lp.spanY);
				}
			}
			occupied.add(cells);
			// The page is resized only after its items were read with their old positions.
			page.setGridSize(grid[0], grid[1]);
		}
		for (View child : outside) {
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
			ItemInfo info = (ItemInfo) child.getTag();
			int[] cell = new int[2];
			int screen = info.screen;
			// The search starts on the item's own page and walks forward; past the last page, a
			// new page and an empty map are appended so the search goes on there.
			while (!findArea(occupied.get(screen), lp.spanX, lp.spanY, cell)) {
				screen++;
				if (screen == occupied.size()) {
					workspace.appendPage();
					occupied.add(new boolean[grid[0]][grid[1]]);
				}
			}
			// Marking the chosen area keeps items moved later from landing on it.
			mark(occupied.get(screen), cell[0], cell[1], lp.spanX, lp.spanY);
			LauncherModel.moveItem(launcher, info, info.container, screen, cell[0], cell[1]);
		}
		// The workspace is refreshed only after every collected item has been moved.
		launcher.refreshWorkspace();
	}

	private static void mark(boolean[][] cells, int cellX, int cellY, int spanX, int spanY) {
		for (int x = cellX; x < cellX + spanX; x++) {
			for (int y = cellY; y < cellY + spanY; y++) {
				// x is the column index and y the row index, matching the [column][row] layout of
				// the map.
				cells[x][y] = true;
			}
		}
	}

	/** The first free area of the span, row by row, into cell; false when there is none. */
	private static boolean findArea(boolean[][] cells, int spanX, int spanY, int[] cell) {
		// Rows are the outer loop, so the topmost and then leftmost free area wins;
		// cells[0].length is the row count. On a 4x4 map with only (0,0) taken, a 1x1 span gives
		// (1,0).
		for (int y = 0; y + spanY <= cells[0].length; y++) {
			for (int x = 0; x + spanX <= cells.length; x++) {
				boolean free = true;
				for (int i = x; i < x + spanX && free; i++) {
					for (int j = y; j < y + spanY && free; j++) {
						free = !cells[i][j];
					}
				}
				if (free) {
					cell[0] = x;
					cell[1] = y;
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isFiveRows(Context context) {
		if ("5".equalsIgnoreCase(getRowSetting(context))) {
			return true;
		}
		return false;
	}

	public static boolean autoAdjustGrid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("workspace_row_column", Context.MODE_PRIVATE);
		if (prefs.getBoolean("is_has_auto_adjust", false)) {
			// Once adjustment has been done, the answer is whether five rows are saved.
			return getGridSize(context)[1] >= Integer.parseInt("5") ? true : false;
		} else {
			Resources res = context.getResources();
			DisplayMetrics metrics = res.getDisplayMetrics();
			int phoneWidth = metrics.widthPixels;
			int phoneHeight = metrics.heightPixels;
			String newRows = DEF_ROW;
			boolean adjusted = false;

			int[] cellCounts = AppsCustomizePagedView.computeCellCounts(context, phoneWidth, phoneHeight);

			// Five rows are saved whenever the computed layout fits five, but the method returns
			// true only when a reset is running or the large grid setting is on.
			if (cellCounts[1] >= Integer.parseInt("5")) {
				newRows = "5";
				AppSettings appSettings = AppSettings.getInstance();

				if (LauncherProvider.isResetting() || appSettings.useLargeGrid()) {
					adjusted = true;
				}
			}

			SharedPreferences newPrefs = context.getSharedPreferences("workspace_row_column",
					Context.MODE_PRIVATE);
			Editor editor = newPrefs.edit();
			// The flag sends later calls to the first branch, so the screen is measured only once
			// per preferences store.
			editor.putBoolean("is_has_auto_adjust", true);
			editor.putString("row", newRows);
			editor.putString("column", DEF_COLUMN);
			editor.commit();
			// A false result does not mean four rows, since "5" may already have been saved above.
			return adjusted;
		}
	}
}
