/*
 * Immutable millisecond timestamp with factories from Date, Calendar and the system clock,
 * arithmetic helpers that return new instances, and conversions back to Date and Calendar.
 * Long.MIN_VALUE is reserved as the UNSET sentinel: only the private constructor stores it, and
 * the public constructors reject it.
 */
package com.quadafen.util2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Value type that represents a specific time.  Time is measured in millis since the epoch.  DateTime objects implement equality,
 * comparison, and hashing consistently with equality and comparison of a primitive {@code long}.
 */
public final class DateTime implements Serializable, Comparable {
	private static final long serialVersionUID = 2961919953690958039L;

	/**
	 * Because the public constructors reject Long.MIN_VALUE, they never produce a DateTime equal
	 * to UNSET.
	 */
	public static final DateTime UNSET = new DateTime();

	public static DateTime now() {
		return new DateTime(System.currentTimeMillis());
	}

	public static DateTime fromDate(Date date) {
		return new DateTime(date.getTime());
	}

	public static DateTime fromCalendar(Calendar calendar) {
		return new DateTime(calendar.getTimeInMillis());
	}

	/**
	 * Computes t1 minus t2, e.g. 5000 and 2000 give 3000; reverseDifferenceMillis gives -3000 for
	 * the same pair.
	 */
	public static long differenceMillis(DateTime t1, DateTime t2) {
		return t1.millis - t2.millis;
	}

	public static long reverseDifferenceMillis(DateTime t1, DateTime t2) {
		return t2.millis - t1.millis;
	}

	public static DateTime plusMillis(DateTime dateTime, long millis) {
		// Goes through the checking constructor, so a sum equal to Long.MIN_VALUE throws
		// IllegalArgumentException.
		return new DateTime(dateTime.millis+millis);
	}

	/**
	 * Integer division drops the remainder, e.g. 125500 ms truncated to SECONDS gives 125000.
	 * Division truncates toward zero, so -1500 ms gives -1000.
	 */
	public static DateTime truncate(DateTime dateTime, TimeUnit unit) {
		long unitLength = unit.toMillis(1);
		long millis = dateTime.getMillis();
		long roundedSize = millis / unitLength;
		return new DateTime(roundedSize * unitLength);
	}

	private final long millis;

	/**
	 * Used for the UNSET constant.  Value set to Long.MIN_VALUE, which is an invalid time for a DateTime
	 */
	private DateTime() {
		this.millis = Long.MIN_VALUE;
	}

	public DateTime(long millis) {
		if(millis == Long.MIN_VALUE) throw new IllegalArgumentException("Time value out of range (" + Long.MIN_VALUE + ")");
		this.millis = millis;
	}

	public DateTime(DateTime other, long addAmount) {
		this(other.millis+addAmount);
	}

	public long getMillis() {
		return millis;
	}

	public void copyToCalendar(Calendar calendar) {
		calendar.setTimeInMillis(millis);
	}

	public Date toDate() {
		return new Date(millis);
	}

	@Override
	public String toString() {
		// A new formatter is built per call because SimpleDateFormat is not thread-safe; output is
		// UTC with a numeric offset.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return String.format("DateTime{time=%d (%s)", millis, format.format(toDate()));
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;
		DateTime dateTime = (DateTime)o;
		return millis == dateTime.millis;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low 32, the same result as Long.hashCode.
		return (int)(millis ^ (millis>>>32));
	}

	public int compareWith(DateTime other) {
		if(millis < other.millis) return -1;
		else if(millis > other.millis) return 1;
		else return 0;
	}

	@Override
	public int compareTo(Object o) {
		// The parameter is a raw Object, so a non-DateTime argument throws ClassCastException.
		return compareWith((DateTime)o);
	}
}
