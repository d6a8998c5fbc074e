/*
 * Passes a tap on the add button to the insurance list fragment, which then opens the add screen.
 */
package com.dalvetec.saudamanager.fragments;

import android.view.View;

class BookedInsuranceAddClickListener implements View.OnClickListener {

	final BookedInsuranceListFragment fragment;

	BookedInsuranceAddClickListener(BookedInsuranceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openAddInsurance();
	}

}
