package com.quadafen.log;

import java.util.Set;
import java.util.TreeSet;

/**
 * Alternate implementation of logging API whose output is forwarded to a
 * {@link LogSink}, which can be configured globally.
 */
public final class Log2 {
	/**
	 * A higher number means more severe; a message passes only when its severity is at least the
	 * current level.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	public static final int ASSERT = 7;

	private static LogSink sink = new LogSink.NoOpLogSink();
	/**
	 * With the INFO default, VERBOSE and DEBUG messages are dropped until setLevel lowers the
	 * level.
	 */
	private static int level = INFO;
	/**
	 * TreeSet with natural ordering rejects null, so tags must be non-null.
	 */
	private static final Set<String> ignoredTags = new TreeSet<String>();

	/**
	 * Configures the console log output sink globally. Output is suppressed by
	 * default. Pass a {@link LogSink.NoOpLogSink} to globally suppress output.
	 */
	public static void setSink(LogSink sink) {
		// A null sink also silences all output, because log() checks for it.
		Log2.sink = sink;
	}

	/**
	 * Writes a log message with the specified severity and tag to the
	 * configured sink.
	 */
	public static void log(int severity, String tag, String message,
			Throwable error) {
		// The level is tested before the tag, so with a null tag a message below the level is
		// dropped, while one at or above it throws from isLoggable.
		if (sink != null && level <= severity && isLoggable(tag)) {
			sink.log(severity, tag, message, error);
		}
	}

	public static void log(int severity, String tag, String message) {
		log(severity, tag, message, null);
	}

	public static void v(String tag, String message) {
		log(VERBOSE, tag, message);
	}

	public static void v(String tag, String message, Throwable error) {
		log(VERBOSE, tag, message, error);
	}

	public static void d(String tag, String message) {
		log(DEBUG, tag, message);
	}

	public static void d(String tag, String message, Throwable error) {
		log(DEBUG, tag, message, error);
	}

	public static void i(String tag, String message) {
		log(INFO, tag, message);
	}

	public static void i(String tag, String message, Throwable error) {
		log(INFO, tag, message, error);
	}

	public static void w(String tag, String message) {
		log(WARN, tag, message);
	}

	public static void w(String tag, String message, Throwable error) {
		log(WARN, tag, message, error);
	}

	public static void e(String tag, String message) {
		log(ERROR, tag, message);
	}

	public static void e(String tag, String message, Throwable error) {
		log(ERROR, tag, message, error);
	}

	public static void wtf(String tag, String message) {
		log(ASSERT, tag, message);
	}

	public static void wtf(String tag, String message, Throwable error) {
		log(ASSERT, tag, message, error);
	}

	/**
	 * Ignoring works by category: "ImageView" also silences "ImageView@MonsterIcon". Adding a tag
	 * twice has no extra effect, and one unignoreTag undoes it.
	 */
	public static void ignoreTag(String tag) {
		ignoredTags.add(tag);
	}

	public static void unignoreTag(String tag) {
		ignoredTags.remove(tag);
	}

	/**
	 * Determines the output of the given tag should be recorded to the console.
	 * A <tt>tag</tt> may alternatively be specified in the traditional
	 * Android-style format, <tt><i>category</i>@<i>object</i></tt>, in which
	 * case, the {@code isLoggable} test will only check the specified category,
	 * e.g. an untagged instance of {@link ImageView} could use the log tag
	 * <tt>ImageView</tt>, while an instance tagged "MonsterIcon" could use the
	 * log tag <tt>ImageView@MonsterIcon</tt>.
	 */
	public static boolean isLoggable(String tag) {
		// Only the text before the first '@' is compared: "ImageView@Icon@2" checks "ImageView".
		int separator = tag.indexOf('@');
		if (separator != -1) {
			tag = tag.substring(0, separator);
		}
		return !ignoredTags.contains(tag);
	}

	/**
	 * Sets the minimum log level which will be printed. Note this does not
	 * affect the behavior of {@link LogSink}s.
	 * 
	 * @see #INFO
	 * @see #WARN
	 * @see #ERROR
	 * @see #ASSERT
	 */
	public static void setLevel(int level) {
		// Any int is accepted: 8 suppresses every message, and 0 lets every message through.
		Log2.level = level;
	}

	/**
	 * Returns the minimum log level which will be printed.
	 * 
	 * @see #setLevel(int)
	 */
	public static int getLevel() {
		return level;
	}

	private Log2() {
	}
}
