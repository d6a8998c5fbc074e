/*
 * "No" button of the close dialog in SaudaDetailsActivity; cancelling only dismisses the dialog
 * and leaves the sauda open.
 */
package com.dalvetec.saudamanager.activities;

import android.content.DialogInterface;

class SaudaCloseCancelListener implements DialogInterface.OnClickListener {

	final SaudaDetailsActivity activity;

	SaudaCloseCancelListener(SaudaDetailsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {

		dialog.cancel();
	}

}
