/*
 * Lists closed saudas, newest booking first, with a footer total of all closed amounts, and lets
 * the user search by party name and open a sauda's details. The full list loads under loader id 2
 * and a search under id 1; onCreateLoader picks the query from the args, and each result goes to
 * the shared adapter through bindCursor, which also recomputes the total. searchOpened is set by
 * the search click listener and cleared on close or back; while it is set, back returns to the
 * full list and onStart does not reload it.
 */
package com.dalvetec.saudamanager.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.saudamanager.activities.HomeActivity;
import com.dalvetec.saudamanager.activities.R;
import com.dalvetec.saudamanager.activities.SaudaDetailsActivity;
import com.dalvetec.saudamanager.adapters.SaudaAdapter;
import com.dalvetec.saudamanager.contentprovider.DBContentProvider;
import com.dalvetec.saudamanager.db.DatabaseHelper;
import com.dalvetec.util.NumberUtils;

public class ClosedSaudaListFragment extends Fragment implements
		LoaderCallbacks, OnQueryTextListener, OnItemClickListener,
		BackHandlingFragment {

	/**
	 * Only these columns are fetched, so rows handed to the adapter carry nothing else.
	 */
	static String[] PROJECTION = new String[] { "_id", "SerialID",
			"partyName", "Product", "Quality", "BookedOn", "Quantity",
			"total" };
	
	/**
	 * Bundle key for the submitted party-name pattern; onCreateLoader tests for it to choose the
	 * filtered query.
	 */
	private static final String partyNameKey = null;
	private ListView listView;
	private SaudaAdapter adapter;
	private SearchView searchView;
	private TextView bottomInfo;
	boolean searchOpened = false;
	
	/**
	 * Unlike the insurance list there is no context menu or add button; bottomInfo holds the
	 * closed-sauda total.
	 */
	private void setupViews(View view) {
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		adapter = new SaudaAdapter(getActivity(), null, false);
		bottomInfo = (TextView) view.findViewById(R.id.txt_bottom_info); 
		listView.setAdapter(adapter);
		view.setOnKeyListener(new ClosedSaudaBackKeyListener(this));
	}

	private void loadClosedSaudas() {
		// initLoader reuses loader 2 when it already exists, so calling this from each onStart
		// does not rerun the query.
		getActivity().getSupportLoaderManager().initLoader(2, null, this);
	}
	
	/**
	 * Ends the search loader (id 1), so it cannot refill the list later; restartLoader then runs a
	 * fresh unfiltered query, which drops any search result on screen.
	 */
	final void reloadLoader() {
		getActivity().getSupportLoaderManager().destroyLoader(1);
		getActivity().getSupportLoaderManager().restartLoader(2, null, this);
	}
	
	/**
	 * Runs its own query through the database helper, outside the loader, so the total covers
	 * every closed sauda even while a search narrows the list.
	 */
	private void updateTotal() {
		SQLiteDatabase db = null;
		try {
			db = new DatabaseHelper(getActivity()).getReadableDatabase();
			String query = "select sum(total) from BookedSauda where is_closed = 1 ;";
			Cursor cur = db.rawQuery(query, null);
			// With no closed rows, SUM gives NULL and getFloat reads 0.
			if (cur != null && cur.getCount() != 0 && cur.moveToFirst()) {
				float total = cur.getFloat(0);
				bottomInfo.setText("Total : Rs. " + NumberUtils.formatAmount(total));
			}
			cur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			bottomInfo.setText("Total : Rs. --");
		}
	}
	
	public void bindCursor(Loader loader, Cursor cursor) {
		adapter.swapCursor(cursor);
		// The total is refreshed on every load result, full list or search.
		updateTotal();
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called and the search view to exist.
		setHasOptionsMenu(true);
	}
	
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		String selection;
		String selectionArgs[] = null;
		String order = null;
		// Only search args contain partyNameKey; loader 2 gets null args and takes the full
		// branch. Searches sort by name, the full list newest first.
		if (args != null && args.containsKey(partyNameKey)) {
			selection = "is_closed = 1 AND partyName like ? ";
			selectionArgs = new String[] { args.getString(partyNameKey) };
			order = "partyName ASC ";
		} else {
			selection = "is_closed = 1 ";
			order = "BookedOn DESC ";
		}
		return new CursorLoader(getActivity(), DBContentProvider.saudasUri, PROJECTION,
				selection, selectionArgs, order);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.closed_sauda_list, menu);
		final MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setOnSearchClickListener(new ClosedSaudaSearchClickListener(this));
		searchView.setOnCloseListener(new ClosedSaudaSearchCloseListener(this));
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("Party Name");
        searchView.setOnQueryTextListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_closed_sauda_list, container, false);
		setupViews(view);
		return view;
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, final View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), SaudaDetailsActivity.class);
		// Passes the row uri, e.g. saudasUri + "/12" for id 12, under "Sauda_info".
		i.putExtra("Sauda_info", Uri.parse(DBContentProvider.saudasUri + "/"
				+ id));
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
		// Clears the adapter's cursor before the loader closes it.
		adapter.swapCursor(null);
	}
	
	@Override
	public boolean onQueryTextChange(String newText) {
		// False leaves typing to the search view; filtering waits for submit.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if (!TextUtils.isEmpty(query)) {
			Bundle args = new Bundle(1);
			// e.g. "sha" becomes "%sha%", so LIKE matches any party name containing it.
			args.putString(partyNameKey, "%" + query + "%");
			// Search results load under loader id 1, the full list under id 2; both feed the same
			// adapter, so the full list loader is ended until the search closes.
			getActivity().getSupportLoaderManager().destroyLoader(2);
			getActivity().getSupportLoaderManager().restartLoader(1, args, this);
		}
		// True marks the submit as handled, so the search view does not send its own search
		// intent.
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((HomeActivity)getActivity()).setActionBarTitle("Closed Saudas");
		// While search is open, its own loader keeps the list; the full list comes back on close.
		if (!searchOpened) {
			loadClosedSaudas();
		}
	}
	
}
