package com.dalvetec.saudamanager.fragments;

import android.view.View;

/**
 * Opens the booking screen from the add button.
 */
class OpenSaudasAddClickListener implements View.OnClickListener {

	final OpenSaudasFragment fragment;

	OpenSaudasAddClickListener(OpenSaudasFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openBookSauda();
	}

}
