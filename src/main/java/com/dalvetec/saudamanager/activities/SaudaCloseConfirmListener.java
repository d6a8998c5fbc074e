/*
 * "Yes" button of the close dialog. It marks the sauda at the activity's saudaUri closed by
 * setting is_closed to 1, the flag HomeActivity's counts use to split open and closed saudas.
 */
package com.dalvetec.saudamanager.activities;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.Toast;

class SaudaCloseConfirmListener implements DialogInterface.OnClickListener {

	final SaudaDetailsActivity activity;

	SaudaCloseConfirmListener(SaudaDetailsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		ContentValues values = new ContentValues();
		values.put("is_closed", 1);

		int affected = activity.getContentResolver().update(activity.saudaUri, values, null, null);

		// Success needs exactly one updated row, and the screen then finishes; any other count
		// leaves the screen open with a failure toast.
		if (affected == 1) {
			Toast.makeText(activity, "Sauda Closed Successfully", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "Unable to Close Sauda", Toast.LENGTH_SHORT).show();
		}
	}
}
