/*
 * Drawer list click handler for HomeActivity. It swaps in the fragment for the clicked position,
 * then closes the drawer so the new content is visible.
 */
package com.dalvetec.saudamanager.activities;

import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

	final HomeActivity activity;

	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		activity.showFragment(position);
		activity.drawerLayout.closeDrawers();
	}
}
