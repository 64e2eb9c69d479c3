/*
 * Settings screen that hosts one of four preference fragments, picked from the "advanced_item"
 * intent extra. It owns the dialogs those fragments open through showDialog with the ids declared
 * here. onCreateDialog builds each dialog on first use and wires its buttons to small listener
 * classes that call back into this activity. removeDialog drops a dialog so the next showDialog
 * builds it anew. The memory-clean white list is loaded from a comma-separated preference on
 * create, edited in a SelectAppList dialog and written back by WhiteListPicker and WhiteListSaver.
 */
package com.bribevex.app.launcher.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevex.app.AlertDialogBuilder;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.AppInfo;
import com.bribevex.app.launcher.LauncherApplication;
import com.bribevex.app.launcher.LauncherModel;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.SailFragmentSupportActivity;
import com.bribevex.app.launcher.SelectAppList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class AdvancedActivity extends SailFragmentSupportActivity {
	/**
	 * Dialog ids passed to showDialog by the fragments and mapped to builders in onCreateDialog.
	 */
	static final int resetDialogId = 2001;
	static final int exitDialogId = 2002;
	static final int workspaceDialogId = 2003;
	static final int privacyDialogId = 2004;
	static final int whiteListDialogId = 2005;
	/**
	 * Package names on the memory-clean white list. WhiteListPicker clears it, and WhiteListSaver
	 * refills it on its own thread.
	 */
	ArrayList<String> whiteList = new ArrayList<>();
    /**
     * desktop settings
     */
    int currentItem = -1;
    /**
     * Values of the "advanced_item" extra. ADVANCED_SETTINGS and any unknown value fall to the
     * default case and show the effects fragment.
     */
    public static final int ADVANCED_SETTINGS = 1001;
    public static final int ADVANCED_OTHERS = 1002;
    public static final int ADVANCED_STYLE = 1003;
    public static final int ADVANCED_GRID = 1004;
    private TextView titleView;
	private final String effectsKey = "effects_settings";
	private ArrayList<AppInfo> apps;
	SelectAppList selectAppList;
	SharedPreferences preferences;
	/**
	 * Set only when the grid page is shown. GridApplyListener calls into it, so the workspace
	 * dialog relies on that page being open.
	 */
	AdvancedGridFragment gridFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DesktopUtils.setupWindow(this);
		setContentView(R.layout.desktop_setting_layout);
        titleView = (TextView) findViewById(R.id.title);
		View backButton = findViewById(R.id.btn_left);
		backButton.setOnClickListener(new BackButtonListener(this));
		Intent intent = getIntent();
		currentItem = ADVANCED_SETTINGS;
        if (intent != null) {
            currentItem = intent.getIntExtra("advanced_item", ADVANCED_SETTINGS);
        }
        Fragment currentFragment = null;
        switch (currentItem) {
            case ADVANCED_STYLE :
                titleView.setText(R.string.title_style_setting);
                currentFragment = new AdvancedSettingsFragment(this);
                break;
            case ADVANCED_OTHERS :
                titleView.setText(R.string.desktop_title_advanced);
                currentFragment = new AdvancedFragment(this);
                break;
            case ADVANCED_GRID :
                titleView.setText(R.string.title_grid_settings);
                currentFragment = gridFragment = new AdvancedGridFragment(this);
                break;
            default:
                titleView.setText(R.string.title_effects_setting);
                currentFragment = new AdvancedEffectsFragment(this);
                break;
        }
		getSupportFragmentManager()
				.beginTransaction().replace(R.id.content, currentFragment).commit();
		// The file name is the package name plus "_preferences".
		preferences = getSharedPreferences(getApplication().getPackageName() + "_preferences",
				Context.MODE_MULTI_PROCESS);
		// Runs after preferences is assigned, because loadWhiteList reads from it.
		loadWhiteList();
	}

	/**
	 * Rebuilds whiteList by splitting the "clean_white_list" string on commas. An empty value
	 * leaves the list empty, and "a,b" gives two entries.
	 */
	private void loadWhiteList() {
		whiteList.clear();
		String whiteListString = preferences.getString("clean_white_list", "");
		if (whiteListString != null && whiteListString.length() > 0) {
			for (String packageName : whiteListString.split(",")) {
				whiteList.add(packageName);
			}
		}
	}

	/**
	 * Releases the picker and forgets it before removing the dialog, so the next show of
	 * whiteListDialogId inflates a fresh list in onCreateDialog.
	 */
	final void dismissWhiteListDialog() {
		if (selectAppList != null) {
			selectAppList.release();
			selectAppList.removeAllViews();
			selectAppList = null;
		}
		removeDialog(whiteListDialogId);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The analytics event is logged only when the superclass handled the back key and the
		// effects page is shown.
		boolean isOk = super.onKeyUp(keyCode, event);
		if (isOk && keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentItem) {
				case ADVANCED_SETTINGS :
					MobclickAgent.onEvent(this, "desktop_settings_effects_cancel");
					break;
			}
		}
		return isOk;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeDialog(exitDialogId);
		removeDialog(resetDialogId);
		removeDialog(privacyDialogId);
		// The white list picker is released here too, before its dialog is removed.
		dismissWhiteListDialog();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
			case resetDialogId :
				// The message fills the shared format string with the lowercased dialog title.
				return new AlertDialogBuilder(this).setTitle(R.string.reset_desktop_title).setMessage(
						String.format(getString(R.string.desktop_setting_dialog_message),
								getString(R.string.reset_desktop_title).toLowerCase())).setPositiveButton(R.string.str_ok,
						new ResetConfirmListener(this)).setNegativeButton(R.string.str_cancel, new ResetCancelListener(this)).create();
			case exitDialogId :
				return new AlertDialogBuilder(this).setTitle(R.string.exit_desktop_title).setMessage(String.format(
						getString(R.string.desktop_setting_dialog_message), getString(R.string.exit_desktop_title).toLowerCase()))
						.setPositiveButton(R.string.str_ok, new ExitConfirmListener(this))
						.setNegativeButton(R.string.str_cancel, new ExitCancelListener(this)).create();
			case workspaceDialogId :
				return new AlertDialogBuilder(this).setTitle(R.string.workspace_row_row5_2_row4_title)
						.setMessage(R.string.workspace_row_row5_2_row4_content)
						.setPositiveButton(R.string.str_ok, new GridApplyListener(this)).setNegativeButton(R.string.cancel_action, null).create();
			case privacyDialogId :
				// Refreshed in onPrepareDialog before each show, since the managed dialog instance
				// is reused.
				return new PrivacyDialog(this, (ViewGroup) findViewById(R.id.desktop));
			case whiteListDialogId :
				this.selectAppList = (SelectAppList) LayoutInflater.from(this)
						.inflate(R.layout.privacy_applist, null);
				// Empties the list built for the previous white list dialog before a new one
				// replaces it.
				if (this.apps != null) {
					this.apps.clear();
				}
				// The app receiver's list is cloned and sorted with APP_COMPARATOR before entries
				// are removed from it below.
				this.apps = (ArrayList) ((LauncherApplication) getApplication()).getAppReceiver().allApps.apps.clone();
				Collections.sort(this.apps, LauncherModel.APP_COMPARATOR);
				ArrayList<AppInfo> whiteListApps = new ArrayList<>();
				for (int i = 0; i < this.apps.size(); i++) {
					AppInfo app = this.apps.get(i);
					String appPackageName = app.getPackageName();
					// Apps whose package contains "com.bribevex" are left out of the picker.
					if (appPackageName.contains("com.bribevex")) {
						this.apps.remove(i);
						// the next app has moved to index i
						i--;
						continue;
					}
					// An app counts as white-listed when its package name is in whiteList.
					if (this.whiteList.size() > 0 && this.whiteList.contains(app.getPackageName())) {
						whiteListApps.add(app);
					}
				}
				// Takes the white-listed apps out of apps, so the two lists handed to the picker
				// do not overlap.
				for (int i = 0; i < whiteListApps.size(); i++) {
					if (this.apps.contains(whiteListApps.get(i))) {
						this.apps.remove(whiteListApps.get(i));
					}
				}
				String title = getResources().getString(R.string.white_list_title);
				// The title shows the white-listed count out of the total. With 3 white-listed and
				// 20 other apps, it is formatted with 3 and 23.
				this.selectAppList.setTitle(String.format(title, whiteListApps.size(),
						this.apps.size() + whiteListApps.size()));
				this.selectAppList.initList();
				this.selectAppList.setApps(whiteListApps, this.apps);
				// The raw format string goes to the listener so it can rebuild the title when the
				// selection count changes.
				this.selectAppList.setListener(new WhiteListPicker(this, title));
				return new SelectAppDialog(this, this.selectAppList,
						(ViewGroup) findViewById(R.id.desktop));
			default :
				return super.onCreateDialog(id, args);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		switch (id) {
			// The privacy dialog is refreshed before every show, not only when first built.
			case privacyDialogId :
				PrivacyDialog pd = (PrivacyDialog) dialog;
				pd.refreshPrivacyView();
				break;
		}
	}
}
