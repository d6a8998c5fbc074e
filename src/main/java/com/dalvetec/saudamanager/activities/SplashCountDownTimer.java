/*
 * Timer for SplashScreenActivity. Once its time runs out, it opens HomeActivity, closes the splash
 * screen and plays the slide-left transition.
 */
package com.dalvetec.saudamanager.activities;

import android.content.Intent;
import android.os.CountDownTimer;

class SplashCountDownTimer extends CountDownTimer {

	final SplashScreenActivity activity;

	SplashCountDownTimer(SplashScreenActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// Start home activity
		Intent i = new Intent(activity, HomeActivity.class);
		// Finishing after starting HomeActivity keeps the splash screen out of the back stack, so
		// pressing back from home does not return to it.
		activity.startActivity(i);

		// close this activity
		activity.finish();

		// Slide to left action
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
