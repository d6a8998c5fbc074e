/*
 * Click handler for the close button on SaudaDetailsActivity; it only asks the activity to show
 * its confirmation dialog.
 */
package com.dalvetec.saudamanager.activities;

import android.view.View;

class SaudaCloseClickListener implements View.OnClickListener {

	final SaudaDetailsActivity activity;

	SaudaCloseClickListener(SaudaDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showCloseDialog();
	}

}
