/*
 * Row widget that inflates an uninstall button and a text indicator into itself, with the button
 * hidden at first. Click listeners and the enabled state are passed to the inner button rather
 * than the layout, so SearchAdapter's calls on the toggle reach the button. showButton and
 * showIndicator swap which child is visible, each acting only for the mode last given to setMode.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.app.launcher.R;

public class UninstallToggle extends RelativeLayout {
    Context context;

    Animation animation;

    Button uninstallButton;

    TextView indicator;

    private SearchMode mode;

    /**
     * @param mode the mode to set
     */
    public final void setMode(SearchMode mode) {
        this.mode = mode;
    }

    public UninstallToggle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public UninstallToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UninstallToggle(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The container itself gets no listener; only the button reacts to taps.
        uninstallButton.setOnClickListener(l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        uninstallButton.setEnabled(enabled);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with this as the parent, so the children attach directly to the toggle.
        LayoutInflater.from(this.context).inflate(R.layout.search_menu_uninstall_toggle, this);

        uninstallButton = (Button) findViewById(R.id.uninstall_btn);
        // Stays hidden until showButton runs while the stored mode is Common.
        uninstallButton.setVisibility(View.GONE);

        indicator = (TextView) findViewById(R.id.tv_indicator);
    }

    /**
     * 隐藏提示符，显示按钮.
     */
    public final void showButton() {
        // Acts only when the stored mode is Common; in any other mode it leaves visibility
        // unchanged.
        if (mode == SearchMode.Common) {
            uninstallButton.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏按钮，显示提示符.
     */
    public final void showIndicator() {
        // Acts only when the stored mode is Edit; otherwise visibility is unchanged.
        if (mode == SearchMode.Edit) {
            uninstallButton.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动画事件.
     */
    private Animation.AnimationListener slideOutListener = new ToggleSlideOutListener(this);

    Animation.AnimationListener showListener = new ToggleShowListener(this);

    Animation.AnimationListener fadeListener = new ToggleFadeListener(this);

    private Animation.AnimationListener slideInListener = new ToggleSlideInListener(this);
}
