/*
 * Reorders an app list so apps named in a brand-specific asset file take the first slots, gaps get
 * other apps, and the rest follow. arrange splits the list and places apps through
 * findAppByPackage and pickUnusedApp. isHidden is the shared "placed" mark both helpers skip. It
 * and isNew stay set after a successful arrange, so a later call on the same items returns false.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public final class AppListArranger {
	
	protected int columns = 4;
	protected int rows = 4;
	
	private Context context;
	
	public AppListArranger(Context context, int column, int row) {
		this.context = context;
		this.columns = column;
		this.rows = row;
	}
	
	public final boolean arrange(ArrayList<TitledItemInfo> list) {
		int size = list.size();
		int i;
		
		boolean needArrange = false;
		// Only lists bigger than one grid page are arranged, and only when no item is type 1,
		// hidden or new; with 4 by 4, 17 items qualify and 16 do not.
		if (list.size() > columns * rows) {
			needArrange = true;
			for (i = 0; i < list.size(); i++) {
				TitledItemInfo app = list.get(i);
				if (app.itemType == 1
						|| app.isHidden || app.isNew) {
					needArrange = false;
					break;
				}
			}
		}

		
		if (needArrange) {
			
			ArrayList<TitledItemInfo> arrList = new ArrayList<TitledItemInfo>(size);
			ArrayList<AppInfo> orderedList = new ArrayList<AppInfo>();
			ArrayList<AppInfo> latestList = new ArrayList<AppInfo>();
			
			AppInfo app;
			for (i = 0; i < size; i++) {
				// Every item must be an AppInfo, or this cast throws.
				app = (AppInfo)list.get(i);
				if(app.isDefaultApp()) {
					latestList.add(app);
				} else {
					orderedList.add(app);
				}
			}
			// Default apps are held back in install-time order, used only to fill gaps or appended
			// last.
			Collections.sort(latestList, LauncherModel.INSTALL_TIME_COMPARATOR);
			
			// Brands other than these three, compared ignoring case, use the "default" order file.
			String sortConf = Build.BRAND;
			if("samsung".equalsIgnoreCase(sortConf)) {
				sortConf = "samsung";
			} else if ("Xiaomi".equalsIgnoreCase(sortConf)) {
				sortConf = "Xiaomi";
			} else if ("Lenovo".equalsIgnoreCase(sortConf)) {
				sortConf = "Lenovo";
			} else {
				sortConf = "default";
			}
			
			ArrayList<String> sortList = readSortList(sortConf);
			if(sortList != null && sortList.size() > 0) {
				for (i = 0; i < sortList.size(); i++) {
					String pkg = sortList.get(i);
					
					TitledItemInfo sortedApp = null;
					// A line with "|" lists alternative packages; the first one present and not
					// yet placed wins.
					if(pkg.indexOf("|") != -1) {
						String[] pkgList = pkg.split("\\|");
						for (int j = 0; j < pkgList.length; j++) {
							sortedApp = findAppByPackage(pkgList[j], orderedList);
							if(sortedApp != null) {
								break;
							}
						}
					} else {
						sortedApp = findAppByPackage(pkg, orderedList);
					}
					
					if (sortedApp != null) {
						sortedApp.isHidden = true;
					}
					// A null keeps the slot when nothing matched, so later entries keep their
					// positions.
					arrList.add(sortedApp);
					
					// With five or more rows, the first row is followed by a row of filler slots:
					// with 4 columns, entries 0-3, four nulls, then entry 4.
					if(i == columns - 1 && rows >= 5) {
						for (int j = 0; j < columns; j++) {
							arrList.add(null);
						}
					}
				}
			}
			
			// Each null slot takes the first unplaced non-default app, else the first unplaced
			// default app.
			for (i = 0; i < arrList.size(); i++) {
				TitledItemInfo sortedApp = arrList.get(i);
				if (sortedApp == null) {
					sortedApp = pickUnusedApp(orderedList);
					if(sortedApp == null) {
						sortedApp = pickUnusedApp(latestList);
					}
					
					if(sortedApp == null) { //none app left
						// Returns false with the list as it was: none was hidden on entry.
						for (TitledItemInfo placedApp : list) {
							placedApp.isHidden = false;
						}
						return false;
					}
					sortedApp.isHidden = true;
					arrList.set(i, sortedApp);
				}
			}
			
			for (TitledItemInfo otherApp : orderedList) {
                if (!otherApp.isHidden) {
                    arrList.add(otherApp);
                }
            }
			ArrayList<String> hotList = readSortList("hot");
			TitledItemInfo hotApp;
			for(i = 0; hotList != null && i < hotList.size(); i++) {
				// Hot apps come only from unplaced default apps; isNew keeps them out of the final
				// loop.
				hotApp = findAppByPackage(hotList.get(i), latestList);
				if(hotApp != null) {
					hotApp.isNew = true;
					arrList.add(hotApp);
				}
			}
			
			for (TitledItemInfo latestApp : latestList) {
				if(!latestApp.isHidden && !latestApp.isNew) {
		    		arrList.add(latestApp);
				}
			}
			
	        // The caller's list object is refilled in place.
	        list.clear();
	        list.addAll(arrList);

			return true;
		}
		
		return needArrange;
	}
	
	/**
	 * Returns the first entry not marked isHidden, or null when all are placed.
	 */
	private static TitledItemInfo pickUnusedApp(ArrayList<AppInfo> orderedList) {
		for (TitledItemInfo otherApp : orderedList) {
			if(!otherApp.isHidden) {
				return otherApp;
			}
		}
		return null;
	}
	
	/**
	 * Placed entries are skipped, so one app fills at most one slot.
	 */
	private static TitledItemInfo findAppByPackage(String pkg, ArrayList<AppInfo> orderedList){
        TitledItemInfo targetApp = null;
        for (AppInfo app : orderedList) {
        	if(app.isHidden) {
        		continue;
        	}
        	
            String pkgName = app.getPackageName();
            if (pkgName != null && pkgName.equals(pkg)) {
                return app;
            }
        }
        
        return targetApp;
    }
	
	/**
	 * Returns one entry per line of the asset allAppSort/<conf>. It is null if the file can't be
	 * opened, or holds the lines read so far if reading fails later.
	 */
	private ArrayList<String> readSortList(String conf) {
		ArrayList<String> sortList = null;
		
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader brd = null;
		try {
			is = context.getAssets().open("allAppSort/" + conf);
			isr = new InputStreamReader(is);
			brd = new BufferedReader(isr);
			String line = null;
			sortList = new ArrayList<String>();
			while((line = brd.readLine()) != null) {
				sortList.add(line);
			}
		} catch (IOException e) {
			Log.e("app" ,"read allAppSort/" + conf + " error", e);
		} finally {
			try {
				if(brd != null) {
					brd.close();
				}
				if(isr != null) {
					isr.close();
				}
				if(is != null) {
					is.close();
				}
			} catch (IOException e) {
				
			}
		}
		return sortList;
	}
}
