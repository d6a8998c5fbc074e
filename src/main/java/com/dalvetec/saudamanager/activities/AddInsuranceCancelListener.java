/*
 * Dialog button handler for AddInsuranceActivity that only cancels the dialog it belongs to.
 * Cancelling closes the dialog and does nothing else.
 */
package com.dalvetec.saudamanager.activities;

import android.content.DialogInterface;

class AddInsuranceCancelListener implements DialogInterface.OnClickListener {

	final AddInsuranceActivity activity;

	AddInsuranceCancelListener(AddInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
