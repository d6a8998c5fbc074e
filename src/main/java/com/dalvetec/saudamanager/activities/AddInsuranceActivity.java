/*
 * Provides a form for creating a new insurance record or editing an existing one through the
 * content provider. onCreate binds the views and validators first, then restoreState chooses new
 * or edit mode from the saved state or the intent extras and, when editing, loads the row at
 * itemUri into the fields. btn_save_click validates, builds an Insurance from the inputs, then
 * updates itemUri or inserts into the insurance table, closing the screen on success and showing
 * an error dialog on any exception. The balance label is recomputed whenever either amount field
 * gains or loses focus.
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
import com.dalvetec.saudamanager.db.tables.InsuranceColumns;
import com.dalvetec.saudamanager.db.tables.InsuranceCursorMapper;
import com.dalvetec.saudamanager.model.Insurance;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.util.DateUtils;
import com.dalvetec.util.NumberUtils;
import com.dalvetec.validation.EditTextValidator;
import com.dalvetec.validation.NotEmptyRule;
import com.dalvetec.validation.ValidationGroup;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Date;

public class AddInsuranceActivity extends ActionBarActivity implements View.OnFocusChangeListener {

	private Spinner productSpinner;
	private EditText policyNoField;
	private EditText locationField;
	private EditText clsQtyField;
	private EditText clsAmtField;
	private EditText insuranceAmtField;
	private TextView balanceView;
	private EditText fromDateField;
	private EditText toDateField;
	private EditText remarksField;
	/**
	 * Identifies the row being edited; used only in edit mode, both for the initial query and for
	 * the update.
	 */
	private Uri itemUri;
	/**
	 * Selects update over insert in btn_save_click; restored from the saved Bundle or the intent
	 * extras under the key "action".
	 */
	private boolean editMode = false;

	/**
	 * Holds the field checks registered in initViews; btn_save_click saves only when every one of
	 * them passes.
	 */
	ValidationGroup validators = new ValidationGroup();

	/**
	 * Shared by both date fields; btn_save_click saves the Date held in each field's tag, not the
	 * field's text.
	 */
	View.OnClickListener dateClickListener = new DatePickerClickListener(this);

	private void initViews() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		policyNoField = (EditText) findViewById(R.id.edt_policy_no);
		productSpinner = (Spinner) findViewById(R.id.spn_product);
		locationField = (EditText) findViewById(R.id.edt_location);
		clsQtyField = (EditText) findViewById(R.id.edt_cls_qty);
		clsAmtField = (EditText) findViewById(R.id.edt_cls_amt);
		insuranceAmtField = (EditText) findViewById(R.id.edt_insurence_amt);
		balanceView = (TextView) findViewById(R.id.txt_balance);
		fromDateField = (EditText) findViewById(R.id.btn_from_date);
		toDateField = (EditText) findViewById(R.id.btn_to_date);
		remarksField = (EditText) findViewById(R.id.edt_remarks);

		// Both amount fields report focus changes to this activity so onFocusChange can refresh
		// the balance label.
		clsAmtField.setOnFocusChangeListener(this);
		insuranceAmtField.setOnFocusChangeListener(this);

		fromDateField.setOnClickListener(dateClickListener);
		toDateField.setOnClickListener(dateClickListener);

		// Only policy number, location and to-date are required; blank numeric inputs are saved as
		// 0.
		EditTextValidator policyNoValidator = new EditTextValidator(policyNoField);
		policyNoValidator.addRule(new NotEmptyRule("Please enter policy no."));
		validators.add(policyNoValidator);

		EditTextValidator locationValidator = new EditTextValidator(locationField);
		locationValidator.addRule(new NotEmptyRule("Please select Location"));
		validators.add(locationValidator);

		EditTextValidator toDateValidator = new EditTextValidator(toDateField);
		toDateValidator.addRule(new NotEmptyRule("Please select To date"));
		validators.add(toDateValidator);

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

		// Extras are read after the saved Bundle and override it whenever present, so both sources
		// must use the same keys.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			itemUri = extras.getParcelable("info");
			editMode = extras.getBoolean("action");
		}

		// fill in the fields if the form is being used for editing data
		if (editMode) {
			// Loads every insurance column for the single row at itemUri; the row is mapped and
			// the cursor closed before the fields are filled.
			Cursor cursor = getContentResolver().query(itemUri, InsuranceColumns.ALL_COLUMNS, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				Insurance insurance = InsuranceCursorMapper.fromCursor(cursor, true);
				cursor.close();
				populateFields(insurance);
			}
		}

	}

	/**
	 * Fills each field from the Insurance field of the same name. btn_save_click reads them back.
	 */
	private void populateFields(Insurance insurance) {
		policyNoField.setText(insurance.policyNo);
		// Selects by enum ordinal, so the product spinner's entries must follow Product's
		// declaration order.
		productSpinner.setSelection(insurance.product.ordinal());
		locationField.setText(insurance.location);
		clsQtyField.setText(String.valueOf(insurance.clsQuantity));
		clsAmtField.setText(String.valueOf(insurance.clsAmount));
		insuranceAmtField.setText(String.valueOf(insurance.insuranceAmount));
		balanceView.setText(String.valueOf(insurance.balance));
		// The from-date may be absent, so its text and tag are written only when the record has
		// one; the to-date is always written.
		if (insurance.issueDate != null) {
			fromDateField.setText(DateUtils.formatDate(insurance.issueDate));
			fromDateField.setTag(insurance.issueDate);
		}
		toDateField.setText(DateUtils.formatDate(insurance.expiryDate));
		toDateField.setTag(insurance.expiryDate);
		remarksField.setText(insurance.remarks);

	}

	/**
	 * Resets the text inputs and puts placeholder text in the date fields; the product spinner
	 * keeps its selection.
	 */
	public void btn_clear_click(View v) {
		policyNoField.setText("");
		locationField.setText("");
		clsQtyField.setText("");
		clsAmtField.setText("");
		insuranceAmtField.setText("");
		balanceView.setText("");
		fromDateField.setText("Please Select");
		remarksField.setText("");
		toDateField.setText("Please Select");

	}

	public void btn_save_click(View v) {
		try {

			if (validators.validate()) {

				Insurance data = new Insurance();
				data.policyNo = policyNoField.getText().toString();
				data.location = locationField.getText().toString();
				// valueOf needs the spinner text to match a Product name exactly; a mismatch
				// throws IllegalArgumentException and ends in the error dialog.
				data.product = Product.valueOf(productSpinner.getSelectedItem().toString());
				// Blank or non-numeric text becomes 0 here, whereas the live balance label shows
				// "--" for it.
				data.clsQuantity = NumberUtils.parseFloatOrZero(clsQtyField.getText().toString());
				data.clsAmount = NumberUtils.parseFloatOrZero(clsAmtField.getText().toString());
				data.insuranceAmount = NumberUtils.parseFloatOrZero(insuranceAmtField.getText().toString());
				// Balance is recomputed from the parsed amounts rather than read from the label,
				// e.g. insuranceAmount 5000 and clsAmount 1200 give 3800.
				data.balance = data.insuranceAmount - data.clsAmount;
				data.remarks = remarksField.getText().toString().trim();
				data.issueDate = (Date) fromDateField.getTag();
				data.expiryDate = (Date) toDateField.getTag();

				if (editMode) {

					ContentValues values = InsuranceCursorMapper.toValues(data);
					// Removing these keys keeps the update from writing them, so the stored row's
					// values for them stay unchanged.
					values.remove("BookedOn");
					values.remove("SerialID");
					values.remove("_id");
					int result = getContentResolver().update(itemUri, values, null, null);
					// Any count other than exactly one updated row is treated as failure and
					// routed to the catch block.
					if (result != 1) {
						throw new Exception("Operation Failed with result as " + result);
					}

					Toast.makeText(this, "Insurance updated successfully", Toast.LENGTH_LONG).show();

				} else {
					ContentValues values = InsuranceCursorMapper.toValues(data);
					Uri uri = getContentResolver().insert(DBContentProvider.insurenceUri, values);
					// A null Uri from insert means the provider added no row.
					if (uri == null) {
						throw new Exception("Operation Failed");
					}

					Toast.makeText(this, "Insurance saved", Toast.LENGTH_LONG).show();
				}

				// Reached only after a successful save; the override replaces the default exit
				// animation.
				this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Every exception from parsing, enum lookup or the provider lands here, and finish is
			// not reached on this path.
			new AlertDialog.Builder(this)
			// set title and message
					.setTitle("Error")
					.setMessage("Error while inserting data!!")
					.setPositiveButton("OK", new AddInsuranceCancelListener(this)).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_insurence);

		// Views must be bound before restoreState, because populateFields writes into them.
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
		// Runs whenever either amount field gains or loses focus, whichever one fired; e.g. "5000"
		// and "1200" show Rs. 3,800.00 under an English locale.
		String ins = insuranceAmtField.getText().toString();
		String cls = clsAmtField.getText().toString();
		if (!TextUtils.isEmpty(ins) && !TextUtils.isEmpty(cls)) {
			try {
				Float credit = Float.parseFloat(ins);
				Float debit = Float.parseFloat(cls);
				Float dues = credit - debit;

				balanceView.setText("Rs. " + NumberUtils.formatAmount(dues));
			} catch (Exception e) {
				balanceView.setText("--");
			}
		} else {
			balanceView.setText("--");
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
		// Paired with activityStop in onStop, so Google Analytics records the span in which this
		// screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
