/*
 * Prints the activity the launcher hands off to: its class, its action-bar title, the drawer texts
 * and each list row, or the empty-view text when the list has no rows. Nothing is asserted, so a
 * run fails only when a step throws. That happens, for example, when the reached screen is not an
 * ActionBarActivity or lacks the drawer or list.
 */
package com.dalvetec.saudamanager;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.dalvetec.saudamanager.activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric and prints the screen that it reaches. Run with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = App.next(App.launch());
		System.out.println("Activity: " + screen.getClass().getSimpleName());
		System.out.println("Title: " + ((ActionBarActivity) screen).getSupportActionBar().getTitle());
		System.out.println("Drawer: " + App.texts(screen.findViewById(R.id.list_home_menu)));
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		for (String row : App.rows(list)) {
			System.out.println("Row: " + row);
		}
		if (list.getAdapter().isEmpty()) {
			System.out.println("List: " + App.texts(list.getEmptyView()));
		}
	}
}
