/*
 * Lists current insurances, soonest to expire first, and lets the user search them by location,
 * open one, add one, or edit and delete one from a long-press menu. The full list loads under
 * loader id 3 and a search under id 1; onCreateLoader picks the query from the args, and both
 * results reach the one adapter through onLoadFinished and bindCursor. searchOpened is set by the
 * search click listener and cleared on close or back, and while it is set, back returns to the
 * full list instead of leaving.
 */
package com.dalvetec.saudamanager.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.dalvetec.saudamanager.activities.AddInsuranceActivity;
import com.dalvetec.saudamanager.activities.HomeActivity;
import com.dalvetec.saudamanager.activities.R;
import com.dalvetec.saudamanager.activities.ViewInsuranceActivity;
import com.dalvetec.saudamanager.adapters.InsuranceAdapter;
import com.dalvetec.saudamanager.contentprovider.DBContentProvider;
import com.dalvetec.saudamanager.db.tables.InsuranceColumns;

import java.util.Date;

public class BookedInsuranceListFragment extends Fragment implements
		LoaderCallbacks, OnQueryTextListener, OnItemClickListener,
		BackHandlingFragment {

	/**
	 * Bundle key under which a submitted search stores its LIKE pattern; onCreateLoader tests for
	 * it.
	 */
	private static final String locationKey = null;
	private ListView listView;
	private InsuranceAdapter adapter;
	private SearchView searchView;
	boolean searchOpened = false;

	/**
	 * Asks before deleting the row at uri; setCancelable(false) means the dialog can only be left
	 * through Yes, which deletes, or No.
	 */
	private void confirmDelete(Uri uri) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.app_name));
		alert.setMessage("Are you sure want to delete Sauda!")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new InsuranceDeleteConfirmListener(this, uri))
				.setNegativeButton("No",
						new InsuranceDeleteCancelListener(this));
		final AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * The adapter starts with no cursor and gets one when a loader finishes; registering the list
	 * enables the long-press menu.
	 */
	private void setupViews(View view) {
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		adapter = new InsuranceAdapter(getActivity(), null, false);
		listView.setAdapter(adapter);
		Button btn = (Button) view.findViewById(R.id.btn_add_new_sauda);
		btn.setOnClickListener(new BookedInsuranceAddClickListener(this));
		registerForContextMenu(listView);
		view.setOnKeyListener(new BookedInsuranceBackKeyListener(this));
	}

	private void loadInsurances() {
		// initLoader reuses loader 3 if it already exists, so a recreated activity keeps its
		// result instead of querying again.
		getActivity().getSupportLoaderManager().initLoader(3, null, this);
	}

	/**
	 * Ends the search loader (id 1) and restarts loader 3 with no args, which onCreateLoader turns
	 * into the unfiltered query.
	 */
	final void reloadLoader() {
		getActivity().getSupportLoaderManager().destroyLoader(1);
		getActivity().getSupportLoaderManager().restartLoader(3, null, this);
	}

	final void openAddInsurance() {
		Intent intent = new Intent(getActivity(), AddInsuranceActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * swapCursor does not close the old cursor; the loader owns the cursors it delivers and closes
	 * them itself.
	 */
	public void bindCursor(Loader loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public boolean onBackPressed() {
		// leave search mode and show the full list again
		if (searchOpened) {
			reloadLoader();
			searchView.onActionViewCollapsed();
			searchOpened = false;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadInsurances();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The menu info gives the long-pressed position and the adapter maps it to a row id, e.g.
		// id 42 gives insurenceUri + "/42".
		long id = adapter.getItemId(info.position);
		Uri uri = Uri
				.parse(DBContentProvider.insurenceUri + "/" + id);
		// Both ids match the items added in onCreateContextMenu; any other item goes to the
		// superclass.
		switch (item.getItemId()) {
		case 2546: // Edit
			// Edit reuses the add screen; the row uri under "info" and a true "action" extra set
			// it apart from openAddInsurance, which passes neither.
			Intent i = new Intent(getActivity(), AddInsuranceActivity.class);
			i.putExtra("info", uri);
			i.putExtra("action", true);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			return true;
		case 8965: // Delete
			confirmDelete(uri);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called, so neither the search view nor the
		// add action would exist.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v == listView) {
			menu.setHeaderTitle("Action");
			menu.add(0, 2546, 0, "Edit");
			menu.add(0, 8965, 0, "Delete");
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		String selection;
		String selectionArgs[] = null;
		Date today = new Date();
		// Midnight at the start of today in local time. The full list and a search keep insurances
		// whose to_date is on or after it, soonest to expire first.
		Date startOfToday = new Date(today.getYear(), today.getMonth(),
				today.getDate());
		// Only a search passes args holding locationKey; loader 3 gets null args and so the plain
		// cutoff query. The loader id itself is not read.
		if (args != null && args.containsKey(locationKey)) {
			selection = "location like ? AND to_date >= " + startOfToday.getTime();
			selectionArgs = new String[] { args.getString(locationKey) };
		} else {
			selection = "to_date >= " + startOfToday.getTime();
		}
		// The cutoff is inlined as epoch milliseconds, so to_date has to be stored in the same
		// unit for the comparison to hold.
		return new CursorLoader(getActivity(),
				DBContentProvider.insurenceUri,
				InsuranceColumns.ALL_COLUMNS, selection, selectionArgs,
				"to_date ASC ");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.booked_sauda_list, menu);
		final MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setOnSearchClickListener(new BookedInsuranceSearchClickListener(this));
		searchView.setOnCloseListener(new BookedInsuranceSearchCloseListener(this));
		searchView.setSubmitButtonEnabled(true);
		searchView.setQueryHint("Party Name");
		searchView.setOnQueryTextListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_insurence_list,
				container, false);
		setupViews(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, final View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), ViewInsuranceActivity.class);
		i.putExtra("insurance_info", Uri.parse(DBContentProvider.insurenceUri
				+ "/" + id));
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		bindCursor(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's reference before the loader closes its cursor, so the list never
		// reads a closed cursor.
		adapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			openAddInsurance();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if (!TextUtils.isEmpty(query)) {
			Bundle args = new Bundle(1);
			// The query is wrapped in % so LIKE matches it anywhere in the location, e.g. "ram"
			// becomes "%ram%".
			args.putString(locationKey, "%" + query + "%");
			// Search results load under loader id 1, the full list under id 3; both feed the same
			// adapter, so the full list loader is ended until the search closes.
			getActivity().getSupportLoaderManager().destroyLoader(3);
			getActivity().getSupportLoaderManager().restartLoader(
					1, args, this);
		}
		// True marks the submit as handled, so the search view does not fire its default search
		// intent.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		((HomeActivity) getActivity()).setActionBarTitle("Insurance");
	}

}
