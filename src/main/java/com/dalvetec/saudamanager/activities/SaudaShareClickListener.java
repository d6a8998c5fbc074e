/*
 * Share button handler for SaudaDetailsActivity. It formats the loaded sauda as text and opens the
 * SMS composer with it as the message body.
 */
package com.dalvetec.saudamanager.activities;

import android.content.Intent;
import android.view.View;

import com.dalvetec.saudamanager.db.tables.SaudaCursorMapper;

class SaudaShareClickListener implements View.OnClickListener {

	final SaudaDetailsActivity activity;

	SaudaShareClickListener(SaudaDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// No record (the row was missing when loading) means the click is ignored.
		if (activity.saudaRecord != null) {

			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", SaudaCursorMapper.toShareText(activity.saudaRecord));
			sendIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sendIntent);
		}
	}
}
