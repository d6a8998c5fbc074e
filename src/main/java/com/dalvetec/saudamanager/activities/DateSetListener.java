/*
 * Receives the date picked in the dialog and stores it twice: as the target field's tag, which
 * DatePickerClickListener reads on the next open, and as formatted text.
 */
package com.dalvetec.saudamanager.activities;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dalvetec.util.DateUtils;

import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private final View targetView;
	final DatePickerClickListener owner;

	DateSetListener(DatePickerClickListener owner, View targetView) {
		this.owner = owner;
		this.targetView = targetView;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
		// Turns the picker's values back into a Date: the year is stored minus 1900, the 0-based
		// month is kept as is, and the time of day is local midnight.
		Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
		targetView.setTag(date);
		((EditText) targetView).setText(DateUtils.formatDate(date));
		((EditText) targetView).setError(null);
	}

}
