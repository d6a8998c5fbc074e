/*
 * Drives the booking, editing, details and closed-list screens through Robolectric and checks what
 * they show, save and toast. Each test starts on the home screen reached from the launcher. It
 * seeds rows straight into the content provider with insert, then opens screens by tapping
 * buttons, list rows or drawer entries, and answers the dialogs that appear. It reads results back
 * from view texts, field errors, toasts and provider queries. The list helpers locate rows by
 * position, so the insert order and dates decide which row each tap reaches.
 */
package com.dalvetec.saudamanager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvetec.saudamanager.App;
import com.dalvetec.saudamanager.contentprovider.DBContentProvider;
import com.dalvetec.saudamanager.db.tables.SaudaColumns;
import com.dalvetec.saudamanager.db.tables.SaudaCursorMapper;
import com.dalvetec.saudamanager.model.Sauda;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.saudamanager.types.Quality;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SaudaScreensTest {

	/**
	 * Calendar months are zero-based, so the second argument is the third month; the details test
	 * expects this instant in its formatted date string.
	 */
	private static final Date BOOKED = new GregorianCalendar(2024, 2, 5, 15, 45).getTime();
	private HomeActivity home;

	@Before
	public void startFromLauncher() throws Exception {
		// App.next is given the activity App.launch returns and yields the HomeActivity it
		// started; every helper below reads from this field.
		home = App.next(App.launch());
	}

	@Test
	public void bookingNeedsPartyQuantityAndRate() throws Exception {
		BookMySaudaActivity form = openForm();
		int[] required = { R.id.edt_party_name, R.id.edt_qty, R.id.edt_rate };
		String[] errors = { "Please add Party Name", "Please add Quantity", "Please add Rate" };
		// Saving the untouched form must raise all three errors together, in field order.
		App.tap(button(form, "Save"));
		assertEquals(Arrays.asList(errors), Arrays.asList(error(form, required[0]), error(form, required[1]),
				error(form, required[2])));
		// Each pass blanks one field and fills the other two with "7". For example, with missing =
		// 1 only the quantity field is empty, so only "Please add Quantity" may remain and the
		// other two errors must now be null.
		for (int missing = 0; missing < 3; missing++) {
			for (int id : required) {
				field(form, id).setText(id == required[missing] ? "" : "7");
			}
			App.tap(button(form, "Save"));
			for (int i = 0; i < 3; i++) {
				assertEquals(i == missing ? errors[i] : null, error(form, required[i]));
			}
		}
		// After all the failed saves the form is still open and the provider holds no rows.
		assertFalse(form.isFinishing());
		assertEquals(0, count());
	}

	@Test
	public void bookingShowsTotalSavesAndListsWithSerial() throws Exception {
		BookMySaudaActivity form = openForm();
		field(form, R.id.edt_party_name).setText("Ram Traders");
		((Spinner) form.findViewById(R.id.spn_product)).setSelection(2);
		((Spinner) form.findViewById(R.id.spn_quality)).setSelection(1);
		EditText qty = field(form, R.id.edt_qty), rate = field(form, R.id.edt_rate);
		// Focus moves field by field as a user would. The total is still "--" while the rate field
		// has focus, and it only shows once focus has moved on to the credit days field.
		qty.requestFocus();
		qty.setText("400");
		rate.requestFocus();
		assertEquals("--", text(form, R.id.txt_tot));
		rate.setText("2.5");
		field(form, R.id.edt_credit_days).requestFocus();
		// 400 × 2.5 = 1000, shown as "Rs. 1,000.00".
		assertEquals("Rs. 1,000.00", text(form, R.id.txt_tot));
		App.tap(button(form, "Save"));
		assertEquals("Sauda saved", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		String[] rows = App.rows(list());
		assertEquals(1, rows.length);
		// The row is split by " | ". The serial "Bales 1" is the first Bales row, and the middle
		// column is not checked.
		assertTrue(rows[0], rows[0].startsWith("B | Bales 1 | "));
		assertTrue(rows[0], rows[0].endsWith(" | Ram Traders | (Best) | 400.0 QTL | Rs.1,000.00"));
	}

	@Test
	public void editRestoresEveryFieldAndUpdatesTheSameRow() throws Exception {
		long id = insert(sauda("Ram Traders", 1000f, BOOKED, false));
		BookMySaudaActivity form = openEdit();
		// The whole form is checked in view order as one string, so a missing or reordered field
		// fails the test.
		assertEquals("Ram Traders | Mohan | Cotton | Best | Rajkot | Gujarat | 1.5 | 0.75 | 400.0 | 2.5 | Rs. 1,000.00"
				+ " | 30 | Urgent | Save | Clear", App.texts(form.findViewById(android.R.id.content)));
		field(form, R.id.edt_party_name).setText("Shyam & Sons");
		field(form, R.id.edt_rate).setText("3");
		((Spinner) form.findViewById(R.id.spn_product)).setSelection(1);
		((Spinner) form.findViewById(R.id.spn_state)).setSelection(4);
		App.tap(button(form, "Save"));
		assertEquals("Sauda updated successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		assertEquals(1, count());
		Sauda saved = read(id);
		// The serial id and the booking date are kept even though the product changed. The amount
		// becomes 400 × 3 = 1200 from the new rate.
		assertEquals("Cotton 1", saved.serialId);
		assertEquals(BOOKED, saved.date);
		assertEquals("Shyam & Sons Seed Maharashtra 1200.0",
				saved.partyName + " " + saved.product + " " + saved.state + " " + saved.amount);
	}

	@Test
	public void clearEmptiesTheTextFieldsOnly() throws Exception {
		insert(sauda("Ram Traders", 1000f, BOOKED, false));
		BookMySaudaActivity form = openEdit();
		App.tap(button(form, "Clear"));
		// Only the spinner selections and the two buttons remain, so the text fields and the total
		// have all been emptied.
		assertEquals("Cotton | Best | Gujarat | Save | Clear", App.texts(form.findViewById(android.R.id.content)));
	}

	@Test
	public void detailsShowEveryFieldFormatted() throws Exception {
		insert(sauda("Ram Traders", 1000f, BOOKED, false));
		SaudaDetailsActivity details = tapRow(0);
		assertEquals("Ram Traders | Cotton 1 | Mohan | Cotton | Best | Rajkot | Gujarat | 05 Mar 24 03:45 PM | 1.50 %"
				+ " | 0.75 % | 400.0 Quintals | Rs. 1,000.00 | Rs. 2.50 | 30 Days | Urgent | Mark Closed",
				App.texts(details.findViewById(android.R.id.content)));
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_mark_closed).getVisibility());
	}

	@Test
	public void closingMovesTheSaudaToClosedSaudas() throws Exception {
		Sauda sauda = sauda("Ram Traders", 1000f, BOOKED, false);
		// One credit day checks the singular "1 Day" on the closed details screen.
		sauda.creditDays = 1;
		long id = insert(sauda);
		SaudaDetailsActivity details = tapRow(0);
		App.tap(details.findViewById(R.id.btn_mark_closed));
		// Answering no must leave the details open and the row still open.
		answer(false);
		assertFalse(details.isFinishing() || read(id).closed);
		App.tap(details.findViewById(R.id.btn_mark_closed));
		answer(true);
		assertEquals("Sauda Closed Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		// Closing removes the row from the open list, and drawer entry 1 then shows it among the
		// closed saudas.
		assertEquals(0, App.rows(list()).length);
		drawer(1);
		assertEquals("[Ram Traders]", parties());
		SaudaDetailsActivity closed = tapRow(0);
		// The details of a closed sauda hide the close button.
		assertEquals(View.GONE, closed.findViewById(R.id.btn_mark_closed).getVisibility());
		assertEquals("1 Day", text(closed, R.id.txt_details_sauda_creditdays));
	}

	@Test
	public void deleteFromDetailsMenuAsksFirst() throws Exception {
		long id = insert(sauda("Ram Traders", 1000f, BOOKED, false));
		SaudaDetailsActivity details = tapRow(0);
		// The delete menu item goes through the same confirm dialog, and "no" keeps the row.
		shadowOf(details).clickMenuItem(R.id.action_delete);
		answer(false);
		assertFalse(details.isFinishing());
		assertEquals("[Ram Traders]", parties());
		shadowOf(details).clickMenuItem(R.id.action_delete);
		answer(true);
		assertEquals("Sauda Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		assertNull(read(id));
		assertEquals("[]", parties());
		// The details screen is reopened with the deleted row's intent. Tapping share then must
		// not start any activity.
		SaudaDetailsActivity gone = App.start(SaudaDetailsActivity.class.getName(), details.getIntent());
		App.tap(gone.findViewById(R.id.btn_share));
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void shareSendsTheSaudaAsSmsBody() throws Exception {
		long id = insert(sauda("Ram Traders", 1000f, BOOKED, false));
		SaudaDetailsActivity details = tapRow(0);
		App.tap(details.findViewById(R.id.btn_share));
		// The SMS body must equal what SaudaCursorMapper builds from the stored row.
		assertEquals(SaudaCursorMapper.toShareText(read(id)),
				shadowOf(details).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void closedSaudasListTotalAndSearch() throws Exception {
		// Dated one day (86400000 ms) before BOOKED, so it lists after Suresh. The open "Open
		// Party" row is left out of the closed list and its total: 1000.50 + 250.25 = 1250.75.
		insert(sauda("Ramesh Traders", 1000.50f, new Date(BOOKED.getTime() - 86400000L), true));
		insert(sauda("Suresh & Co", 250.25f, BOOKED, true));
		insert(sauda("Open Party", 99f, BOOKED, false));
		drawer(1);
		assertEquals("[Suresh & Co, Ramesh Traders]", parties());
		assertEquals("Total : Rs. 1,250.75", text(home, R.id.txt_bottom_info));
		View screen = home.getSupportFragmentManager().findFragmentById(R.id.al_content).getView();
		// The fragment view takes focus so that the back key reaches the screen, which answers
		// with the exit toast.
		screen.setFocusableInTouchMode(true);
		assertTrue(screen.requestFocus());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
		SearchView search = (SearchView) find(home.getWindow().getDecorView(), v -> v instanceof SearchView);
		App.tap(search.findViewById(R.id.search_button));
		// The search matches "mesh" inside "Ramesh Traders". The total line stays 1,250.75 even
		// though only one row is shown.
		search.setQuery("mesh", true);
		App.idle();
		assertEquals("[Ramesh Traders]", parties());
		assertEquals("Total : Rs. 1,250.75", text(home, R.id.txt_bottom_info));
		// The filter survives a stop and restart of the activity, and onBackPressed then clears
		// it.
		home.onStop();
		App.idle();
		home.onStart();
		App.idle();
		assertEquals("[Ramesh Traders]", parties());
		home.onBackPressed();
		App.idle();
		assertEquals("[Suresh & Co, Ramesh Traders]", parties());
		// A row inserted one second after BOOKED shows at the top without any further action on
		// the screen.
		insert(sauda("Naresh", 10f, new Date(BOOKED.getTime() + 1000L), true));
		assertEquals("[Naresh, Suresh & Co, Ramesh Traders]", parties());
		App.tap(search.findViewById(R.id.search_button));
		search.setQuery("suresh", true);
		App.idle();
		assertEquals("[Suresh & Co]", parties());
		// Two taps on the close button are needed here before the full list returns.
		App.tap(search.findViewById(R.id.search_close_btn));
		App.tap(search.findViewById(R.id.search_close_btn));
		assertEquals("[Naresh, Suresh & Co, Ramesh Traders]", parties());
	}

	/**
	 * Opens the booking form from the home button and returns the activity it started.
	 */
	private BookMySaudaActivity openForm() throws Exception {
		App.tap(home.findViewById(R.id.btn_add_new_sauda));
		return App.next(home);
	}

	/**
	 * Opens the edit form for the first row: a long click opens a dialog whose first item is
	 * chosen. App.rows is called only for its effect before getChildAt, and its texts are not
	 * used.
	 */
	private BookMySaudaActivity openEdit() throws Exception {
		ListView list = list();
		App.rows(list);
		assertTrue(list.getChildAt(0).performLongClick());
		App.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		App.idle();
		return App.next(home);
	}

	/**
	 * The row id passed on comes from the list adapter, as a real click would supply.
	 */
	private <T extends Activity> T tapRow(int position) throws Exception {
		ListView list = list();
		App.rows(list);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return App.next(home);
	}

	/**
	 * Switches the home screen through the drawer menu. The test treats position 1 as the closed
	 * saudas list.
	 */
	private void drawer(int position) {
		ListView menu = (ListView) home.findViewById(R.id.list_home_menu);
		App.rows(menu);
		menu.performItemClick(menu.getChildAt(position), position, 0);
		App.idle();
	}

	private ListView list() {
		return (ListView) home.findViewById(android.R.id.list);
	}

	/**
	 * Reduces each row to its party name, the fourth " | " column. For example, "B | Bales 1 | … |
	 * Ram Traders | …" yields "Ram Traders".
	 */
	private String parties() {
		String[] rows = App.rows(list());
		for (int i = 0; i < rows.length; i++) {
			rows[i] = rows[i].split(" \\| ")[3];
		}
		return Arrays.toString(rows);
	}

	/**
	 * Answers whichever dialog was shown last, then lets queued work run so that its effects can
	 * be asserted.
	 */
	private static void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog()
				.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		App.idle();
	}

	/**
	 * Every field except the party, amount, date and closed flag is fixed, so the screens'
	 * expected strings can spell them out.
	 */
	private static Sauda sauda(String party, float amount, Date date, boolean closed) {
		Sauda s = new Sauda();
		s.partyName = party;
		s.broker = "Mohan";
		s.product = Product.Cotton;
		s.quality = Quality.Best;
		s.location = "Rajkot";
		s.state = "Gujarat";
		s.brokerage1 = 1.5f;
		s.brokerage2 = 0.75f;
		s.quantity = 400;
		s.unitRate = 2.5f;
		s.amount = amount;
		s.creditDays = 30;
		s.remarks = "Urgent";
		s.date = date;
		s.closed = closed;
		return s;
	}

	private long insert(Sauda sauda) {
		Uri uri = home.getContentResolver().insert(DBContentProvider.saudasUri, SaudaCursorMapper.toValues(sauda));
		App.idle();
		// The new row id is the last segment of the URI the provider returns.
		return Long.parseLong(uri.getLastPathSegment());
	}

	private Sauda read(long id) {
		try (Cursor c = home.getContentResolver().query(Uri.parse(DBContentProvider.saudasUri + "/" + id),
				SaudaColumns.ALL_COLUMNS, null, null, null)) {
			// Returns null when the id matches no row; the delete test relies on this.
			return c.moveToFirst() ? SaudaCursorMapper.fromCursor(c, true) : null;
		}
	}

	private int count() {
		try (Cursor c = home.getContentResolver().query(DBContentProvider.saudasUri, null, null, null, null)) {
			return c.getCount();
		}
	}

	private static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gives null when the field has no error, matching the nulls the validation test expects.
	 */
	private static String error(Activity activity, int id) {
		CharSequence error = field(activity, id).getError();
		return error == null ? null : error.toString();
	}

	private static View button(Activity activity, String label) {
		return find(activity.getWindow().getDecorView(),
				v -> v instanceof Button && label.equals(((Button) v).getText().toString()));
	}

	/**
	 * Searches depth first in child order and returns the first view that matches, or null when
	 * none does; the button helper matches exact label text.
	 */
	private static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
