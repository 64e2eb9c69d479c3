/*
 * Drag grid for switch items in which the mode field decides which clicks and long presses act.
 * Long presses do nothing until enableEditing has been called. In EDIT mode, the first long press
 * records the children's screen positions into the inherited itemLocations and then starts
 * dragging. In NORMAL mode, a long press calls the item's own onLongClick.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.bribevex.app.DragGridView;
import com.bribevex.app.GridItem;
import com.bribevex.app.launcher.menu.SettingsShortcutMenu;

import java.util.ArrayList;
import java.util.List;

public class SwitchesDragGridView extends DragGridView {
    /**
     * Off by default and set only by enableEditing. While it is false, onItemLongClick always
     * returns false.
     */
    private boolean editEnabled;
    private EditMode mode = EditMode.NORMAL;

    public final void enableEditing() {
        editEnabled = true;
    }

    public SwitchesDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final EditMode getMode() {
        return mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SwitchGridItem item = (SwitchGridItem) adapter.getItem(position);
        // Non-editable items always get the normal click handling. Editable items are ignored in
        // EDIT mode unless they are quick settings.
        if (!item.isEditable()) {
            super.onItemClick(parent, view, position, id);
            return;
        }
        if (mode == EditMode.NORMAL || (mode == EditMode.EDIT && item.getCategory() == SwitchCategory.QUICK_SETTING)) {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (editEnabled) {
            // Positions are captured only while itemLocations is still null, and later long
            // presses reuse them.
            if (mode == EditMode.EDIT && itemLocations == null) {
                List<int[]> list = new ArrayList<int[]>();
                // sLastMode is subtracted from the child count, and positions are kept only when
                // the remainder equals the adapter's item count. For example, 13 children with an
                // offset of 1 and 12 items gives 12 positions. Otherwise null is stored and the
                // next long press tries again.
                int offset = SettingsShortcutMenu.sLastMode;
                int count = getChildCount() - offset;
                if (count == adapter.getCount()) {
                    for (int i = 0; i < count; i++) {
                        View childView = getChildAt(i);
                        int[] location = new int[2];
                        childView.getLocationOnScreen(location);
                        list.add(location);
                    }
                    // A first location of (0,0) means that child was not placed yet. It is rebuilt
                    // from the x of the item one row below (index getNumColumns) and the y of item
                    // 1, so only a grid of more than getNumColumns() items rebuilds it.
                    if (list.size() > getNumColumns() && list.get(0)[0] == 0
                            && list.get(0)[1] == 0) {
                        list.get(0)[0] = list.get(getNumColumns())[0];
                        list.get(0)[1] = list.get(1)[1];
                    }
                } else {
                    list = null;
                }
                itemLocations = list;
            }
            SwitchGridItem item = (SwitchGridItem) adapter.getItem(position);
            if (!item.isEditable()) {
                return false;
            }
            // In NORMAL mode a long press opens a non-quick-setting item's settings. In EDIT
            // mode it starts dragging. Quick settings in NORMAL mode return false.
            if (item.getCategory() != SwitchCategory.QUICK_SETTING || mode != EditMode.NORMAL) {
                if (mode == EditMode.NORMAL) {
                    item.onLongClick();
                } else {
                    startEditMode(view);
                }
                return true;
            }
        }
        return false;
    }

    public final void refreshItems() {
        // Calls deactivate on every non-null item in the adapter.
        for (GridItem gridItem : adapter.getItems()) {
            if (gridItem != null) {
                ((SwitchGridItem) gridItem).deactivate();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit. AT_MOST with this very large bound lets the grid measure the height of all its
        // rows.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
