package com.dalvetec.saudamanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates its two tables. Dates are stored as milliseconds.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "saudamanager.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table BookedSauda (_id integer primary key autoincrement, SerialID text,"
				+ " partyName text, broker text, Product text, Quality text, location text, state text,"
				+ " BookedOn integer, brokerage1 real, brokerage2 real, Quantity real, rate real, total real,"
				+ " creditDays integer, remarks text, is_closed integer default 0)");
		db.execSQL("create table insurence (_id integer primary key autoincrement, policy_no text,"
				+ " product text, location text, cls_qty real, cls_amt real, insurance_amt real, balance real,"
				+ " from_date integer, to_date integer, remarks text)");
	}

	/**
	 * Version 1 is the only schema, so there is nothing to upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
