/*
 * Opens a date picker for a clicked field. The picker starts on the Date kept in the field's tag,
 * or on today when the tag is empty, and DateSetListener writes the chosen date back.
 */
package com.dalvetec.saudamanager.activities;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

class DatePickerClickListener implements View.OnClickListener {

	final AddInsuranceActivity activity;

	DatePickerClickListener(AddInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int year;
		int month;
		int day;

		Date date = (Date) view.getTag();

		if (date == null) {

			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		} else {

			// Date.getYear() counts from 1900 and getMonth() is 0-based, the same month base
			// DatePickerDialog takes, so only the year needs shifting.
			year = date.getYear() + 1900;
			month = date.getMonth();
			day = date.getDate();
		}

		// The clicked view is handed to DateSetListener so the chosen date lands in this same
		// field and its tag.
		DatePickerDialog picker = new DatePickerDialog(activity, new DateSetListener(this, view), year, month, day);
		picker.show();
	}
}
