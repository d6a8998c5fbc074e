/*
 * On search close, reloads the full closed sauda list and clears search mode; returning false lets
 * the view collapse normally.
 */
package com.dalvetec.saudamanager.fragments;

import android.support.v7.widget.SearchView.OnCloseListener;

class ClosedSaudaSearchCloseListener implements OnCloseListener {
	
	final ClosedSaudaListFragment fragment;
	
	ClosedSaudaSearchCloseListener(ClosedSaudaListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onClose() {
		fragment.reloadLoader();
		fragment.searchOpened = false;
		return false;
	}

}
