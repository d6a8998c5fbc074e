/*
 * Robolectric tests of the home screen and what it leads to. They cover the launcher hand-off, the
 * drawer and its three screens, exiting on a second back press, the contact button's dial intent
 * and the About item on four detail screens. They also cover the Open Saudas list's filtering,
 * order, tap, add button and long-press edit. Rows are put in through the content resolver with
 * the cursor mappers before launch, so the list's first query already sees them.
 */
package com.dalvetec.saudamanager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.saudamanager.App;
import com.dalvetec.saudamanager.contentprovider.DBContentProvider;
import com.dalvetec.saudamanager.db.tables.InsuranceCursorMapper;
import com.dalvetec.saudamanager.db.tables.SaudaCursorMapper;
import com.dalvetec.saudamanager.fragments.BookedInsuranceListFragment;
import com.dalvetec.saudamanager.fragments.ClosedSaudaListFragment;
import com.dalvetec.saudamanager.model.Insurance;
import com.dalvetec.saudamanager.model.Sauda;
import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.saudamanager.types.Quality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Sets product and quality because toValues calls name() on both; the other fields keep their
	 * defaults. The URI is rebuilt from the insert result's last segment, so id 3 gives saudasUri
	 * + "/3", the same form OpenSaudasFragment builds. That lets equality checks on intent extras
	 * compare like with like.
	 */
	private static Uri insertSauda(String party, long bookedOn, boolean closed) {
		Sauda sauda = new Sauda();
		sauda.partyName = party;
		sauda.product = Product.Kapas;
		sauda.quality = Quality.Super;
		sauda.date = new Date(bookedOn);
		sauda.closed = closed;
		Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(DBContentProvider.saudasUri,
				SaudaCursorMapper.toValues(sauda));
		return Uri.parse(DBContentProvider.saudasUri + "/" + row.getLastPathSegment());
	}

	/**
	 * Clicks the drawer row at position, passing position again as the id. It then idles so the
	 * fragment swap and its loader finish, and runs out the drawer's closing slide.
	 */
	private static void pickDrawerItem(HomeActivity home, int position) {
		ListView menu = (ListView) home.findViewById(R.id.list_home_menu);
		menu.performItemClick(menu.getChildAt(position), position, position);
		App.idle();
		slideDrawer(home);
	}

	/** Runs the drawer's slide to its end, as frames drawn over a second would. */
	private static void slideDrawer(HomeActivity home) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// computeScroll moves the drawer's settling slide on to where the elapsed second puts it,
		// so isDrawerOpen reflects the finished slide.
		home.drawerLayout.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ViewGroup buttonBar(HomeActivity home) {
		// The button bar is taken as the second child of the content frame's parent. The tests use
		// its child 0 to open the drawer and child 1 to dial, so this depends on the layout's
		// child order.
		return (ViewGroup) ((ViewGroup) home.findViewById(R.id.al_content).getParent()).getChildAt(1);
	}

	@Test
	public void launcherOpensHomeAfterItsCountdown() throws Exception {
		Activity splash = App.launch();

		// The three seconds idled in App.launch have already finished the splash and queued
		// HomeActivity as its next started activity.
		assertTrue(splash.isFinishing());
		assertTrue(App.next(splash) instanceof HomeActivity);
	}

	@Test
	public void drawerListsTheThreeScreensAndShowsThePickedOne() throws Exception {
		HomeActivity home = App.next(App.launch());
		ListView menu = (ListView) home.findViewById(R.id.list_home_menu);
		// The drawer's three rows are read in order through their TextViews.
		assertEquals("Open Saudas | Closed Saudas | Insurance", App.texts(menu));
		int[] icons = { R.drawable.open_saudas, R.drawable.closed_sauda, R.drawable.insurance };
		for (int i = 0; i < icons.length; i++) {
			Drawable icon = ((TextView) menu.getChildAt(i)).getCompoundDrawables()[0];
			// Each row's left compound drawable must come from the matching resource, in the same
			// order as the row texts.
			assertEquals(icons[i], shadowOf(icon).getCreatedFromResId());
		}

		App.tap(buttonBar(home).getChildAt(0));
		// The tap only starts the slide; it is run out before the open state is checked.
		slideDrawer(home);
		assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));

		pickDrawerItem(home, 1);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.al_content) instanceof ClosedSaudaListFragment);
		assertEquals("Closed Saudas", home.getSupportActionBar().getTitle());
		pickDrawerItem(home, 2);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.al_content) instanceof BookedInsuranceListFragment);
		assertEquals("Insurance", home.getSupportActionBar().getTitle());
		// Picking an item also closes the drawer, which pickDrawerItem's final slide lets finish.
		assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void backTwiceWithinFiveSecondsExits() throws Exception {
		HomeActivity home = App.next(App.launch());

		// The first back press only shows the toast and keeps the activity. The second comes
		// straight after, well within the five seconds, and finishes it.
		home.onBackPressed();
		assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void contactDialsTheNumber() throws Exception {
		HomeActivity home = App.next(App.launch());

		App.tap(buttonBar(home).getChildAt(1));
		Intent dial = shadowOf(home).getNextStartedActivity();
		// ACTION_DIAL opens the dialler with the number filled in and places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:+910000000000"), dial.getData());
	}

	@Test
	public void aboutOpensFromEachScreenThatOffersIt() throws Exception {
		// A stored sauda and a stored policy give the two detail screens a real row to load from
		// their URI extras. The policy sets product because toValues calls name() on it.
		Uri sauda = insertSauda("Ram", 1000, false);
		Insurance insurance = new Insurance();
		insurance.product = Product.Oil;
		Uri policy = Uri.parse(DBContentProvider.insurenceUri + "/" + RuntimeEnvironment.getApplication()
				.getContentResolver().insert(DBContentProvider.insurenceUri, InsuranceCursorMapper.toValues(insurance))
				.getLastPathSegment());
		Intent[] screens = {
				new Intent(RuntimeEnvironment.getApplication(), BookMySaudaActivity.class),
				new Intent(RuntimeEnvironment.getApplication(), AddInsuranceActivity.class),
				new Intent(RuntimeEnvironment.getApplication(), SaudaDetailsActivity.class).putExtra("Sauda_info", sauda),
				new Intent(RuntimeEnvironment.getApplication(), ViewInsuranceActivity.class).putExtra("insurance_info", policy) };
		// Each screen is started directly, without the launcher. Its About menu item must start
		// AboutActivity.
		for (Intent screen : screens) {
			Activity activity = App.start(screen.getComponent().getClassName(), screen);
			shadowOf(activity).clickMenuItem(R.id.action_about);
			assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void openSaudasListsOpenOnesNewestFirstAndOpensThem() throws Exception {
		// Booking times of 1000, 2000 and 3000 ms. The closed row is dropped by "is_closed = 0",
		// and BookedOn DESC puts New Party (3000) above Old Party (1000).
		insertSauda("Old Party", 1000, false);
		insertSauda("Closed Party", 2000, true);
		Uri newest = insertSauda("New Party", 3000, false);
		HomeActivity home = App.next(App.launch());
		ListView list = (ListView) home.findViewById(android.R.id.list);

		assertEquals("Open Saudas", home.getSupportActionBar().getTitle());
		String[] rows = App.rows(list);
		assertEquals(2, rows.length);
		assertTrue(rows[0], rows[0].contains("New Party"));
		assertTrue(rows[1], rows[1].contains("Old Party"));

		// The adapter's item id is passed as a real tap would pass it, so the details extra must
		// equal the newest row's URI.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		assertEquals(newest, shadowOf(home).getNextStartedActivity().getParcelableExtra("Sauda_info"));

		App.tap(home.findViewById(R.id.btn_add_new_sauda));
		assertEquals(BookMySaudaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The long press goes through the fragment's registered context menu. It appears as the
		// latest dialog, whose item 0 is Edit.
		assertTrue(list.getChildAt(0).performLongClick());
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(BookMySaudaActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(newest, edit.getParcelableExtra("info"));
		assertTrue(edit.getBooleanExtra("action", false));
	}
}
