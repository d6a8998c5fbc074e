/*
 * Handles No in the insurance delete confirmation by cancelling the dialog, leaving the row in
 * place.
 */
package com.dalvetec.saudamanager.fragments;

import android.content.DialogInterface;

class InsuranceDeleteCancelListener implements DialogInterface.OnClickListener {

	final BookedInsuranceListFragment fragment;

	InsuranceDeleteCancelListener(BookedInsuranceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
