package com.dalvetec.saudamanager.db.tables;

import android.database.Cursor;

import java.util.Date;

/**
 * Reads one column by name. With all set a missing column throws; otherwise it reads as null or 0.
 */
class CursorValues {

	private static int index(Cursor cursor, String column, boolean all) {
		return all ? cursor.getColumnIndexOrThrow(column) : cursor.getColumnIndex(column);
	}

	static String string(Cursor cursor, String column, boolean all) {
		int i = index(cursor, column, all);
		return (i < 0) ? null : cursor.getString(i);
	}

	static float number(Cursor cursor, String column, boolean all) {
		int i = index(cursor, column, all);
		return (i < 0) ? 0 : cursor.getFloat(i);
	}

	static Date date(Cursor cursor, String column, boolean all) {
		int i = index(cursor, column, all);
		return (i < 0 || cursor.isNull(i)) ? null : new Date(cursor.getLong(i));
	}
}
