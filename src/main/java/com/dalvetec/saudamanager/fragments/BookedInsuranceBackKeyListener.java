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
		// The back key is consumed here whether or not search mode was open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.onBackPressed();
			return true;
		}
		return false;
	}

}
