/*
 * Base of quick-settings tiles: subclasses build their view with initView and update it through
 * setIcon, setText and setTextColor. enable and deactivate wrap the subclass hooks onActivate and
 * onDeactivate with an active flag, so whatever onActivate registers is undone exactly once.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevex.app.GridItem;
import com.bribevex.app.launcher.R;

/**
 * Base for switch grid items. The active flag makes enable() and deactivate() idempotent, so
 * onActivate and onDeactivate each run only on a real state change.
 */
public abstract class SwitchGridItem extends GridItem {
    private SwitchCategory category;
    private SwitchType type;
    /**
     * Stays false until onActivate has returned, so a hook that throws leaves the item inactive
     * and the next enable tries again.
     */
    private boolean active;

    public SwitchGridItem(Context context, SwitchCategory category, SwitchType type) {
        super(context);
        this.context = context;
        this.category = category;
        this.type = type;
        this.active = false;
    }

    public final SwitchCategory getCategory() {
        return this.category;
    }

    /**
     * Expects initView to have run first, because initView stores the icon ImageView as the view's
     * tag.
     */
    public final void setIcon(int resId) {
        ((ImageView) this.view.getTag()).setImageResource(resId);
    }

    /**
     * The colour is applied only when the resource yields a ColorStateList.
     */
    public final void setTextColor(int colorId) {
        ColorStateList stateList = this.context.getResources().getColorStateList(colorId);
        if (stateList != null) {
            ((TextView) this.view.findViewById(R.id.text_view)).setTextColor(stateList);
        }
    }

    public final void setText(String str) {
        ((TextView) this.view.findViewById(R.id.text_view)).setText(str);
    }

    /**
     * Builds the item view. The icon view is kept as the tag so that setIcon can reach it without
     * a lookup.
     */
    public final void initView(int icon, int nameRes) {
        // Inflated with a null root, so the view has no parent yet.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.switches_settings_grid_item, null);
        ImageView iv = (ImageView) ll.findViewById(R.id.image_view);
        iv.setImageDrawable(this.context.getResources().getDrawable(icon));
        ((TextView) ll.findViewById(R.id.text_view)).setText(nameRes);
        ll.setTag(iv);
        this.view = ll;
    }

    @Override
    public final void onLongClick() {
        // Quick-setting switches open no settings screen on a long press.
        if (this.category != SwitchCategory.QUICK_SETTING) {
            super.onLongClick();
        }
    }

    @Override
    public final void enable() {
        // Repeated enable calls do not call onActivate again until deactivate has run.
        if (!this.active) {
            onActivate();
            this.active = true;
        }
    }

    public final void deactivate() {
        if (this.active) {
            // Mirrors enable: onDeactivate runs only after a matching onActivate.
            onDeactivate();
            this.active = false;
        }
    }

    protected abstract void onActivate();

    protected abstract void onDeactivate();
}
