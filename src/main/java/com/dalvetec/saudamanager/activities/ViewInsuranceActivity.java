/*
 * Shows one insurance record read from the content provider and offers delete and share. onCreate
 * wires the views, then loadInsurance resolves the row URI, queries it and fills the views through
 * bindInsurance. insuranceUri and insuranceRecord are package fields read by the delete confirm
 * and share listeners. Deleting goes through a confirmation dialog that finishes the activity once
 * exactly one row is removed.
 */
package com.dalvetec.saudamanager.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvetec.saudamanager.db.tables.InsuranceColumns;
import com.dalvetec.saudamanager.db.tables.InsuranceCursorMapper;
import com.dalvetec.saudamanager.model.Insurance;
import com.dalvetec.util.DateUtils;
import com.dalvetec.util.NumberUtils;
import com.google.analytics.tracking.android.EasyTracker;

public class ViewInsuranceActivity extends ActionBarActivity {

	private TextView policyNoView;
	private TextView locationView;
	private TextView productView;
	private TextView quantityView;
	private TextView amountView;
	private TextView insuranceAmountView;
	private TextView balanceView;
	private TextView fromDateView;
	private TextView toDateView;
	private TextView remarksView;

	private ImageButton shareButton;

	/**
	 * Null until a row loads; sharing does nothing while it is null.
	 */
	Insurance insuranceRecord;
	/**
	 * Row URI used by the delete listener and saved across recreation.
	 */
	Uri insuranceUri;

	private void initViews() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		policyNoView = (TextView) findViewById(R.id.txt_policy_no);
		locationView = (TextView) findViewById(R.id.txt_location);
		productView = (TextView) findViewById(R.id.txt_product);
		quantityView = (TextView) findViewById(R.id.txt_cls_qty);
		amountView = (TextView) findViewById(R.id.txt_cls_amt);
		insuranceAmountView = (TextView) findViewById(R.id.txt_insurence_amt);
		balanceView = (TextView) findViewById(R.id.txt_balance);
		fromDateView = (TextView) findViewById(R.id.txt_from_date);
		toDateView = (TextView) findViewById(R.id.txt_to_date);
		remarksView = (TextView) findViewById(R.id.txt_remarks);

		shareButton = (ImageButton) findViewById(R.id.btn_share);
		// The listener reads insuranceRecord only when clicked, and by then loadInsurance has run.
		shareButton.setOnClickListener(new InsuranceShareClickListener(this));
	}

	private void loadInsurance(Bundle savedInstanceState) {

		// Uses the saved-state URI first; intent extras, if any, override it.
		insuranceUri = (savedInstanceState == null) ? null : savedInstanceState.getParcelable("insurance_info");

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			insuranceUri = extras.getParcelable("insurance_info");
		}

		Cursor cursor = getContentResolver().query(insuranceUri, InsuranceColumns.ALL_COLUMNS, null, null, null);

		// A null or empty cursor (the row is gone) leaves insuranceRecord null, and sharing then
		// does nothing.
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				insuranceRecord = InsuranceCursorMapper.fromCursor(cursor, true);
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();

			if (insuranceRecord != null) {
				bindInsurance(insuranceRecord);
			}
		}
	}

	private void bindInsurance(Insurance data) {

		policyNoView.setText(data.policyNo);
		locationView.setText(data.location);
		// product must be non-null for toString; amounts get an "Rs. " prefix and the quantity is
		// shown in quintals.
		productView.setText(data.product.toString());
		locationView.setText(data.location);
		quantityView.setText(data.clsQuantity + " Quintals");
		amountView.setText("Rs. " + NumberUtils.formatAmount(data.clsAmount));
		insuranceAmountView.setText("Rs. " + NumberUtils.formatAmount(data.insuranceAmount));
		balanceView.setText("Rs. " + NumberUtils.formatAmount(data.balance));
		// Issue and expiry dates use the date-only format, unlike the date-time shown on the sauda
		// screen.
		fromDateView.setText(DateUtils.formatDate(data.issueDate));
		toDateView.setText(DateUtils.formatDate(data.expiryDate));
		remarksView.setText(data.remarks);
	}

	private void showDeleteDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		// Not cancelable, so only Yes or No dismisses it; Yes deletes the row and finishes the
		// screen.
		builder.setMessage("Are you sure want to delete Insurance!").setCancelable(false)
				.setPositiveButton("Yes", new InsuranceDeleteConfirmListener(this))
				.setNegativeButton("No", new InsuranceDeleteCancelListener(this));
		// create alert dialog
		AlertDialog alertDialog = builder.create();
		// show alert
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_insurence);

		initViews();
		loadInsurance(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view_sauda, menu);
		// Uses the same menu resource as the sauda details screen; returning true shows its about
		// and delete items, handled below.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;

		case R.id.action_delete:
			showDeleteDialog();
			return true;

		// Up goes to the parent activity declared in the manifest.
		case android.R.id.home:
			// This ID represents the Home or Up button.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		// Other items are left unconsumed.
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Uses the same key that loadInsurance reads back, so the same row is shown after
		// recreation.
		outState.putParcelable("insurance_info", insuranceUri);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Screen start and stop are reported to Google Analytics through EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
