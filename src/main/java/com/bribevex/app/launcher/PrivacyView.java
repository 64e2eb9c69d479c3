/*
 * Builds each screen in code: newPage empties the view and adds a titled, padded column, so only
 * one page is ever shown. performAction picks the password page or the apps page, the add tile
 * leads to the chooser, and the chooser's OK returns to the apps page. Hidden state lives in the
 * hidden flag of each AppInfo in the static apps list, shared by every instance. The view only
 * reads those flags and reports the chosen set through the callback, so each page rebuild shows
 * the flags as they stand at that moment.
 */
package com.bribevex.app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevex.app.AppSettings;

import java.util.ArrayList;

/**
 * The privacy (hidden apps) space: shown over all apps by a pinch (Launcher.showPrivacyView) and
 * inside the settings' privacy dialog. Mode 2004 opens it on the hidden apps, behind the privacy
 * password when one is set; mode 2005 sets the password (an empty one removes it). The hidden
 * apps start at a tap; the add tile opens the list where apps are hidden or shown again, and the
 * callback hears of each change.
 */
public class PrivacyView extends FrameLayout {
    static final int MODE_APPS = 2004;
    static final int MODE_PASSWORD = 2005;
    private static final int COLUMNS = 4;

    /**
     * The apps it offers; set by the launcher before it opens the view.
     */
    static ArrayList<AppInfo> apps;

    private PrivacyCallback callback;
    /**
     * Last mode given to performAction, read by the password page title and by onPasswordEntered;
     * it is 0 before the first call.
     */
    private int mode;

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xe6202020);
        // Touches stop here and do not reach the views below.
        setClickable(true);
    }

    /**
     * Kept by reference: hiddenApps reads the list live, while showChooser copies it.
     */
    public static void setApps(ArrayList<AppInfo> appList) {
        apps = appList;
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }

    /**
     * Switches the view to mode 2004 (app list) or 2005 (password change).
     */
    public void performAction(int mode) {
        this.mode = mode;
        String password = AppSettings.getInstance().getPrivacyPassword();
        // Mode 2005 always asks for a password; any other mode asks only when a non-empty one is
        // stored, since TextUtils.isEmpty treats null as empty. Example: with no password stored,
        // 2004 goes straight to the apps.
        if (mode == MODE_PASSWORD || !TextUtils.isEmpty(password)) {
            showPasswordPage(password);
        } else {
            showAppsPage();
        }
    }

    private void showPasswordPage(final String password) {
        LinearLayout page = newPage(mode == MODE_PASSWORD ? R.string.privacy_modify : R.string.privacy_desktop_title);
        final EditText input = new EditText(getContext());
        // Digits only, masked as they are typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setHint(R.string.keyguard_settings_pswd_input);
        input.setTextColor(0xffffffff);
        page.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView ok = newButton(R.string.str_ok);
        // Compares against the password read in performAction, not one read again at click time.
        ok.setOnClickListener(view -> onPasswordEntered(input.getText().toString(), password));
        page.addView(ok);
    }

    /**
     * Mode 2005 stores the entered password and closes; mode 2004 opens the apps on the right
     * password and says so on a wrong one.
     */
    private void onPasswordEntered(String entered, String password) {
        if (mode == MODE_PASSWORD) {
            // Stored exactly as typed, empty included; after an empty one, performAction opens
            // mode 2004 without asking.
            AppSettings.getInstance().setPrivacyPassword(entered);
            if (callback != null) {
                callback.close();
            }
        } else if (entered.equals(password)) {
            showAppsPage();
        } else {
            // A wrong entry keeps the page and the typed text.
            Toast.makeText(getContext(), R.string.privacy_waring_confirm_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /** The hidden apps in rows of four, then the add tile. */
    private void showAppsPage() {
        LinearLayout page = newPage(R.string.privacy_desktop_title);
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(grid);
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // The add tile always comes last, so the list is never empty and the first pass of the
        // loop creates row.
        ArrayList<View> cells = new ArrayList<>();
        for (AppInfo app : hiddenApps()) {
            cells.add(newAppCell(app));
        }
        ImageView add = new ImageView(getContext());
        add.setImageResource(R.drawable.privacy_add_normal);
        add.setOnClickListener(view -> showChooser());
        cells.add(add);
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            // A new row starts at every fourth cell. Example: 5 hidden apps plus the tile make 6
            // cells, rows start at 0 and 4, and the second row holds 2.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            row.addView(cells.get(i), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // The last row keeps its cells a quarter wide.
        row.setWeightSum(COLUMNS);
    }

    private View newAppCell(final AppInfo app) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setTextColor(0xffffffff);
        cell.setSingleLine(true);
        cell.setText(app.title);
        // Without an IconCache the cell shows its title only.
        LauncherApplication application = (LauncherApplication) getContext().getApplicationContext();
        if (application.getIconCache() != null) {
            Drawable icon = new BitmapDrawable(getResources(), app.getIcon(application.getIconCache()));
            int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the icon
            // dimension first.
            icon.setBounds(0, 0, size, size);
            cell.setCompoundDrawables(null, icon, null, null);
        }
        cell.setOnClickListener(view -> startApp(app));
        return cell;
    }

    private void startApp(AppInfo app) {
        try {
            // Starts a copy of the app's intent, so the added NEW_TASK flag stays off the stored
            // one; the flag is required when the context is not an Activity.
            getContext().startActivity(new Intent(app.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (callback != null) {
                // Told only after startActivity returned without throwing.
                callback.onItemSelected(app);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every app with a check box, the hidden ones checked; OK hands the old and the new hidden
     * lists to the callback and shows the hidden apps again.
     */
    private void showChooser() {
        // The copy stays fixed while the chooser is open, so list positions keep matching its
        // indexes even if setApps replaces the list.
        final ArrayList<AppInfo> all = apps != null ? new ArrayList<>(apps) : new ArrayList<AppInfo>();
        LinearLayout page = newPage(R.string.privacy_desktop_title);
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (AppInfo app : all) {
            titles.add(app.title);
        }
        final ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, titles));
        for (int i = 0; i < all.size(); i++) {
            // Pre-checks rows from the hidden flags; position i is app i of the copy.
            list.setItemChecked(i, all.get(i).hidden);
        }
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView ok = newButton(R.string.str_ok);
        ok.setOnClickListener(view -> {
            ArrayList<AppInfo> hidden = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < all.size(); i++) {
                // Positions that were never recorded read as false.
                if (checked.get(i)) {
                    hidden.add(all.get(i));
                }
            }
            // Built from the flags before the callback can change them.
            ArrayList<AppInfo> old = hiddenApps();
            if (callback != null) {
                callback.onItemsUpdated(old, hidden);
            }
            // Rebuilt after the callback returns, so it reads the hidden flags as the callback
            // left them.
            showAppsPage();
        });
        page.addView(ok);
    }

    /**
     * Returns a fresh list, in the order of apps, of those flagged hidden; it is empty when apps
     * is null.
     */
    private static ArrayList<AppInfo> hiddenApps() {
        ArrayList<AppInfo> hidden = new ArrayList<>();
        if (apps != null) {
            for (AppInfo app : apps) {
                if (app.hidden) {
                    hidden.add(app);
                }
            }
        }
        return hidden;
    }

    /** Clears the view and starts a page under the given title. */
    private LinearLayout newPage(int titleId) {
        // Drops the previous page, and its views and listeners with it.
        removeAllViews();
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // The status bar height is reused as page padding and, doubled, as the minimum height of
        // buttons.
        int padding = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        page.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getContext());
        title.setText(titleId);
        title.setTextColor(0xffffffff);
        title.setTextSize(20);
        page.addView(title);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    private TextView newButton(int textId) {
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setTextColor(0xffffffff);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(getResources().getDimensionPixelSize(R.dimen.status_bar_height) * 2);
        return button;
    }
}
