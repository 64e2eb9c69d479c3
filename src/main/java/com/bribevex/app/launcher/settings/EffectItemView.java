/*
 * Row view that stores a checked flag and mirrors it onto its child CheckedTextView, effect_text,
 * so the row can be checked through the Checkable interface. A state set before inflation finishes
 * is held in the field and applied in onFinishInflate, once the child is found. toggle leaves the
 * state unchanged.
 */
package com.bribevex.app.launcher.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.bribevex.app.launcher.R;

public class EffectItemView extends LinearLayout implements Checkable {
    private CheckedTextView textView;
    private boolean checked = false;
    
    public EffectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.textView = (CheckedTextView) findViewById(R.id.effect_text);
        this.textView.setChecked(this.checked);
    }
    
    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.textView != null) {
            this.textView.setChecked(checked);
        }
        
    }

    @Override
    public void toggle() {
    }

}
