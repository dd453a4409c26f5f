/*
 * Launches the app's launcher activity under Robolectric and prints its view tree; ScenerTest uses
 * launch to get a fresh screen before each test.
 */
package com.example.cam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and prints what its screen
 * shows: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the launcher activity that the manifest names, through the package's launch intent. */
	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when the manifest names no launcher activity, and
		// getComponent on the next line would then fail.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Throws ClassNotFoundException when the named class can't be loaded, and
		// ClassCastException when it is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start, postCreate, resume and visible, so its
		// views are laid out and its handlers are attached.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void start() throws ClassNotFoundException {
		Activity activity = launch();
		System.out.println(activity.getClass().getName() + ", action bar showing: "
				+ activity.getActionBar().isShowing());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Views without an id print no name.
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
		// Prints depth-first, with two more spaces of indent for each level of nesting.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
