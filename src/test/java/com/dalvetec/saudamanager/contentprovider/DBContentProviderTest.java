/*
 * Tests the content provider through the application's ContentResolver. It checks insert, query,
 * update, delete and getType on the sauda and insurance URIs, plus the raw-SQL URI. Rows go in
 * through the cursor mappers' toValues and come back through fromCursor, so each round trip also
 * covers the column mapping. The serial and row-count checks expect an empty table at the start of
 * each test.
 */
package com.dalvetec.saudamanager.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dalvetec.saudamanager.db.tables.InsuranceColumns;
import com.dalvetec.saudamanager.db.tables.InsuranceCursorMapper;
import com.dalvetec.saudamanager.db.tables.SaudaColumns;
import com.dalvetec.saudamanager.db.tables.SaudaCursorMapper;
import com.dalvetec.saudamanager.model.Insurance;
import com.dalvetec.saudamanager.model.Sauda;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.saudamanager.types.Quality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The provider as the manifest registers it, reached through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class DBContentProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * The broker is derived from the party so that the read-back test can tell rows apart.
	 */
	private static Sauda sauda(String party, Product product) {
		Sauda sauda = new Sauda();
		sauda.partyName = party;
		sauda.broker = "Broker " + party;
		sauda.product = product;
		sauda.quality = Quality.Best;
		sauda.location = "Rajkot";
		sauda.state = "Gujarat";
		sauda.date = new Date(1700000000000L);
		sauda.brokerage1 = 1.5f;
		sauda.brokerage2 = 0.5f;
		sauda.quantity = 400;
		sauda.unitRate = 2.5f;
		sauda.amount = 1000;
		sauda.creditDays = 7;
		sauda.remarks = "first lot";
		return sauda;
	}

	private Sauda read(Uri uri) {
		Cursor cursor = resolver.query(uri, SaudaColumns.ALL_COLUMNS, null, null, null);
		// Fails the test if the URI matches no row, before any mapping is tried.
		assertTrue(cursor.moveToFirst());
		Sauda sauda = SaudaCursorMapper.fromCursor(cursor, true);
		cursor.close();
		return sauda;
	}

	/**
	 * Builds the single-row URI from the id segment of an inserted URI.
	 */
	private Uri rowUri(Uri inserted) {
		return Uri.parse(DBContentProvider.saudasUri + "/" + inserted.getLastPathSegment());
	}

	/**
	 * Serials count separately per product: two Kapas inserts get 1 and 2, and the following Seed
	 * insert starts again at 1.
	 */
	@Test
	public void insertGivesSerialsCountedPerProductAndKeepsEveryField() {
		Uri first = resolver.insert(DBContentProvider.saudasUri, SaudaCursorMapper.toValues(sauda("Ram", Product.Kapas)));
		Uri second = resolver.insert(DBContentProvider.saudasUri, SaudaCursorMapper.toValues(sauda("Shyam", Product.Kapas)));
		Uri third = resolver.insert(DBContentProvider.saudasUri, SaudaCursorMapper.toValues(sauda("Mohan", Product.Seed)));

		assertEquals("Kapas 1", read(rowUri(first)).serialId);
		assertEquals("Kapas 2", read(rowUri(second)).serialId);
		Sauda seed = read(rowUri(third));
		assertEquals("Seed 1", seed.serialId);
		assertEquals("Mohan", seed.partyName);
		assertEquals("Broker Mohan", seed.broker);
		assertEquals(Product.Seed, seed.product);
		assertEquals(Quality.Best, seed.quality);
		assertEquals("Rajkot", seed.location);
		assertEquals("Gujarat", seed.state);
		assertEquals(new Date(1700000000000L), seed.date);
		assertEquals(1.5f, seed.brokerage1, 0);
		assertEquals(0.5f, seed.brokerage2, 0);
		assertEquals(400f, seed.quantity, 0);
		assertEquals(2.5f, seed.unitRate, 0);
		assertEquals(1000f, seed.amount, 0);
		assertEquals(7, seed.creditDays);
		assertEquals("first lot", seed.remarks);
		assertFalse(seed.closed);
	}

	@Test
	public void updateAndDeleteByRowUriTouchOneRow() {
		resolver.insert(DBContentProvider.saudasUri, SaudaCursorMapper.toValues(sauda("Ram", Product.Kapas)));
		Uri row = rowUri(resolver.insert(DBContentProvider.saudasUri, SaudaCursorMapper.toValues(sauda("Shyam", Product.Oil))));
		ContentValues closed = new ContentValues();
		// Sets only the closed column, so the update touches no other field.
		closed.put("is_closed", 1);

		// The row URI limits update and delete to one row. After deleting the second insert, one
		// of the two rows is left.
		assertEquals(1, resolver.update(row, closed, null, null));
		assertTrue(read(row).closed);
		assertEquals(1, resolver.delete(row, null, null));
		Cursor left = resolver.query(DBContentProvider.saudasUri, SaudaColumns.ALL_COLUMNS, null, null, null);
		assertEquals(1, left.getCount());
		left.close();
	}

	@Test
	public void getTypeNamesEachUriAndRefusesOthers() {
		assertEquals("vnd.android.cursor.dir/saudas", resolver.getType(DBContentProvider.saudasUri));
		assertEquals("vnd.android.cursor.item/sauda", resolver.getType(Uri.parse(DBContentProvider.saudasUri + "/3")));
		assertEquals("vnd.android.cursor.dir/insurences", resolver.getType(DBContentProvider.insurenceUri));
		assertEquals("vnd.android.cursor.item/insurence", resolver.getType(Uri.parse(DBContentProvider.insurenceUri + "/3")));
		// The raw-SQL URI reports a custom item type.
		assertEquals("vnd.android.cursor.item/custom", resolver.getType(DBContentProvider.allUri));
		try {
			// A path under the same authority that no pattern matches throws, and its message says
			// the URI is not supported.
			resolver.getType(Uri.parse("content://com.dalvetec.sm.authority/other"));
			fail();
		} catch (UnsupportedOperationException expected) {
			assertTrue(expected.getMessage().contains("is not supported"));
		}
	}

	@Test
	public void allUriRunsItsRawSql() {
		resolver.insert(DBContentProvider.saudasUri, SaudaCursorMapper.toValues(sauda("Ram", Product.Kapas)));
		resolver.insert(DBContentProvider.saudasUri, SaudaCursorMapper.toValues(sauda("Shyam", Product.Seed)));
		// On this URI the selection is run as the whole SQL statement and the selection args are
		// bound into it. Of the two rows only one is Seed, so the count is 1.
		Cursor cursor = resolver.query(DBContentProvider.allUri, null,
				"select count(*) from BookedSauda where Product = ?", new String[] { "Seed" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(1, cursor.getInt(0));
		cursor.close();
	}

	@Test
	public void insuranceRoundTripKeepsItsDates() {
		Insurance insurance = new Insurance();
		insurance.policyNo = "P-77";
		insurance.product = Product.Bales;
		insurance.location = "Surat";
		insurance.clsAmount = 1200;
		insurance.insuranceAmount = 5000;
		insurance.balance = 3800;
		insurance.issueDate = new Date(1700000000000L);
		insurance.expiryDate = new Date(1800000000000L);
		Uri row = resolver.insert(DBContentProvider.insurenceUri, InsuranceCursorMapper.toValues(insurance));

		Cursor cursor = resolver.query(Uri.parse(DBContentProvider.insurenceUri + "/" + row.getLastPathSegment()),
				InsuranceColumns.ALL_COLUMNS, null, null, null);
		assertTrue(cursor.moveToFirst());
		Insurance read = InsuranceCursorMapper.fromCursor(cursor, true);
		cursor.close();
		assertEquals("P-77", read.policyNo);
		assertEquals(Product.Bales, read.product);
		// Both dates must read back equal to the Date objects stored, checked together with the
		// policy number, product and balance.
		assertEquals(new Date(1700000000000L), read.issueDate);
		assertEquals(new Date(1800000000000L), read.expiryDate);
		assertEquals(3800f, read.balance, 0);
	}
}
