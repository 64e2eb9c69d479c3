/*
 * Welcome screen that plays a scale-in animation on the logo and keeps the start button invisible
 * at first, handing the button to the listeners of both the scale and fade-in animations; tapping
 * the button finishes the activity.
 */
package com.bribevex.app.welcomeActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevex.app.launcher.R;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		final TextView btnStarted = (TextView) findViewById(R.id.btn_started);
		btnStarted.setVisibility(View.INVISIBLE);
		btnStarted.setOnClickListener(new FinishOnClickListener(this));

		final LinearLayout logo = (LinearLayout) findViewById(R.id.logo);
		final Animation scale = AnimationUtils.loadAnimation(this,
				R.anim.welcome_logo_scale_in);
		final Animation fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		// The fade-in is only loaded here, not started; it goes to the logo's scale listener along
		// with the button.
		fadeIn.setAnimationListener(new FadeInListener(this, btnStarted));

		logo.setAnimation(scale);
		scale.setAnimationListener(new LogoAnimationListener(this, btnStarted,
				fadeIn));
	}

}
