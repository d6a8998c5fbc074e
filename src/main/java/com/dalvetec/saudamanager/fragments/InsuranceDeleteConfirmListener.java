/*
 * Handles Yes in the delete confirmation: deletes the insurance row at the given uri through the
 * content resolver and reports the outcome in a toast.
 */
package com.dalvetec.saudamanager.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

class InsuranceDeleteConfirmListener implements DialogInterface.OnClickListener {

	final BookedInsuranceListFragment fragment;
	private final Uri uri;

	InsuranceDeleteConfirmListener(BookedInsuranceListFragment fragment,
			Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		final int affected = fragment.getActivity().getContentResolver()
				.delete(uri, null, null);
		// Exactly one deleted row counts as success; zero, or more than one, shows the failure
		// toast.
		if (affected == 1) {
			Toast.makeText(fragment.getActivity(),
					"Insurance Deleted Successfully!", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(fragment.getActivity(), "Unable to Delete Insurance",
					Toast.LENGTH_SHORT).show();
		}
	}

}
