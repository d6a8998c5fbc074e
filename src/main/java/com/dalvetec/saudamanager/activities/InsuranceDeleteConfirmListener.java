/*
 * "Yes" button of the delete dialog in ViewInsuranceActivity. It deletes the row at the activity's
 * insuranceUri through the content resolver and reports the outcome.
 */
package com.dalvetec.saudamanager.activities;

import android.content.DialogInterface;
import android.widget.Toast;

class InsuranceDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ViewInsuranceActivity activity;

	InsuranceDeleteConfirmListener(ViewInsuranceActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {

		int affected = activity.getContentResolver().delete(activity.insuranceUri, null, null);

		// Only exactly one deleted row counts as success and closes the screen; 0 (row already
		// gone) or any other count shows the failure toast and keeps the screen open.
		if (affected == 1) {
			Toast.makeText(activity, "Insurance Deleted Successfully", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "Unable to Delete Insurance", Toast.LENGTH_SHORT).show();
		}
	}
}
