package com.dalvetec.saudamanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drives the app as a user would under Robolectric: starts the launcher, follows started
 * activities, and lets loaders finish between taps.
 */
public final class App {

	/** Starts the manifest's MAIN/LAUNCHER activity and lets its countdown run out. */
	public static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity splash = start(info.activityInfo.name, main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return splash;
	}

	/** Starts the activity that from asked for last, as the system would. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(intent.getComponent().getClassName(), intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(String name, Intent intent) throws Exception {
		T started = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
		idle();
		return started;
	}

	/** Runs the main looper while background loads finish. */
	public static void idle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(View view) {
		view.performClick();
		idle();
	}

	/** The texts of every TextView under view, joined by " | ". */
	public static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String child = texts(group.getChildAt(i));
				if (!child.isEmpty()) {
					text.append(text.length() == 0 ? "" : " | ").append(child);
				}
			}
		}
		return text.toString();
	}

	/** The rows a list shows, each as texts(row), laid out as the screen would. */
	public static String[] rows(ListView list) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = texts(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}
}
