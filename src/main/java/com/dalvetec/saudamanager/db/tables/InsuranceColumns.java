/*
 * The insurence table's column names, in the order its create statement declares them.
 */
package com.dalvetec.saudamanager.db.tables;

/**
 * Columns of the insurence table.
 */
public class InsuranceColumns {

	public static final String[] ALL_COLUMNS = new String[] { "_id", "policy_no", "product", "location", "cls_qty",
			"cls_amt", "insurance_amt", "balance", "from_date", "to_date", "remarks" };
}
