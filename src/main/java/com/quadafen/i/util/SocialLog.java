package com.quadafen.i.util;

import android.util.Log;

/**
 * Wrapper for Log that doesn't output anything unless loggable. <br/>
 * Default level is {@link Log#INFO} unless specified in system properties.
 * You can change it by running <br/>
 * <code>adb shell setprop log.tag.{@link #TAG} DEBUG</code>.
 *
 */
@SuppressWarnings("unused")
public class SocialLog {

	/**
	 * Shared logging tag so the entire module is easily identifiable in
	 * logcat
	 **/
	public static final String TAG = "VMNSocialMedia";

	/** Not to be instantiated. */
	private SocialLog() {
	}

	/** Verbose */
	public static void verbose(String tag, String msg) {
		// Loggability is always checked against the shared TAG, not the tag argument, so one
		// setprop on TAG turns each level on or off for the whole module while messages keep their
		// own tags.
		if (Log.isLoggable(TAG, Log.VERBOSE)) {
			Log.v(tag, msg);
		}
	}

	/** Debug */
	public static void debug(String tag, String msg) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(tag, msg);
		}
	}

	/** Info */
	public static void info(String tag, String msg) {
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(tag, msg);
		}
	}

	/** Warning */
	public static void warn(String tag, String msg) {
		if (Log.isLoggable(TAG, Log.WARN)) {
			Log.w(tag, msg);
		}
	}

}
