/*
 * Provides a form for booking a new sauda or editing an existing one through the content provider.
 * onCreate binds the views and validators, then restoreState picks new or edit mode from the saved
 * state or the intent extras and, when editing, loads the row at itemUri. btn_save_click
 * validates, builds a Sauda whose amount is rate times quantity, then updates itemUri or inserts
 * into the saudas table, stamping only new rows with the current time. On success the screen
 * closes; any exception shows an error dialog instead. The total label is recomputed whenever the
 * rate or quantity field gains or loses focus.
 */
package com.dalvetec.saudamanager.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetec.saudamanager.contentprovider.DBContentProvider;
import com.dalvetec.saudamanager.db.tables.SaudaColumns;
import com.dalvetec.saudamanager.db.tables.SaudaCursorMapper;
import com.dalvetec.saudamanager.model.Sauda;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.saudamanager.types.Quality;
import com.dalvetec.util.NumberUtils;
import com.dalvetec.validation.EditTextValidator;
import com.dalvetec.validation.NotEmptyRule;
import com.dalvetec.validation.ValidationGroup;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;
import java.util.Date;

public class BookMySaudaActivity extends ActionBarActivity implements View.OnFocusChangeListener {

	/**
	 * Identifies the row being edited; used only in edit mode, both for the initial query and for
	 * the update.
	 */
	private Uri itemUri;
	private boolean editMode = false;

	/**
	 * Filled in initViews; btn_save_click saves only when every registered check passes.
	 */
	ValidationGroup validators = new ValidationGroup();

	// Input Controls
	private EditText partyNameField;
	private EditText brokerField;
	private EditText locationField;
	private EditText brokerage1Field;
	private EditText brokerage2Field;
	private EditText rateField;
	private EditText qtyField;
	private EditText creditDaysField;
	private EditText remarksField;

	private Spinner productSpinner;
	private Spinner qualitySpinner;
	private Spinner stateSpinner;

	/**
	 * Display only: save recomputes the amount from rate and quantity instead of reading this
	 * label.
	 */
	TextView totalView;

	private void initViews() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Input Controls
		partyNameField = (EditText) findViewById(R.id.edt_party_name);
		brokerField = (EditText) findViewById(R.id.edt_broker);
		
		productSpinner = (Spinner) findViewById(R.id.spn_product);
		qualitySpinner = (Spinner) findViewById(R.id.spn_quality);
		stateSpinner = (Spinner) findViewById(R.id.spn_state);
		
		locationField = (EditText) findViewById(R.id.edt_location);
		brokerage1Field = (EditText) findViewById(R.id.edt_brokrage1);
		brokerage2Field = (EditText) findViewById(R.id.edt_brokrage2);
		qtyField = (EditText) findViewById(R.id.edt_qty);
		totalView = (TextView) findViewById(R.id.txt_tot);
		rateField = (EditText) findViewById(R.id.edt_rate);
		creditDaysField = (EditText) findViewById(R.id.edt_credit_days);
		remarksField = (EditText) findViewById(R.id.edt_remarks);

		// Rate and quantity report focus changes here so onFocusChange can refresh the total.
		rateField.setOnFocusChangeListener(this);
		qtyField.setOnFocusChangeListener(this);

		// Only party name, quantity and rate are required; blank optional numbers are saved as 0.
		EditTextValidator partyNameFieldValidator = new EditTextValidator(partyNameField);
		partyNameFieldValidator.addRule(new NotEmptyRule("Please add Party Name"));
		validators.add(partyNameFieldValidator);

		EditTextValidator qtyFieldValidator = new EditTextValidator(qtyField);
		qtyFieldValidator.addRule(new NotEmptyRule("Please add Quantity"));
		validators.add(qtyFieldValidator);

		EditTextValidator rateFieldValidator = new EditTextValidator(rateField);
		rateFieldValidator.addRule(new NotEmptyRule("Please add Rate"));
		validators.add(rateFieldValidator);

	}

	/**
	 * Restore activity state from the passed Bundle that was previously stored
	 * in onSaveInstanceState method of the activity
	 * 
	 * @param savedInstanceState
	 *            Bundle to be restored
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			itemUri = savedInstanceState.getParcelable("info");
			editMode = savedInstanceState.getBoolean("action");

		}

		// Extras are read after the saved Bundle and override it whenever present.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			itemUri = extras.getParcelable("info");
			editMode = extras.getBoolean("action");
		}

		// fill in the fields if the form is being used for editing data
		if (editMode) {
			// Loads every sauda column for the single row at itemUri; the row is mapped and the
			// cursor closed before the fields are filled.
			Cursor cursor = getContentResolver().query(itemUri, SaudaColumns.ALL_COLUMNS, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				Sauda sauda = SaudaCursorMapper.fromCursor(cursor, true);
				cursor.close();
				populateFields(sauda);
			}
		}

	}

	/**
	 * Fills each field from the Sauda field of the same name. btn_save_click reads them back.
	 */
	private void populateFields(Sauda sauda) {
		partyNameField.setText(sauda.partyName);
		brokerField.setText(sauda.broker);
		locationField.setText(sauda.location);
		brokerage1Field.setText(String.valueOf(sauda.brokerage1));
		brokerage2Field.setText(String.valueOf(sauda.brokerage2));
		qtyField.setText(String.valueOf(sauda.quantity));
		creditDaysField.setText(String.valueOf(sauda.creditDays));
		remarksField.setText(sauda.remarks);
		rateField.setText(String.valueOf(sauda.unitRate));

		// Both spinners select by ordinal, so their entries must follow the declaration order of
		// Product and Quality.
		productSpinner.setSelection(sauda.product.ordinal());
		qualitySpinner.setSelection(sauda.quality.ordinal());
		
		
		String []states = getResources().getStringArray(R.array.States);
		
		// binarySearch gives the right position only if the States array resource is sorted; a
		// state absent from it yields a negative result.
		int selectedPos = Arrays.binarySearch(states,sauda.state);
		stateSpinner.setSelection(selectedPos);

		
		// Shows the stored amount, not one recomputed from the filled rate and quantity.
		totalView.setText("Rs. " +NumberUtils.formatAmount(sauda.amount));


	}

	/**
	 * Clears the text inputs and the total; the three spinners keep their selections.
	 */
	public void btn_clear_click(View v) {
		partyNameField.setText("");
		brokerField.setText("");
		locationField.setText("");
		brokerage1Field.setText("");
		brokerage2Field.setText("");
		qtyField.setText("");
		totalView.setText("");
		creditDaysField.setText("");
		remarksField.setText("");
		rateField.setText("");
	}

	public void btn_save_click(View v) {
		try {

			if (validators.validate()) {

				Sauda sauda = new Sauda();
				sauda.partyName = partyNameField.getText().toString();
				sauda.broker = brokerField.getText().toString();
				// Both lookups need the spinner text to match an enum name exactly, otherwise
				// IllegalArgumentException leads to the error dialog.
				sauda.product = Product.valueOf(productSpinner.getSelectedItem().toString());
				sauda.quality = Quality.valueOf(qualitySpinner.getSelectedItem().toString());
				sauda.location = locationField.getText().toString();
				sauda.brokerage1 = NumberUtils.parseFloatOrZero(brokerage1Field.getText().toString());
				sauda.brokerage2 = NumberUtils.parseFloatOrZero(brokerage2Field.getText().toString());
				sauda.quantity = NumberUtils.parseFloatOrZero(qtyField.getText().toString());
				// Credit days parse as an integer, so "12.5" or blank text is saved as 0.
				sauda.creditDays = NumberUtils.parseIntOrZero(creditDaysField.getText().toString());
				sauda.remarks = remarksField.getText().toString();
				sauda.unitRate = NumberUtils.parseFloatOrZero(rateField.getText().toString());
				// E.g. a unitRate of 45.5 and a quantity of 200 give an amount of 9100.
				sauda.amount = sauda.unitRate * sauda.quantity;
				// Stored as the spinner's text, the same string that populateFields searches for
				// when editing.
				sauda.state = stateSpinner.getSelectedItem().toString();
				

				if (editMode) {

					ContentValues values = SaudaCursorMapper.toValues(sauda);
					// Removing these keys keeps the update from writing them, so the stored row's
					// values stay unchanged.
					values.remove("BookedOn");
					values.remove("SerialID");
					values.remove("_id");
					int rows = getContentResolver().update(itemUri, values, null, null);

					// Anything other than exactly one updated row is treated as failure and
					// handled by the catch block.
					if (rows != 1) {
						throw new Exception("Operation Failed with result as " + rows);
					}

					Toast.makeText(this, "Sauda updated successfully", Toast.LENGTH_LONG).show();
				} else {
					// Only a new booking is given the current time as its date.
					sauda.date = new Date();
					ContentValues values = SaudaCursorMapper.toValues(sauda);
					Uri uri = getContentResolver().insert( DBContentProvider.saudasUri, values);

					// A null Uri from insert means the provider added no row.
					if (uri == null) {
						throw new Exception("Operation Failed");
					}
					

					Toast.makeText(this, "Sauda saved", Toast.LENGTH_LONG).show();
				}

				// Reached only after a successful save; the override replaces the default exit
				// animation.
				this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Every exception from parsing, enum lookup or the provider ends here, and finish is
			// not reached on this path.
			new AlertDialog.Builder(this)
					// set title and message
					.setTitle("Error").setMessage("Error while inserting data!!")

					.setPositiveButton("Ok", new BookMySaudaCancelListener(this)).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_my_sauda);
		// Views must exist before restoreState, because populateFields writes into them.
		initViews();

		restoreState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_sauda, menu);
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs whenever either field gains or loses focus; e.g. quantity "200" and rate "45.5"
		// show Rs. 9,100.00 under an English locale, and unparsable text shows "--".
		String qty = qtyField.getText().toString();
		String rate = rateField.getText().toString();
		if (!TextUtils.isEmpty(qty) && !TextUtils.isEmpty(rate)) {
			try {
				Float quantity = Float.parseFloat(qty);
				Float rte = Float.parseFloat(rate);
				Float total = quantity * rte;

				totalView.setText("Rs. " + NumberUtils.formatAmount(total));
			} catch (Exception e) {
				totalView.setText("--");
			}
		} else {
			totalView.setText("--");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returns to the parent activity declared for this one.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		case R.id.action_about:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys as the launch extras, so restoreState reads both sources alike.
		outState.putParcelable("info", itemUri);
		outState.putBoolean("action", editMode);

	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop, so Google Analytics records this screen's visible
	    // span.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop(); 
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
