/*
 * Exposes the SQLite tables through content URIs under one authority. "saudas" maps to BookedSauda
 * and "insurence" to insurence, and each also has a "/#" form that addresses one row by _id. "all"
 * runs a raw SQL statement passed as the selection. Insert, update and delete notify both the
 * given URI and allUri, so cursors registered on either are told of the change. onCreate must run
 * first, because every other method uses dbHelper.
 */
package com.dalvetec.saudamanager.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvetec.saudamanager.db.DatabaseHelper;

public class DBContentProvider extends ContentProvider {

	/**
	 * These are set in the static block at the end of the class from the same constants the
	 * matcher registers, so the row URIs built by insert match its "/#" patterns.
	 */
	public final static Uri saudasUri;
	public final static Uri insurenceUri;
	public final static Uri allUri;
	
	private DatabaseHelper dbHelper;

	/**
	 * These codes only need to be distinct, since they are just what uriMatcher.match returns for
	 * each pattern.
	 */
	private static final int SAUDAS = 1002;
	private static final int SAUDA_ROW = 1003;
	
	private static final int INSURENCY = 1004;
	private static final int INSURENCY_ROW = 1005;
	
	private static final int ALL = 1006;

	private static final String AUTHORITY = "com.dalvetec.sm.authority";
	private static final String SAUDAS_BASE = "saudas";
	private static final String INSURENCE_BASE = "insurence";
	private static final String ALL_ITEMS = "all";

	private static UriMatcher uriMatcher = buildUriMatcher();

	private static UriMatcher buildUriMatcher() {

		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

		matcher.addURI(AUTHORITY, SAUDAS_BASE, SAUDAS);
		matcher.addURI(AUTHORITY, SAUDAS_BASE + "/#", SAUDA_ROW);
		matcher.addURI(AUTHORITY, INSURENCE_BASE, INSURENCY);
		matcher.addURI(AUTHORITY, INSURENCE_BASE + "/#", INSURENCY_ROW);
		matcher.addURI(AUTHORITY, ALL_ITEMS, ALL);
		
		return matcher;

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
	
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rowsDeleted = 0;

		// A URI matching none of these cases, including "all", deletes nothing and returns 0, but
		// both notifications still fire.
		switch (uriMatcher.match(uri)) {
		case SAUDAS:
			rowsDeleted = db.delete("BookedSauda", selection, selectionArgs);
			break;
			
		case SAUDA_ROW:
			// The "#" pattern only matches digits, so saudas/7 yields "_id=7".
			String saudaId = uri.getLastPathSegment();
			// With no selection, the row is addressed by id alone. Otherwise the id is ANDed with
			// the caller's selection, and selectionArgs bind only the caller's placeholders.
			if (TextUtils.isEmpty(selection))
				rowsDeleted = db.delete("BookedSauda", "_id=" + saudaId, null);
			else
				rowsDeleted = db.delete("BookedSauda", "_id=" + saudaId + " and " + selection, selectionArgs);
			break;
			
		case INSURENCY:
			rowsDeleted = db.delete("insurence", selection, selectionArgs);
			break;
			
		case INSURENCY_ROW:
			String insurenceId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				rowsDeleted = db.delete(
						"insurence",
						"_id=" + insurenceId, null);
			else
				rowsDeleted = db
						.delete("insurence",
								"_id="
										+ insurenceId + " and " + selection,
								selectionArgs);
			break;	
			
		}

		// Cursors from the "all" raw query are registered on allUri, so they refresh after writes
		// to either table.
		getContext().getContentResolver().notifyChange(allUri, null);
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {

		String type;
		switch (uriMatcher.match(uri)) {
		case SAUDAS:
			type = "vnd.android.cursor.dir/saudas";
			break;
		case SAUDA_ROW:
			type = "vnd.android.cursor.item/sauda";
			break;
		case INSURENCY:
			type = "vnd.android.cursor.dir/insurences";
			break;
		case INSURENCY_ROW:
			type = "vnd.android.cursor.item/insurence";
			break;
		case ALL:
			type = "vnd.android.cursor.item/custom";
			break;
			
		// Unknown URIs throw here, whereas query, insert, update and delete fall through their
		// switches without throwing.
		default:
			throw new UnsupportedOperationException("URI " + uri
					+ " is not supported.");
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues newValues) {

		// Stays null for any URI other than the two table URIs.
		Uri rowUri = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id;
		
		switch (uriMatcher.match(uri)) {
		
		case SAUDAS:

			//serial id: product followed by its running count
			Cursor cursor = db.rawQuery("SELECT count(*) FROM BookedSauda WHERE Product=?;", new String[] { String.valueOf(newValues.getAsString("Product")) });
			// The count is taken before the insert, so with 3 existing rows for a product "X" the
			// new row gets SerialID "X 4". If no count row comes back, the suffix is "TMP".
			if (null != cursor && cursor.moveToFirst()) {
				newValues.put("SerialID", newValues.getAsString("Product") + " " + (cursor.getInt(0)+1));
			}else{
				newValues.put("SerialID", newValues.getAsString("Product") + " " + "TMP");
			}
			if (cursor != null) cursor.close();
			// SQLiteDatabase.insert returns -1 when the insert fails, and that value goes into the
			// returned row URI unchanged.
			id = db.insert("BookedSauda", null,newValues);

			getContext().getContentResolver().notifyChange(uri, null);
			getContext().getContentResolver().notifyChange(allUri, null);
			rowUri = Uri.parse(saudasUri + "/" + id);
			
			break;
			
		case INSURENCY:
			id = db.insert("insurence", null,
					newValues);

			getContext().getContentResolver().notifyChange(allUri, null);
			getContext().getContentResolver().notifyChange(uri, null);
			
			rowUri = Uri.parse(insurenceUri + "/" + id);
			break;
			
		}

		return rowUri;

		
	}

	@Override
	public boolean onCreate() {
	
		// The helper is only constructed here; each call to the other methods asks it for a
		// database.
		dbHelper = new DatabaseHelper(getContext());
		return true;	
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor ;

		switch (uriMatcher.match(uri)) {
		
		// The id filter is added first, then execution falls into SAUDAS to set the table, so the
		// single-row and whole-table cases share one query path.
		case SAUDA_ROW:
			queryBuilder.appendWhere("_id="+ uri.getLastPathSegment());
			// falls through to set the table
		case SAUDAS:
			queryBuilder.setTables("BookedSauda");
			break;
			
		case INSURENCY_ROW:
			queryBuilder.appendWhere("_id="+ uri.getLastPathSegment());
			// falls through to set the table
		case INSURENCY:
			queryBuilder.setTables("insurence");
			break;
			
		case ALL:
			 // For "all", selection is the whole SQL statement and selectionArgs bind its
			 // placeholders. projection and sortOrder are not used.
			 cursor = db.rawQuery(selection, selectionArgs);
			// the cursor is notified of changes to this uri
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		}

		
		// There is no GROUP BY or HAVING; only the caller's projection, selection and sort order,
		// plus any id filter appended above, shape the query.
		cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// the cursor is notified of changes to this uri
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {


		// Matches the same URI cases as delete, building the same id-plus-selection clause for
		// single-row URIs.
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rowsUpdated = 0;
		switch (uriType) {
		case SAUDAS:
	
			rowsUpdated = db.update("BookedSauda", values, selection, selectionArgs);
			break;
		case SAUDA_ROW:
	
			String saudaId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				rowsUpdated = db.update("BookedSauda", values,
						"_id=" + saudaId, null);
			else
				rowsUpdated = db.update("BookedSauda", values,
						"_id=" + saudaId + " and " + selection,
						selectionArgs);
			break;

		case INSURENCY:
			
			rowsUpdated = db.update("insurence", values, selection, selectionArgs);
			break;
		case INSURENCY_ROW:
	
			String insurenceId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				rowsUpdated = db.update("insurence", values,
						"_id=" + insurenceId, null);
			else
				rowsUpdated = db.update("insurence", values,
						"_id=" + insurenceId + " and " + selection,
						selectionArgs);
			break;
			
		}

		// allUri is notified even when no rows changed or the URI matched no case.
		getContext().getContentResolver().notifyChange(allUri, null);
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsUpdated;
	}

	static {
		// AUTHORITY and the base names are compile-time constants, so these URIs are the same
		// strings the matcher registered.
		saudasUri = Uri.parse("content://" + AUTHORITY + "/" + SAUDAS_BASE);
		insurenceUri = Uri.parse("content://" + AUTHORITY + "/" + INSURENCE_BASE);
		allUri = Uri.parse("content://" + AUTHORITY + "/" + ALL_ITEMS);
	}


}
