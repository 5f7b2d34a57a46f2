// Stand-in for the native game's helpers: closing the app finishes its activity.
package com.utils.classes;

import android.app.Activity;

public class Utils {
	private static Activity activity;

	public static void sharedUtils(Activity activity) {
		Utils.activity = activity;
	}

	public static void nativeCloseApp() {
		activity.finish();
	}
}
