package com.dalvetec.saudamanager.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the splash layout until SplashCountDownTimer opens HomeActivity.
 */
public class SplashScreenActivity extends Activity {

	private static final long SPLASH_TIME_OUT = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		new SplashCountDownTimer(this, SPLASH_TIME_OUT, 1000).start();
	}
}
