/*
 * Shows a small list menu for a folder whose rows come from two parallel arrays of title and icon
 * resources, rendered by FolderMenuAdapter. A click is forwarded to FolderMenuListener as a
 * background change or a rename, and then the listener is asked to dismiss the menu; the Menu key
 * also dismisses it. The actionPending flag, cleared 500 ms later by FolderMenuReset, makes
 * further clicks do nothing meanwhile. The item sizes read here fix both each row's size and the
 * menu's total height.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class FolderMenu extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Parallel to menuIcons: index i of both arrays describes row i, and the adapter's row count
     * is taken from this array's length.
     */
    int[] menuTitles = new int[] {
        R.string.change_folder_bg,
        R.string.rename_folder_title
    };

    int[] menuIcons = new int[] {
        R.drawable.ic_folder_change_bg,
        R.drawable.ic_folder_rename
    };

    FolderMenuListener listener;

    int itemWidth;
    int itemHeight;
    private ListView menuList;
    private FolderMenuAdapter adapter;
    
    private Context context;
    private Resources resources;

    LayoutInflater inflater;

    boolean actionPending;

    public FolderMenu(Context context, FolderMenuListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);

        // Inflating with attachToRoot true puts the layout inside this view, so the list can be
        // found by id just below.
        this.inflater.inflate(R.layout.folder_menu, this, true);

        this.itemWidth = resources.getDimensionPixelSize(R.dimen.folder_menu_item_width);
        this.itemHeight = resources.getDimensionPixelSize(R.dimen.folder_menu_item_height);

        this.menuList = (ListView) this.findViewById(R.id.folder_menu_list);
        this.menuList.setOnItemClickListener(this);
        this.adapter = new FolderMenuAdapter(this);
        this.menuList.setAdapter(adapter);
    }

    public final int getItemWidth() {
        return itemWidth;
    }

    public final int getMenuHeight() {
        // For example two rows at an item height of 60 px give 120 px.
        return itemHeight * adapter.getCount();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
        if (listener != null) {
            if (!actionPending) {
                // Suppress double clicks on the menu.
                actionPending = true;
                this.postDelayed(new FolderMenuReset(this), 500L);
                
                switch (position) {
                    case -1:
                        listener.cancelMenu();
                        break;
                    case 0:
                        listener.changeBackground();
                        break;
                    case 1:
                        listener.renameFolder();
                        break;
                }
                // Dismissal runs after every handled click, whatever the position, including
                // positions no case matches.
                listener.dismissMenu();
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            listener.dismissMenu();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
