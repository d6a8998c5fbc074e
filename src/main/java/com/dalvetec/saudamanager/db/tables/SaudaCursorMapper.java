package com.dalvetec.saudamanager.db.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalvetec.saudamanager.model.Sauda;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.saudamanager.types.Quality;
import com.dalvetec.util.DateUtils;
import com.dalvetec.util.NumberUtils;

/**
 * Maps a BookedSauda row to a Sauda and back. company is stored as Product and product as Quality,
 * both by name.
 */
public class SaudaCursorMapper {

	/**
	 * Reads the current row. Unless all is set, columns absent from the cursor are left unset.
	 */
	public static Sauda fromCursor(Cursor cursor, boolean all) {
		Sauda sauda = new Sauda();
		sauda.serialId = CursorValues.string(cursor, "SerialID", all);
		sauda.partyName = CursorValues.string(cursor, "partyName", all);
		sauda.vehicleNo = CursorValues.string(cursor, "broker", all);
		String company = CursorValues.string(cursor, "Product", all);
		sauda.company = (company == null) ? null : Product.valueOf(company);
		String quality = CursorValues.string(cursor, "Quality", all);
		sauda.product = (quality == null) ? null : Quality.valueOf(quality);
		sauda.remarks1 = CursorValues.string(cursor, "location", all);
		sauda.remarks2 = CursorValues.string(cursor, "state", all);
		sauda.date = CursorValues.date(cursor, "BookedOn", all);
		sauda.netWeight = CursorValues.number(cursor, "brokerage1", all);
		sauda.grossWeight = CursorValues.number(cursor, "brokerage2", all);
		sauda.quantity = CursorValues.number(cursor, "Quantity", all);
		sauda.unitRate = CursorValues.number(cursor, "rate", all);
		sauda.amount = CursorValues.number(cursor, "total", all);
		sauda.count = (int) CursorValues.number(cursor, "creditDays", all);
		sauda.note = CursorValues.string(cursor, "remarks", all);
		sauda.closed = CursorValues.number(cursor, "is_closed", all) == 1;
		return sauda;
	}

	public static ContentValues toValues(Sauda sauda) {
		ContentValues values = new ContentValues();
		values.put("SerialID", sauda.serialId);
		values.put("partyName", sauda.partyName);
		values.put("broker", sauda.vehicleNo);
		values.put("Product", sauda.company.name());
		values.put("Quality", sauda.product.name());
		values.put("location", sauda.remarks1);
		values.put("state", sauda.remarks2);
		values.put("BookedOn", (sauda.date == null) ? null : sauda.date.getTime());
		values.put("brokerage1", sauda.netWeight);
		values.put("brokerage2", sauda.grossWeight);
		values.put("Quantity", sauda.quantity);
		values.put("rate", sauda.unitRate);
		values.put("total", sauda.amount);
		values.put("creditDays", sauda.count);
		values.put("remarks", sauda.note);
		values.put("is_closed", sauda.closed ? 1 : 0);
		return values;
	}

	/**
	 * The SMS body of the share button.
	 */
	public static String toShareText(Sauda sauda) {
		return "Sauda " + sauda.serialId + "\nParty: " + sauda.partyName + "\n" + sauda.company + " ("
				+ sauda.product + ")\nQty: " + sauda.quantity + " Quintals\nRate: Rs. "
				+ NumberUtils.formatAmount(sauda.unitRate) + "\nTotal: Rs. " + NumberUtils.formatAmount(sauda.amount)
				+ "\nBooked on: " + DateUtils.formatDateTime(sauda.date);
	}
}
