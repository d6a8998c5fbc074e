/*
 * Converts between BookedSauda rows and Sauda objects. fromCursor reads the cursor's current row
 * through CursorValues, and toValues builds ContentValues for an insert or update. The booking
 * date is written as epoch milliseconds, the closed flag as 1 or 0 and creditDays as an integer.
 * fromCursor decodes each of these the way toValues encodes it. toShareText builds the short text
 * used for sharing a booking.
 */
package com.dalvetec.saudamanager.db.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalvetec.saudamanager.model.Sauda;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.saudamanager.types.Quality;
import com.dalvetec.util.DateUtils;
import com.dalvetec.util.NumberUtils;

/**
 * Maps a BookedSauda row to a Sauda and back. Product and Quality are stored by name.
 */
public class SaudaCursorMapper {

	/**
	 * Reads the current row. Unless all is set, columns absent from the cursor are left unset.
	 */
	public static Sauda fromCursor(Cursor cursor, boolean all) {
		Sauda sauda = new Sauda();
		sauda.serialId = CursorValues.string(cursor, "SerialID", all);
		sauda.partyName = CursorValues.string(cursor, "partyName", all);
		sauda.broker = CursorValues.string(cursor, "broker", all);
		String product = CursorValues.string(cursor, "Product", all);
		// A null Product column stays null. A name that matches no constant makes valueOf throw
		// IllegalArgumentException, and the same holds for Quality below.
		sauda.product = (product == null) ? null : Product.valueOf(product);
		String quality = CursorValues.string(cursor, "Quality", all);
		sauda.quality = (quality == null) ? null : Quality.valueOf(quality);
		sauda.location = CursorValues.string(cursor, "location", all);
		sauda.state = CursorValues.string(cursor, "state", all);
		// BookedOn is null when SQL NULL or absent; otherwise it is rebuilt from milliseconds,
		// which OpenSaudasFragment also sorts on.
		sauda.date = CursorValues.date(cursor, "BookedOn", all);
		sauda.brokerage1 = CursorValues.number(cursor, "brokerage1", all);
		sauda.brokerage2 = CursorValues.number(cursor, "brokerage2", all);
		sauda.quantity = CursorValues.number(cursor, "Quantity", all);
		sauda.unitRate = CursorValues.number(cursor, "rate", all);
		sauda.amount = CursorValues.number(cursor, "total", all);
		// creditDays goes through the float reader and is cast back to int, so a stored 30 returns
		// as 30, and an absent column gives 0.
		sauda.creditDays = (int) CursorValues.number(cursor, "creditDays", all);
		sauda.remarks = CursorValues.string(cursor, "remarks", all);
		// Only a stored 1 counts as closed. A stored 0, an absent column or a NULL read through
		// getFloat all come back as open.
		sauda.closed = CursorValues.number(cursor, "is_closed", all) == 1;
		return sauda;
	}

	public static ContentValues toValues(Sauda sauda) {
		ContentValues values = new ContentValues();
		values.put("SerialID", sauda.serialId);
		values.put("partyName", sauda.partyName);
		values.put("broker", sauda.broker);
		// product and quality must both be non-null: name() is called without a guard, so either
		// one missing throws NullPointerException.
		values.put("Product", sauda.product.name());
		values.put("Quality", sauda.quality.name());
		values.put("location", sauda.location);
		values.put("state", sauda.state);
		// A null booking date is stored as SQL NULL. Such a row sorts by SQLite's NULL ordering
		// under "BookedOn DESC".
		values.put("BookedOn", (sauda.date == null) ? null : sauda.date.getTime());
		values.put("brokerage1", sauda.brokerage1);
		values.put("brokerage2", sauda.brokerage2);
		values.put("Quantity", sauda.quantity);
		values.put("rate", sauda.unitRate);
		values.put("total", sauda.amount);
		values.put("creditDays", sauda.creditDays);
		values.put("remarks", sauda.remarks);
		// Writing exactly 0 for open is what the "is_closed = 0" selection in OpenSaudasFragment
		// matches.
		values.put("is_closed", sauda.closed ? 1 : 0);
		return values;
	}

	/**
	 * The SMS body of the share button.
	 */
	public static String toShareText(Sauda sauda) {
		// This uses formatDateTime, so the booking time is included, unlike the insurance text,
		// which shows dates only. Product and Quality print through their toString.
		return "Sauda " + sauda.serialId + "\nParty: " + sauda.partyName + "\n" + sauda.product + " ("
				+ sauda.quality + ")\nQty: " + sauda.quantity + " Quintals\nRate: Rs. "
				+ NumberUtils.formatAmount(sauda.unitRate) + "\nTotal: Rs. " + NumberUtils.formatAmount(sauda.amount)
				+ "\nBooked on: " + DateUtils.formatDateTime(sauda.date);
	}
}
