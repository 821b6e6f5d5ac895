/*
 * Starts the app from its launch intent as a command rather than a check: it asserts nothing and
 * prints the launcher class, then the first screen's class and a dump of its content view.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command: runs the launcher under Robolectric on the stand-in server and prints the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {
	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity launcher = start(launch);
		System.out.println("Launcher: " + launcher.getClass().getName());
		// next() returns the activity that the launcher starts after itself.
		Activity first = next();
		System.out.println("First screen: " + first.getClass().getName() + "\n"
				+ dump(first.getWindow().getDecorView().findViewById(android.R.id.content), ""));
	}
}
