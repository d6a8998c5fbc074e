/*
 * Shows bookings whose is_closed is 0 in a ListView. The list is backed by a SaudaAdapter that
 * CursorLoader id 0 feeds from the provider's sauda URI, sorted by BookedOn descending.
 * onCreateView builds the list and adapter, and onStart then starts the loader, whose callbacks
 * swap cursors into the adapter. A tap opens SaudaDetailsActivity with the row's URI. The add
 * button opens a blank BookMySaudaActivity through OpenSaudasAddClickListener. The context menu's
 * Edit item opens BookMySaudaActivity for the pressed row. Each of these screen changes plays the
 * push-left animation pair.
 */
package com.dalvetec.saudamanager.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.dalvetec.saudamanager.activities.BookMySaudaActivity;
import com.dalvetec.saudamanager.activities.HomeActivity;
import com.dalvetec.saudamanager.activities.R;
import com.dalvetec.saudamanager.activities.SaudaDetailsActivity;
import com.dalvetec.saudamanager.adapters.SaudaAdapter;
import com.dalvetec.saudamanager.contentprovider.DBContentProvider;

/**
 * Lists open saudas, newest booking first, with an add button and a long-press edit menu.
 */
public class OpenSaudasFragment extends Fragment implements LoaderCallbacks, OnItemClickListener {

	/**
	 * Both fields are set in setupViews, so they are null until onCreateView has run.
	 */
	private ListView listView;
	private SaudaAdapter adapter;

	private void setupViews(View view) {
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		// The adapter starts with no cursor and shows the empty view until onLoadFinished supplies
		// rows.
		adapter = new SaudaAdapter(getActivity(), null, false);
		listView.setAdapter(adapter);
		Button btn = (Button) view.findViewById(R.id.btn_add_new_sauda);
		btn.setOnClickListener(new OpenSaudasAddClickListener(this));
		// Registering the list makes a long press call onCreateContextMenu with the list as the
		// view. That is the case it checks for.
		registerForContextMenu(listView);
	}

	/**
	 * Loader id 0 holds the open sauda list.
	 */
	private void loadOpenSaudas() {
		// The activity's LoaderManager is used, so id 0 is shared across the fragments the
		// activity hosts. initLoader reuses a loader already registered under that id instead of
		// starting a fresh one.
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
	}

	final void openBookSauda() {
		Intent intent = new Intent(getActivity(), BookMySaudaActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The adapter supplies the _id at the pressed position, and it is appended to the sauda
		// URI, so _id 7 gives saudasUri + "/7".
		Uri uri = Uri.parse(DBContentProvider.saudasUri + "/" + adapter.getItemId(info.position));
		switch (item.getItemId()) {
		// onCreateContextMenu gives the Edit item this same id, so the two numbers must stay
		// equal.
		case 2546: // Edit
			Intent i = new Intent(getActivity(), BookMySaudaActivity.class);
			i.putExtra("info", uri);
			// The extra "action" set to true opens the booking screen in edit mode for the given URI.
			i.putExtra("action", true);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		default:
			// Items this switch does not know fall through to the default handling.
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only a long press on the list gets the Edit item.
		if (v == listView) {
			menu.setHeaderTitle("Action");
			menu.add(0, 2546, 0, "Edit");
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// This borrows ClosedSaudaListFragment's projection, so changing that array also changes
		// the columns this list's cursor carries.
		return new CursorLoader(getActivity(), DBContentProvider.saudasUri, ClosedSaudaListFragment.PROJECTION,
				"is_closed = 0 ", null, "BookedOn DESC ");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_open_saudas, container, false);
		setupViews(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, final View view, int position, long id) {
		Intent i = new Intent(getActivity(), SaudaDetailsActivity.class);
		// Here id is the row's _id passed by the ListView, not its position, so the URI points at
		// the tapped row.
		i.putExtra("Sauda_info", Uri.parse(DBContentProvider.saudasUri + "/" + id));
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// swapCursor does not close the old cursor; the loader owns its cursors and closes them
		// itself.
		adapter.swapCursor((Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Clearing the cursor before the loader closes it keeps the adapter from reading a closed
		// cursor.
		adapter.swapCursor(null);
	}

	@Override
	public void onStart() {
		super.onStart();
		((HomeActivity) getActivity()).setActionBarTitle("Open Saudas");
		// This starts in onStart, so coming back to the screen reattaches to loader 0 and shows
		// current rows.
		loadOpenSaudas();
	}

}
