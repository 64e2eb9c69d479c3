/*
 * Hotseat grid that hides item labels while items sit in it and puts them back when they leave.
 * addToLayout blanks the text of a plain label view, or of the label inside a widget host's first
 * child, and stores the old text in originalTexts keyed by that TextView. removeView takes the
 * stored text back out and restores it, and updateSavedText lets a rename made in the meantime
 * replace what will be restored. Folder icons also have drop disabled on entry and re-enabled on
 * exit, so the two overrides must stay symmetric.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import com.bribevex.app.sailwidget.SailWidgetHostView;

import java.util.HashMap;

public class HotseatCellLayout extends CellLayout {

    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public HotseatCellLayout(Context context) {
        this(context, null);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be the Launcher activity itself, since it is cast without a check; an
     * application or wrapped context throws ClassCastException here.
     */
    public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        launcher = (Launcher) context;
    }

    @Override
    protected final BaseGridLayout createLayoutPanel(Context context) {
        return new ReflectionLayout(context);
    }
    
    Launcher launcher;
    /**
     * Keyed by the TextView object; an entry lives from addToLayout until removeView of the same
     * child removes it.
     */
    HashMap<TextView, CharSequence> originalTexts = new HashMap<TextView, CharSequence>();

    @Override
    public boolean addToLayout(View child, int x, int y,
            CellLayout.LayoutParams params,
            boolean generateId) {
        if (child instanceof FolderIcon) {
            FolderIcon folderIcon = (FolderIcon) child;
            folderIcon.setDropEnabled(false);
        }

        // labels are hidden while the item sits in the hotseat
        if (child instanceof TextView) {
            TextView label = (TextView) child;
            // The text is saved before it is cleared; reversing these two lines would store null
            // and lose the label for good.
            originalTexts.put(label, label.getText());
            label.setText(null);
        } else if (child instanceof SailWidgetHostView) {
            SailWidgetHostView hostView = (SailWidgetHostView) child;
            View content = hostView.getChildAt(0);
            if(content instanceof TextView) {
                TextView label = (TextView) content;
                originalTexts.put(label, label.getText());
                label.setText(null);
            } else if (content instanceof LabelledItem) {
                // A built-in tile's layer; a provider's widget content has no label to hide.
                TextView label = ((LabelledItem) content).getLabel();
                if (label != null) {
                    originalTexts.put(label, label.getText());
                    label.setText(null);
                }
            }
        }

        return super.addToLayout(child, x, y, params, generateId);
    }

    @Override
    public void removeView(View child) {
        if (child instanceof FolderIcon) {
            FolderIcon folderIcon = (FolderIcon) child;
            folderIcon.setDropEnabled(true);
        }
        if (child instanceof TextView) {
            TextView label = (TextView) child;
            // remove both returns and drops the entry, so a label that was never stored gets null
            // text here, which shows as empty.
            label.setText(originalTexts.remove(label));
        } else if (child instanceof SailWidgetHostView) {
            SailWidgetHostView hostView = (SailWidgetHostView) child;
            View content = hostView.getChildAt(0);
            if(content instanceof TextView) {
                TextView label = (TextView) content;
                label.setText(originalTexts.remove(label));
            } else if (content instanceof LabelledItem) {
                TextView label = ((LabelledItem) content).getLabel();
                if (label != null) {
                    label.setText(originalTexts.remove(label));
                }
            }
        }
        super.removeView(child);
    }

    /**
     * Only labels currently hidden are updated; for an untracked label this does nothing, so a
     * label outside the hotseat never gains an entry that removeView would later apply.
     */
    public final void updateSavedText(TextView label, CharSequence text) {
        if (originalTexts.containsKey(label)) {
            originalTexts.put(label, text);
        }
    }

}
