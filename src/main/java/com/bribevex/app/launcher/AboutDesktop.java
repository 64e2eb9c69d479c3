/*
 * Shows the about screen, which has a title, a version line, a link button and a back button. The
 * version line joins the layout's own text, the package versionName and, for builds other than
 * publish, the build type. onClick records an analytics event and then opens the external page, or
 * finishes on back. When BitmapFunSupport reports support and the navigation bar is translucent,
 * the bottom text gets the bar's height as extra bottom padding, so the bar does not cover it.
 */
package com.bribevex.app.launcher;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.app.BuildType;
import com.bribevex.app.ChannelConfig;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.menu.bitmapfun.BitmapFunSupport;
import com.umeng.analytics.MobclickAgent;

public class AboutDesktop extends AppActivity implements OnClickListener {
    private ImageView backButton;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DesktopUtils.applyWindowStyle(this);
		setContentView(R.layout.about_desktop);
		backButton = (ImageView) findViewById(R.id.btn_left);
		versionText = (TextView)findViewById(R.id.tv_version);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.aboutus);
		
		findViewById(R.id.join_facebook).setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// The layout's text is the prefix, e.g. "Version" plus versionName 1.2 gives "Version
		// 1.2"; if the lookup failed, the null name is appended as the text null.
		String versionLabel = versionText.getText().toString();
		versionLabel += " " + this.getVersionName();
		BuildType buildType = ChannelConfig.buildType;
		if (buildType != BuildType.publish) {
			versionLabel += " " + buildType.toString();
		}
		versionText.setText(versionLabel);
		
		if (BitmapFunSupport.isSupported() && DesktopUtils.isNavigationBarTranslucent()) {
			View bottomView = findViewById(R.id.bottom_text);
			// Left, top and right padding are set to zero and only the bottom grows, e.g. an
			// existing 12 px plus a 48 px bar gives 60 px.
			int paddingLeft = 0;
			int paddingBottom = bottomView.getPaddingBottom();
			int paddingRight = 0;
			int paddingTop = 0;
			paddingBottom += DesktopUtils.getNavigationBarHeight(this);
			bottomView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    }
    
	/**
	 * Returns null when the package lookup throws; the exception is printed.
	 */
	private String getVersionName() {
        String versionString = null;
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionString = packInfo.versionName;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return versionString;
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.join_facebook:
			// The event is recorded before the view intent is started.
			MobclickAgent.onEvent(this, "desktop_settings_about_facebook");
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplelauncher")));
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
	    }
	}
}
