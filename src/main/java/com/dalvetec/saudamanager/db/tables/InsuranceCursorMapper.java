/*
 * Converts between insurence rows and Insurance objects. fromCursor reads the cursor's current row
 * through CursorValues, and toValues builds the ContentValues for an insert or update. Both use
 * the same column names, so fromCursor reads back what toValues wrote. Product is written by its
 * enum name and read through Product.valueOf. The two dates are written as epoch milliseconds or
 * SQL NULL. toShareText formats an already loaded Insurance as text.
 */
package com.dalvetec.saudamanager.db.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalvetec.saudamanager.model.Insurance;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.util.DateUtils;
import com.dalvetec.util.NumberUtils;

/**
 * Maps an insurence row to an Insurance and back.
 */
public class InsuranceCursorMapper {

	/**
	 * Reads the current row. Unless all is set, columns absent from the cursor are left unset.
	 */
	public static Insurance fromCursor(Cursor cursor, boolean all) {
		Insurance insurance = new Insurance();
		insurance.policyNo = CursorValues.string(cursor, "policy_no", all);
		String product = CursorValues.string(cursor, "product", all);
		// A null product column stays null. A stored name that matches no Product constant makes
		// valueOf throw IllegalArgumentException.
		insurance.product = (product == null) ? null : Product.valueOf(product);
		insurance.location = CursorValues.string(cursor, "location", all);
		// Numeric fields read as 0 when the column is absent from a partial projection, so an
		// unset amount looks the same as a stored zero.
		insurance.clsQuantity = CursorValues.number(cursor, "cls_qty", all);
		insurance.clsAmount = CursorValues.number(cursor, "cls_amt", all);
		insurance.insuranceAmount = CursorValues.number(cursor, "insurance_amt", all);
		insurance.balance = CursorValues.number(cursor, "balance", all);
		// A date is null when its column is SQL NULL or absent; otherwise it is rebuilt from the
		// stored milliseconds.
		insurance.issueDate = CursorValues.date(cursor, "from_date", all);
		insurance.expiryDate = CursorValues.date(cursor, "to_date", all);
		insurance.remarks = CursorValues.string(cursor, "remarks", all);
		return insurance;
	}

	public static ContentValues toValues(Insurance insurance) {
		ContentValues values = new ContentValues();
		values.put("policy_no", insurance.policyNo);
		// product must be set before saving: name() is called with no null check, so a null
		// product throws NullPointerException here. The two dates below may be null.
		values.put("product", insurance.product.name());
		values.put("location", insurance.location);
		values.put("cls_qty", insurance.clsQuantity);
		values.put("cls_amt", insurance.clsAmount);
		values.put("insurance_amt", insurance.insuranceAmount);
		values.put("balance", insurance.balance);
		// A null date is stored as SQL NULL, which fromCursor turns back into null rather than the
		// epoch.
		values.put("from_date", (insurance.issueDate == null) ? null : insurance.issueDate.getTime());
		values.put("to_date", (insurance.expiryDate == null) ? null : insurance.expiryDate.getTime());
		values.put("remarks", insurance.remarks);
		return values;
	}

	/**
	 * The SMS body of the share button.
	 */
	public static String toShareText(Insurance insurance) {
		// Null fields print as "null". The three amounts go through NumberUtils.formatAmount, but
		// clsQuantity prints as a raw float, so 12.5 gives "CLS Qty: 12.5 Quintals".
		return "Insurance No: " + insurance.policyNo + "\nLocation: " + insurance.location + "\nProduct: "
				+ insurance.product + "\nCLS Qty: " + insurance.clsQuantity + " Quintals\nCLS Amount: Rs. "
				+ NumberUtils.formatAmount(insurance.clsAmount) + "\nInsurance Amount: Rs. "
				+ NumberUtils.formatAmount(insurance.insuranceAmount) + "\nBalance: Rs. " + NumberUtils.formatAmount(insurance.balance)
				+ "\nFrom: " + DateUtils.formatDate(insurance.issueDate) + "\nTo: " + DateUtils.formatDate(insurance.expiryDate);
	}
}
