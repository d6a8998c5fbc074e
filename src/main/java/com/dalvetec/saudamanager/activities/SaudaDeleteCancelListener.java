/*
 * "No" button of the delete dialog in SaudaDetailsActivity; it cancels the dialog and deletes
 * nothing.
 */
package com.dalvetec.saudamanager.activities;

import android.content.DialogInterface;

class SaudaDeleteCancelListener implements DialogInterface.OnClickListener {

	final SaudaDetailsActivity activity;

	SaudaDeleteCancelListener(SaudaDetailsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {

		dialog.cancel();
	}

}
