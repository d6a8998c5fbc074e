/*
 * Shows one sauda read from the content provider and offers close, delete and share actions on it.
 * onCreate wires the views, then loadSauda finds the row URI, queries it and fills the views
 * through bindSauda. The URI and the loaded record sit in package fields that the share, close and
 * delete listeners read when clicked. Closing and deleting both go through a confirmation dialog
 * whose listeners update or delete the row and finish the activity on success.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.saudamanager.db.tables.SaudaColumns;
import com.dalvetec.saudamanager.db.tables.SaudaCursorMapper;
import com.dalvetec.saudamanager.model.Sauda;
import com.dalvetec.util.DateUtils;
import com.dalvetec.util.NumberUtils;
import com.google.analytics.tracking.android.EasyTracker;

public class SaudaDetailsActivity extends ActionBarActivity {

	private TextView partyNameView;
	private TextView serialView;
	private TextView brokerView;
	private TextView productView;
	private TextView qualityView;
	private TextView locationView;
	private TextView stateView;
	private TextView bookedOnView;
	private TextView brokerage1View;
	private TextView brokerage2View;
	private TextView quantityView;
	private TextView totalView;
	private TextView rateView;
	private TextView creditDaysView;
	private TextView remarksView;

	private Button closeButton;
	private ImageButton shareButton;

	/**
	 * Row URI read by the close and delete confirm listeners; onSaveInstanceState keeps it across
	 * recreation.
	 */
	Uri saudaUri;
	/**
	 * Null until a row is loaded; the share listener skips sharing while it is null.
	 */
	Sauda saudaRecord;

	private void initViews() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		partyNameView = (TextView) findViewById(R.id.txt_details_party_name);
		serialView = (TextView) findViewById(R.id.txt_details_sauda_serial);
		brokerView = (TextView) findViewById(R.id.txt_details_sauda_broker);
		productView = (TextView) findViewById(R.id.txt_details_sauda_product);
		qualityView = (TextView) findViewById(R.id.txt_details_sauda_quality);
		locationView = (TextView) findViewById(R.id.txt_details_sauda_location);
		stateView = (TextView) findViewById(R.id.txt_details_sauda_state);
		bookedOnView = (TextView) findViewById(R.id.txt_details_sauda_booked_on);
		brokerage1View = (TextView) findViewById(R.id.txt_details_sauda_brokrage1);
		brokerage2View = (TextView) findViewById(R.id.txt_details_sauda_brokrage2);
		quantityView = (TextView) findViewById(R.id.txt_details_sauda_qty);
		totalView = (TextView) findViewById(R.id.txt_details_sauda_tot);
		rateView = (TextView) findViewById(R.id.txt_details_sauda_rate);
		creditDaysView = (TextView) findViewById(R.id.txt_details_sauda_creditdays);
		remarksView = (TextView) findViewById(R.id.txt_details_sauda_remarks);

		closeButton = (Button) findViewById(R.id.btn_mark_closed);
		// Listeners get this activity so they can read saudaUri and saudaRecord at click time,
		// after loadSauda has run.
		closeButton.setOnClickListener(new SaudaCloseClickListener(this));

		shareButton = (ImageButton) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new SaudaShareClickListener(this));
	}

	private void loadSauda(Bundle savedInstanceState) {

		// Starts from the URI saved before recreation; intent extras, when present, then take
		// precedence.
		saudaUri = (savedInstanceState == null) ? null : savedInstanceState.getParcelable("Sauda_info");

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			saudaUri = extras.getParcelable("Sauda_info");
		}

		// A null or empty cursor (the row is gone) leaves saudaRecord null; the share listener
		// checks for that.
		Cursor cursor = getContentResolver().query(saudaUri, SaudaColumns.ALL_COLUMNS, null, null, null);

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				saudaRecord = SaudaCursorMapper.fromCursor(cursor, true);
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();

			if (saudaRecord != null) {
				bindSauda(saudaRecord);
			}
		}
	}

	private void bindSauda(Sauda data) {

		partyNameView.setText(data.partyName);
		serialView.setText(data.serialId);
		brokerView.setText(data.broker);
		// product and quality must be non-null here because toString is called on them.
		productView.setText(data.product.toString());
		qualityView.setText(data.quality.toString());
		locationView.setText(data.location);
		bookedOnView.setText(DateUtils.formatDateTime(data.date));
		// Brokerages are shown as percentages and money with an "Rs. " prefix, each formatted by
		// NumberUtils.formatAmount.
		brokerage1View.setText(NumberUtils.formatAmount(data.brokerage1) + " %");
		brokerage2View.setText(NumberUtils.formatAmount(data.brokerage2) + " %");
		quantityView.setText(data.quantity + " Quintals");
		rateView.setText("Rs. " + NumberUtils.formatAmount(data.unitRate));
		totalView.setText("Rs. " + NumberUtils.formatAmount(data.amount));

		// Singular only for exactly one day: 1 gives "1 Day", while 0 or 2 give "0 Days" and "2
		// Days".
		if (data.creditDays == 1) {
			creditDaysView.setText(data.creditDays + " Day");
		} else {
			creditDaysView.setText(data.creditDays + " Days");
		}
		remarksView.setText(data.remarks);
		stateView.setText(data.state);

		// A closed sauda cannot be closed again, so its close button is removed and the share
		// button is stretched to fill the row.
		if (data.closed) {
			closeButton.setVisibility(View.GONE);
			shareButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Package-private so SaudaCloseClickListener can call it. The dialog is not cancelable, so
	 * only Yes or No dismisses it.
	 */
	final void showCloseDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("Are you sure want to Close this Sauda!").setCancelable(false)
				.setPositiveButton("Yes", new SaudaCloseConfirmListener(this))
				.setNegativeButton("No", new SaudaCloseCancelListener(this));
		// create alert dialog
		AlertDialog alertDialog = builder.create();
		// show alert
		alertDialog.show();
	}

	/**
	 * Reached from the delete menu item; built like the close dialog but with the delete
	 * listeners.
	 */
	private void showDeleteDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("Are you sure want to delete Sauda!").setCancelable(false)
				.setPositiveButton("Yes", new SaudaDeleteConfirmListener(this))
				.setNegativeButton("No", new SaudaDeleteCancelListener(this));
		// create alert dialog
		AlertDialog alertDialog = builder.create();
		// show alert
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sauda_details);

		initViews();
		loadSauda(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view_sauda, menu);
		// Returning true shows the menu, which holds the about and delete items handled below.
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

		// Up navigation goes to the parent activity declared for this one in the manifest.
		case android.R.id.home:
			// This ID represents the Home or Up button.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		// Items not handled here are reported as not consumed.
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Uses the same key that loadSauda reads, so a recreated activity reloads the same row.
		outState.putParcelable("Sauda_info", saudaUri);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Screen start and stop go to Google Analytics through EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
