/*
 * Robolectric tests of the insurance screens. They cover the list reached through the drawer's
 * third item, search by location, the add and edit form and its validation, deleting from the list
 * and from the view screen, and the view screen's SMS share. insurance() builds every row with the
 * same amounts, remarks and a from date ten days back, so tests vary only the policy number,
 * product, location and days to expiry. stored() reads a row back through the provider to check
 * what was saved. day() works from the current date, so the expected texts move with the day the
 * tests run.
 */
package com.dalvetec.saudamanager.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvetec.saudamanager.App;
import com.dalvetec.saudamanager.contentprovider.DBContentProvider;
import com.dalvetec.saudamanager.db.tables.InsuranceCursorMapper;
import com.dalvetec.saudamanager.model.Insurance;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InsuranceScreensTest {

	@Test
	public void listShowsUnexpiredSoonestFirstWithLabelColourAndCode() throws Exception {
		insert("P-40", Product.Bales, "Pune", 40);
		insert("P-0", Product.Kapas, "Akola", 0);
		insert("P-old", Product.Seed, "Wardha", -1);
		insert("P-10", Product.Cotton, "Nagpur", 10);
		ListView list = list(insuranceList());
		assertArrayEquals(new String[] { "K | No: P-0 | Exp.  Today | Akola | Rs. 3,800.00",
				"Ct | No: P-10 | Exp. in 10 days | Nagpur | Rs. 3,800.00",
				"B | No: P-40 | Exp.  next month | Pune | Rs. 3,800.00" }, App.rows(list));
		// The expected date colours follow the same order: today, ten days, then next month.
		int[] colours = { Color.RED, Color.rgb(0xff, 0x80, 0), Color.BLUE };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(colours[i], ((TextView) row.findViewById(R.id.txt_date)).getCurrentTextColor());
		}
	}

	@Test
	public void searchFiltersByLocationAndBackOrCloseRestoresList() throws Exception {
		insert("P-1", Product.Kapas, "Pune East", 0);
		insert("P-2", Product.Oil, "Nagpur", 4);
		insert("P-3", Product.Lint, "Old Pune", 5);
		HomeActivity home = insuranceList();
		SearchView search = (SearchView) home.findViewById(R.id.action_search);
		search(search, "pune");
		assertArrayEquals(new String[] { "P-1", "P-3" }, policies(home));
		// While a search is shown, loader 3 is gone and the list is a fixed result. So P-9,
		// inserted now, stays hidden until the search ends.
		assertNull(home.getSupportLoaderManager().getLoader(3));
		insert("P-9", Product.Seed, "Wardha", 9);
		App.idle();
		assertArrayEquals(new String[] { "P-1", "P-3" }, policies(home));
		home.onBackPressed();
		App.idle();
		// Back ends the search and the full list returns with P-9. The following insert then shows
		// up on its own, so live loading has resumed.
		assertArrayEquals(new String[] { "P-1", "P-2", "P-3", "P-9" }, policies(home));
		insert("P-4", Product.Cake, "Beed", 6);
		App.idle();
		// The order is by expiry, not by policy text: P-4 expires in 6 days and so sits before P-9
		// at 9.
		assertArrayEquals(new String[] { "P-1", "P-2", "P-3", "P-4", "P-9" }, policies(home));
		search(search, "nag");
		assertArrayEquals(new String[] { "P-2" }, policies(home));
		// With the query emptied first, the close button restores the full list just as back did.
		search.setQuery("", false);
		App.tap(search.findViewById(R.id.search_close_btn));
		assertArrayEquals(new String[] { "P-1", "P-2", "P-3", "P-4", "P-9" }, policies(home));
	}

	@Test
	public void saveShowsErrorForEachMissingRequiredField() throws Exception {
		HomeActivity home = insuranceList();
		shadowOf(home).clickMenuItem(R.id.action_add);
		AddInsuranceActivity form = App.next(home);
		App.tap(button(form, "Save"));
		assertEquals("Please enter policy no.", edit(form, R.id.edt_policy_no).getError());
		assertEquals("Please select Location", edit(form, R.id.edt_location).getError());
		assertEquals("Please select To date", edit(form, R.id.btn_to_date).getError());
		edit(form, R.id.edt_policy_no).setText("P-9");
		edit(form, R.id.edt_location).setText("Akola");
		App.tap(button(form, "Save"));
		assertNull(edit(form, R.id.edt_policy_no).getError());
		assertNull(edit(form, R.id.edt_location).getError());
		assertEquals("Please select To date", edit(form, R.id.btn_to_date).getError());
		assertFalse(form.isFinishing());
		assertEquals(0, list(home).getAdapter().getCount());
	}

	@Test
	public void addThroughFormSavesAndListsRow() throws Exception {
		HomeActivity home = insuranceList();
		// The insurance list's add button has the same id as the Open Saudas one, and here it
		// opens the insurance form.
		App.tap(home.findViewById(R.id.btn_add_new_sauda));
		AddInsuranceActivity form = App.next(home);
		edit(form, R.id.edt_policy_no).setText("P-77");
		((Spinner) form.findViewById(R.id.spn_product)).setSelection(Product.Cake.ordinal());
		edit(form, R.id.edt_location).setText("Jalna");
		edit(form, R.id.edt_cls_qty).setText("12.5");
		edit(form, R.id.edt_cls_amt).setText("1200");
		edit(form, R.id.edt_insurence_amt).setText("5000");
		// Focus enters and then leaves the insurance amount field; afterwards the balance shows
		// 5000 - 1200 = 3800 as "Rs. 3,800.00".
		edit(form, R.id.edt_insurence_amt).requestFocus();
		edit(form, R.id.edt_remarks).requestFocus();
		assertEquals("Rs. 3,800.00", ((TextView) form.findViewById(R.id.txt_balance)).getText().toString());
		// pick returns the text the date field shows after the picker's choice.
		assertEquals(DateUtils.formatDate(day(-3)), pick(form, R.id.btn_from_date, day(-3)));
		assertEquals(DateUtils.formatDate(day(20)), pick(form, R.id.btn_to_date, day(20)));
		App.tap(button(form, "Save"));
		assertEquals("Insurance saved", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// Cake shows as "Ck", and a to date 20 days ahead reads "Exp. in 20 days".
		assertArrayEquals(new String[] { "Ck | No: P-77 | Exp. in 20 days | Jalna | Rs. 3,800.00" },
				App.rows(list(home)));
		// The stored from date equals day(-3), which is local midnight, so the picker adds no time
		// of day.
		assertEquals(day(-3), stored(list(home).getAdapter().getItemId(0)).issueDate);
	}

	@Test
	public void editRestoresFieldsAndSaveUpdatesRow() throws Exception {
		long id = insert("P-5", Product.Seed, "Latur", 8);
		HomeActivity home = insuranceList();
		// Context menu item 0 on the only row opens the form in edit mode for that row.
		longPress(list(home), 0, 0);
		AddInsuranceActivity form = App.next(home);
		assertEquals("P-5", edit(form, R.id.edt_policy_no).getText().toString());
		assertEquals(Product.Seed.ordinal(), ((Spinner) form.findViewById(R.id.spn_product)).getSelectedItemPosition());
		assertEquals("Latur", edit(form, R.id.edt_location).getText().toString());
		assertEquals("12.5", edit(form, R.id.edt_cls_qty).getText().toString());
		// Amounts are shown through float formatting, so the stored 1200 comes back as "1200.0"
		// while 12.5 stays "12.5".
		assertEquals("1200.0", edit(form, R.id.edt_cls_amt).getText().toString());
		assertEquals("5000.0", edit(form, R.id.edt_insurence_amt).getText().toString());
		assertEquals(DateUtils.formatDate(day(-10)), edit(form, R.id.btn_from_date).getText().toString());
		assertEquals(DateUtils.formatDate(day(8)), edit(form, R.id.btn_to_date).getText().toString());
		assertEquals("Godown 4", edit(form, R.id.edt_remarks).getText().toString());
		edit(form, R.id.edt_location).setText("Beed");
		App.tap(button(form, "Save"));
		assertEquals("Insurance updated successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		Insurance saved = stored(id);
		assertEquals("Beed", saved.location);
		assertEquals(1200f, saved.clsAmount, 0);
		assertEquals(5000f, saved.insuranceAmount, 0);
		// Changing only the location keeps the amounts and the 3800 balance, and the row is
		// updated in place instead of added.
		assertEquals(3800f, saved.balance, 0);
		assertArrayEquals(new String[] { "P-5" }, policies(home));
	}

	@Test
	public void deleteFromListAsksAndOnlyYesDeletes() throws Exception {
		insert("P-1", Product.Kapas, "Pune", 3);
		insert("P-2", Product.Oil, "Akola", 6);
		HomeActivity home = insuranceList();
		// The rows are P-1 (3 days) and P-2 (6 days), so row 1 is P-2. Menu item 1 is the delete
		// entry, which asks first.
		longPress(list(home), 1, 1);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertArrayEquals(new String[] { "P-1", "P-2" }, policies(home));
		longPress(list(home), 1, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		// The list's toast ends in "!" but the view screen's does not, so each text is checked
		// exactly.
		assertEquals("Insurance Deleted Successfully!", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "P-1" }, policies(home));
	}

	@Test
	public void deleteFromViewScreenAsksAndOnlyYesDeletes() throws Exception {
		insert("P-1", Product.Kapas, "Pune", 3);
		HomeActivity home = insuranceList();
		ListView list = list(home);
		// A null view still carries the row id, and the list uses that id to open the view screen.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		ViewInsuranceActivity view = App.next(home);
		shadowOf(view).clickMenuItem(R.id.action_delete);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(view.isFinishing());
		assertArrayEquals(new String[] { "P-1" }, policies(home));
		shadowOf(view).clickMenuItem(R.id.action_delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Insurance Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isFinishing());
		assertEquals(0, list.getAdapter().getCount());
		// Reopening the view screen for the deleted row's URI: tapping share there starts no
		// activity.
		ViewInsuranceActivity gone = App.start(ViewInsuranceActivity.class.getName(), view.getIntent());
		App.tap(gone.findViewById(R.id.btn_share));
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void viewShowsEveryFieldAndSharesBySms() throws Exception {
		insert("P-0", Product.Bales, "Amravati", 30);
		Insurance record = insurance("P-7", Product.Muddy, "Jalgaon", 12);
		long id = insert(record);
		HomeActivity home = insuranceList();
		// P-7 expires in 12 days and P-0 in 30, so P-7 is row 0. The click passes P-7's id anyway.
		list(home).performItemClick(null, 0, id);
		ViewInsuranceActivity view = App.next(home);
		// Every text on the screen is read in layout order: policy, location, product, quantity,
		// three amounts, the two dates and the remarks.
		assertEquals("P-7 | Jalgaon | Muddy | 12.5 Quintals | Rs. 1,200.00 | Rs. 5,000.00 | Rs. 3,800.00 | "
				+ DateUtils.formatDate(day(-10)) + " | " + DateUtils.formatDate(day(12)) + " | Godown 4",
				App.texts(view.findViewById(android.R.id.content)));
		App.tap(view.findViewById(R.id.btn_share));
		// The SMS body must equal InsuranceCursorMapper.toShareText of the inserted record, tying
		// the screen to the mapper's format.
		assertEquals(InsuranceCursorMapper.toShareText(record),
				shadowOf(view).getNextStartedActivity().getStringExtra("sms_body"));
	}

	private static HomeActivity insuranceList() throws Exception {
		HomeActivity home = App.next(App.launch());
		ListView drawer = (ListView) home.findViewById(R.id.list_home_menu);
		// Drawer item 2 is Insurance. A fresh row view is passed because the click only needs some
		// view to hand on.
		drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 0);
		App.idle();
		return home;
	}

	private static ListView list(Activity home) {
		return (ListView) home.findViewById(android.R.id.list);
	}

	/**
	 * Each shown row's policy is read back through the provider by its adapter id, so order and
	 * membership are checked without depending on the row layout.
	 */
	private static String[] policies(Activity home) {
		ListView list = list(home);
		String[] policies = new String[list.getAdapter().getCount()];
		for (int i = 0; i < policies.length; i++) {
			policies[i] = stored(list.getAdapter().getItemId(i)).policyNo;
		}
		return policies;
	}

	private static void search(SearchView search, String text) {
		// The search button expands the SearchView before the query is submitted, and idling lets
		// the filtered load finish.
		App.tap(search.findViewById(R.id.search_button));
		search.setQuery(text, true);
		App.idle();
	}

	private static void longPress(ListView list, int position, int menuPosition) {
		// rows lays the list out first, so getChildAt(position) has a child to long-press.
		App.rows(list);
		list.getChildAt(position).performLongClick();
		// The context menu appears as the latest AlertDialog, and its list holds the menu entries
		// in order.
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		menu.performItemClick(null, menuPosition, 0);
		App.idle();
	}

	private static void answer(int button) {
		App.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
	}

	private static String pick(Activity form, int field, Date date) {
		App.tap(form.findViewById(field));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Date.getYear() counts years from 1900, hence the addition; getMonth() is already
		// zero-based as updateDate expects.
		picker.updateDate(date.getYear() + 1900, date.getMonth(), date.getDate());
		App.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		return edit(form, field).getText().toString();
	}

	private static EditText edit(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	private static View button(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private static Date day(int offset) {
		Calendar c = Calendar.getInstance();
		// Calendar is lenient, so an offset past the month's end rolls over, for example day 30 +
		// 5 into the next month. The time is set to local midnight so these dates compare equal
		// with stored ones.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + offset, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * The amounts agree with the balance (5000 - 1200 = 3800), matching what the form computes
	 * when a user enters them.
	 */
	private static Insurance insurance(String policy, Product product, String location, int days) {
		Insurance i = new Insurance();
		i.policyNo = policy;
		i.product = product;
		i.location = location;
		i.clsQuantity = 12.5f;
		i.clsAmount = 1200;
		i.insuranceAmount = 5000;
		i.balance = 3800;
		i.issueDate = day(-10);
		i.expiryDate = day(days);
		i.remarks = "Godown 4";
		return i;
	}

	private static long insert(String policy, Product product, String location, int days) {
		return insert(insurance(policy, product, location, days));
	}

	private static long insert(Insurance insurance) {
		Uri row = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(DBContentProvider.insurenceUri, InsuranceCursorMapper.toValues(insurance));
		// The provider returns the new row's URI; its last segment is the numeric _id that other
		// helpers append again.
		return Long.parseLong(row.getLastPathSegment());
	}

	private static Insurance stored(long id) {
		// Passing all as true makes fromCursor throw on any missing column instead of reading it
		// as null or 0. The try block closes the cursor afterwards.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse(DBContentProvider.insurenceUri + "/" + id), null, null, null, null)) {
			assertTrue(c.moveToFirst());
			return InsuranceCursorMapper.fromCursor(c, true);
		}
	}
}
