/*
 * Marks the closed sauda list as searching when its search view opens, so back closes search
 * first.
 */
package com.dalvetec.saudamanager.fragments;

import android.view.View;

class ClosedSaudaSearchClickListener implements View.OnClickListener {

	final ClosedSaudaListFragment fragment;
	
	ClosedSaudaSearchClickListener(ClosedSaudaListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.searchOpened = true;
	}

}
