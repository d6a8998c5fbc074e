/*
 * "No" button of the delete dialog in ViewInsuranceActivity; it only cancels the dialog and leaves
 * the insurance record untouched.
 */
package com.dalvetec.saudamanager.activities;

import android.content.DialogInterface;

class InsuranceDeleteCancelListener implements DialogInterface.OnClickListener {

	final ViewInsuranceActivity activity;

	InsuranceDeleteCancelListener(ViewInsuranceActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {

		dialog.cancel();
	}

}
