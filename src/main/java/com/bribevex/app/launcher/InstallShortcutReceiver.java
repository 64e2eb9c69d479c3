/*
 * Handles install-shortcut broadcasts by placing the shortcut on the last workspace screen.
 * findFreeCell rebuilds that screen's occupancy from the stored desktop items; with a free cell
 * the shortcut is created there, otherwise it goes to cell 0,0 of a new screen after it.
 * Duplicates by name and intent, or by an existing component, are skipped, and a running Launcher
 * gets the new item bound at once.
 */
package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.bribevex.app.DesktopUtils;

import java.util.ArrayList;

public class InstallShortcutReceiver extends BroadcastReceiver {
    private final int[] cellXy = new int[2];

    public void onReceive(Context context, Intent data) {
        if (!"com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction())) {
            return;
        }

        // A sender must set this extra to false to be ignored; when it is absent the default true
        // lets the request through.
        if (!data.getBooleanExtra("com.android.intent.extra.selfinstall", true)) {
            return;
        }

        int screenCount = ScreenSettings.getScreenCount(context);
        // Screens are numbered from 0, so with a count of 3 the target is screen 2.
        final int screen = screenCount - 1;
        Log.i("app2", "InstallShortcutReceiver onReceive->screen="+screen+" count="+screenCount);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Log.i("app2", "name = "+name);
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent != null && intent.getComponent() != null) {
          DesktopUtils.refreshHome();
          String batterywidget = "com.bribevex.app.batterywidget";
          if (batterywidget.equals(intent.getComponent().getPackageName())) {
              return;
          }
        }
        final LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        Launcher launcher = app.getLauncher();

        if (findFreeCell(context, cellXy, screen)) {
            Log.i("app2", "installShortcut-->screen="+screen+" cellXy="+cellXy[0]+" "+cellXy[1]);
            if (intent != null) {
            // A shortcut intent with no action is stored as a view intent, so launching it has a
            // definite action.
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_VIEW);
            }
            if (name == null) {
                 name = "";
            }
            // if not duplicated, add it.
            if (!LauncherModel.isDuplicateShortcut(context, name, intent) &&
            !InstallShortcutReceiver.isExistingComponent(context, intent)) {
                  ShortcutInfo info = app.getAppReceiver().createShortcut(context, data, screen, cellXy[0], cellXy[1]);
                  if(launcher != null && info != null) {
                    ArrayList<ItemInfo> shortcuts = new ArrayList<ItemInfo>();
                    shortcuts.add(info);
                    launcher.bindItems(shortcuts, 0, shortcuts.size());
                  }
            } else if(launcher != null) {
                  Toast.makeText(context, context.getString(R.string.shortcut_duplicate, name),
                          Toast.LENGTH_SHORT).show();
            } }
        } else {
            if (intent == null) {
                return;
            }
            Log.i("app2", "installShortcut-->add screen comp="+intent.getComponent());
            // if not duplicated, add it.
            if (!LauncherModel.isDuplicateShortcut(context, name, intent) &&
            !InstallShortcutReceiver.isExistingComponent(context, intent)) {
                // No room: the item is created at cell 0,0 of screen+1, the page after the last
                // one.
                ShortcutInfo info = app.getAppReceiver().createShortcut(context, data, screen+1, 0, 0);
                if (launcher!=null && info!=null){ //App is running
                    launcher.addShortcutOnNewScreen(info);
                } else {// app is NOT running: the new page screen+1 makes the count screen+2
                    if (info != null) {
                        // With a count of 3, screen is 2, the new item goes on screen 3 and the
                        // stored count becomes 4, so that page exists on the next load.
                        ScreenSettings.setScreenCount(context, screen+2);
                    }
                }
            }
        }
    }

    private static boolean isExistingComponent(Context context, Intent intent) {
        return intent != null
          && intent.getComponent() != null
          && LauncherModel.isComponentPresent(context, intent.getComponent().getPackageName(), intent.getComponent().getClassName());
    }

    /**
     * Marks every cell covered by a desktop item on the given screen, then lets
     * CellLayout.findVacantCell fill empty with a free cell and report whether one exists.
     */
    private static boolean findFreeCell(Context context, int[] empty, final int screen) {
        final int[] xy = new int[2];
        int[] pair = WorkspaceGridPrefs.getGridSize(context);
        xy[0] = pair[0];
        xy[1] = pair[1];

        final boolean[][] occupied = new boolean[xy[0]][xy[1]];

        ArrayList<ItemInfo> shortcuts = LauncherModel.queryItems(context);
        for (int index = 0; index < shortcuts.size(); index ++) {
            ItemInfo info = shortcuts.get(index);
            // Items off the desktop never block a cell here.
            if (info.container != CellLayout.CONTAINER_DESKTOP) {
                continue;
            }
            if (info.screen == screen) {
                int cellX = info.cellX;
                int cellY = info.cellY;
                int spanX = info.spanX;
                int spanY = info.spanY;
                // Spans are clipped to the grid: on a 4-column grid an item at cellX 3 with spanX
                // 2 marks column 3 only, so a stored item reaching past the grid cannot index out
                // of bounds.
                for (int x = cellX; x < cellX + spanX && x < xy[0]; x++) {
                    for (int y = cellY; y < cellY + spanY && y < xy[1]; y++) {
                        occupied[x][y] = true;
                    }
                }
            }
        }

        return CellLayout.findVacantCell(empty, xy[0], xy[1], occupied);
    }
}
