/*
 * Holds a signed offset in whole milliseconds. It adds that offset to, or with unshift subtracts
 * it from, a time value in any TimeUnit, a Date, a Calendar or a DateTime. The Date and DateTime
 * forms return new values, while the Calendar forms change the passed Calendar in place.
 */
package com.quadafen.android.player.clip;

import com.quadafen.util2.DateTime;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A time offset, held in milliseconds, that can be applied to or removed
 * from times, dates and calendars.
 */
public class StreamOffset implements Serializable {
	private static final long serialVersionUID = 3291227497614716362L;
	public static final StreamOffset ZERO = new StreamOffset(0, TimeUnit.MILLISECONDS);
	private final long millis;

	@SuppressWarnings("SameParameterValue")
	public StreamOffset(long offset, TimeUnit unit) {
		// toMillis drops any sub-millisecond part, so 1500 microseconds are held as 1 ms.
		millis = unit.toMillis(offset);
	}

	public long offsetIn(TimeUnit unit) {
		return unit.convert(millis, TimeUnit.MILLISECONDS);
	}

	public long shift(long time, TimeUnit unit) {
		return shiftMillis(time, unit, millis);
	}

	public long unshift(long time, TimeUnit unit) {
		return shiftMillis(time, unit, -1 * millis);
	}

	public Date shift(Date date) {
		return shiftDate(date, +millis);
	}

	public Date unshift(Date date) {
		return shiftDate(date, -1 * millis);
	}

	public void shift(Calendar date) {
		shiftCalendar(date, +millis);
	}

	public void unshift(Calendar date) {
		shiftCalendar(date, -1 * millis);
	}

	public DateTime shift(DateTime date) {
		return shiftFrame(date, +millis);
	}

	public DateTime unshift(DateTime date) {
		return shiftFrame(date, -1 * millis);
	}

	private static Date shiftDate(Date date, long offset) {
		return new Date(shiftMillis(date.getTime(), TimeUnit.MILLISECONDS, offset));
	}

	private static void shiftCalendar(Calendar date, long offset) {
		date.add(Calendar.MILLISECOND, (int) offset);
	}

	private static long shiftMillis(long time, TimeUnit unit, long offset) {
		// The time is converted to milliseconds, offset, and converted back, which drops any
		// remainder. For example, 5 seconds with a 1500 ms offset gives 6500 ms, and so 6 seconds.
		return unit.convert(unit.toMillis(time) + offset, TimeUnit.MILLISECONDS);
	}

	private static DateTime shiftFrame(DateTime date, long offset) {
		return DateTime.plusMillis(date, offset);
	}

	@Override public String toString() {
		return "StreamOffset(" + (millis) + "ms)";
	}
}
