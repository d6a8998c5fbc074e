/*
 * Shows a screen whose content is the splash-screen layout; the form activities open it from their
 * About menu item.
 */
package com.dalvetec.saudamanager.activities;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
	}
}
