/*
 * "Yes" button of the delete dialog: removes the row at the activity's saudaUri through the
 * content resolver.
 */
package com.dalvetec.saudamanager.activities;

import android.content.DialogInterface;
import android.widget.Toast;

class SaudaDeleteConfirmListener implements DialogInterface.OnClickListener {

	final SaudaDetailsActivity activity;

	SaudaDeleteConfirmListener(SaudaDetailsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {

		int affected = activity.getContentResolver().delete(activity.saudaUri, null, null);

		// Exactly one deleted row counts as success and finishes the screen, whose record is now
		// gone; any other count shows the failure toast.
		if (affected == 1) {
			Toast.makeText(activity, "Sauda Deleted Successfully", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "Unable to Delete Sauda", Toast.LENGTH_SHORT).show();
		}
	}
}
