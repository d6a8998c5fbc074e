/*
 * The BookedSauda table's column names, seventeen in all, in the order its create statement
 * declares them.
 */
package com.dalvetec.saudamanager.db.tables;

/**
 * Columns of the BookedSauda table.
 */
public class SaudaColumns {

	public static final String[] ALL_COLUMNS = new String[] { "_id", "SerialID", "partyName", "broker", "Product",
			"Quality", "location", "state", "BookedOn", "brokerage1", "brokerage2", "Quantity", "rate", "total",
			"creditDays", "remarks", "is_closed" };
}
