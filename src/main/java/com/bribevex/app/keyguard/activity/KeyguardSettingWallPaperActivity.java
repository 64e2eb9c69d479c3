/*
 * Hosts the keyguard wallpaper setting. It applies the shared desktop style and settings layout
 * and sets the title. The left button finishes the activity through WallPaperCancelListener, and a
 * WallPaperFragment is placed in the content container.
 */
package com.bribevex.app.keyguard.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.SailFragmentSupportActivity;

public class KeyguardSettingWallPaperActivity extends SailFragmentSupportActivity  {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DesktopUtils.applyActivityStyle(this);
        setContentView(R.layout.desktop_setting_layout);

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.keyguard_setting_text_access_panel_wallpaper);
        findViewById(R.id.btn_left).setOnClickListener(new WallPaperCancelListener(this));

        WallPaperFragment f = new WallPaperFragment(this, (byte) 0);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace drops any fragment restored into R.id.content on re-creation, so only the
        // freshly built one remains.
        ft.replace(R.id.content, f, f.getClass().getSimpleName());
        ft.commit();
    }

}
