/*
 * Marks the insurance list fragment as searching when its search view opens, so back closes search
 * first.
 */
package com.dalvetec.saudamanager.fragments;

import android.view.View;

class BookedInsuranceSearchClickListener implements View.OnClickListener {

	final BookedInsuranceListFragment fragment;

	BookedInsuranceSearchClickListener(BookedInsuranceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchOpened = true;
	}

}
