/*
 * Main screen with a navigation drawer whose list picks which fragment fills the content area,
 * plus action-bar handling and a double-press back exit. initViews wires the drawer and its
 * toggle, onCreate shows the first fragment on a fresh start, and HomeItemClickListener calls
 * showFragment on each pick. A cursor loader reads open, closed and insurance counts through the
 * content provider, and readCounts parses them. A back press goes first to the current fragment
 * when it is a BackHandlingFragment, then to a static timestamp shared by every instance.
 */
package com.dalvetec.saudamanager.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvetec.saudamanager.adapters.MenuAdapter;
import com.dalvetec.saudamanager.contentprovider.DBContentProvider;
import com.dalvetec.saudamanager.fragments.BackHandlingFragment;
import com.dalvetec.saudamanager.fragments.BookedInsuranceListFragment;
import com.dalvetec.saudamanager.fragments.ClosedSaudaListFragment;
import com.dalvetec.saudamanager.fragments.OpenSaudasFragment;
import com.google.analytics.tracking.android.EasyTracker;

public class HomeActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Static, so it outlives one activity instance; 0 means no recent back press, and both
	 * onResume and a confirmed exit restore it.
	 */
	private static long lastBackPressedTime;
	private ListView menuList;
	private ActionBarDrawerToggle drawerToggle;

	DrawerLayout drawerLayout;

	/**
	 * Created at field initialisation so it exists before initViews attaches it to the menu list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new HomeItemClickListener(this);

	private void initViews() {

		menuList = (ListView) findViewById(R.id.list_home_menu);
		drawerLayout = (DrawerLayout) findViewById(R.id.dl_home_layout);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		menuList.setOnItemClickListener(itemClickListener);

		// The toggle animates the drawer indicator and, through onOptionsItemSelected, lets the
		// home button open and close the drawer.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
		drawerLayout.setDrawerListener(drawerToggle);

		menuList.setAdapter(new MenuAdapter(this));
	}

	/**
	 * Maps a drawer position to a new fragment and swaps it into R.id.al_content; only positions 0
	 * to 2 have a fragment, and replace drops the one shown before.
	 */
	void showFragment(int position) {

		Fragment fragmentInstance = null;

		switch (position) {
		case 0:
			fragmentInstance = new OpenSaudasFragment();
			break;
		case 1:
			fragmentInstance = new ClosedSaudaListFragment();
			break;
		case 2:
			fragmentInstance = new BookedInsuranceListFragment();
			break;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.al_content, fragmentInstance);
		transaction.commit();
	}

	/**
	 * Walks the rows in the order of the union in onCreateLoader and reads each count from column
	 * 1. For example, rows (open_saudas,3), (closed_saudas,1) and (insurance,2) give 3, 1 and 2.
	 */
	public void readCounts(Loader<Cursor> loader, Cursor cursor) {

		try {
			cursor.moveToFirst();
			int openSaudaCount = 0;
			int closedSaudaCount = 0;
			int insuranceCount = 0;

			openSaudaCount = cursor.getInt(1);
			cursor.moveToNext();

			closedSaudaCount = cursor.getInt(1);
			cursor.moveToNext();

			insuranceCount = cursor.getInt(1);
		} catch (Exception ex) {
			// a missing or short cursor is ignored
		}
	}

	public void setActionBarTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	public void btnContact(View view) {

		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:+910000000000"));
		startActivity(intent);
	}

	public void btnMenu(View view) {

		// Gravity.START picks the drawer on the layout's start edge, so it follows right-to-left
		// layouts.
		drawerLayout.openDrawer(Gravity.START);
	}

	@Override
	public void onBackPressed() {

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.al_content);

		// The fragment gets the first chance. The exit check runs only when the fragment is
		// missing, is of another type, or returns false.
		if ((fragment == null) || !(fragment instanceof BackHandlingFragment)
				|| !((BackHandlingFragment) fragment).onBackPressed()) {
			// Two presses within 5000 ms exit. A first press at time t stores t and shows the
			// toast; a second press before t + 5000 resets the stamp and lets the activity finish
			// as usual. A press after that window just starts a new window.
			if ((HomeActivity.lastBackPressedTime + 5000) > System.currentTimeMillis()) {
				HomeActivity.lastBackPressedTime = 0;
				super.onBackPressed();
			} else {
				Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
				HomeActivity.lastBackPressedTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Keeps the drawer indicator correct after rotation or other configuration changes the
		// activity handles itself.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_base);

		initViews();

		// On recreation the fragment manager restores the earlier fragment, so the first fragment
		// is added only on a fresh start, with the matching menu row checked.
		if (savedInstanceState == null) {

			showFragment(0);
			menuList.setItemChecked(0, true);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// The whole union query is passed as the selection for DBContentProvider.allUri with no
		// projection; readCounts depends on the row order it produces.
		return new CursorLoader(this, DBContentProvider.allUri, null,
				"select 'open_saudas', count(*) from bookedSauda where is_closed=0 union all"
						+ " select 'closed_saudas',count(*) from bookedSauda where is_closed=1"
						+ " union all select 'insurance',count(*) from insurence", null, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.base_sauda, menu);
		return false;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		readCounts(loader, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Lets the toggle consume the home button first, so the button opens or closes the drawer
		// instead of reaching the switch.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		case R.id.action_about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			// Slide-in transition for the about screen, applied right after startActivity so it
			// takes effect for that launch.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Syncing after the state restore in onCreate makes the indicator match whether the drawer
		// is open.
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each return to the foreground needs two fresh presses to exit.
		HomeActivity.lastBackPressedTime = 0;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the start and stop of this screen to Google Analytics through EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
