package com.dalvetec.saudamanager.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class BookedInsuranceBackKeyListener implements OnKeyListener {

	final BookedInsuranceListFragment fragment;

	BookedInsuranceBackKeyListener(BookedInsuranceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The back key is consumed here only when it closed search mode.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return fragment.onBackPressed();
		}
		return false;
	}

}
