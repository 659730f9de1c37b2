/*
 * Supplies a new Calendar from Calendar.getInstance() on each get(), through one shared instance
 * that getInstance() returns.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;

import java.util.Calendar;

final class CalendarSupplier extends Object implements Supplier<Calendar> {
	public static Supplier<Calendar> getInstance() {
		return INSTANCE;
	}

	@Override
	public Calendar get() {
		// Nothing is cached: each call yields a separate Calendar set to the current time in the
		// default time zone and locale.
		return Calendar.getInstance();
	}

	private static final Supplier<Calendar> INSTANCE;
	static {
        Supplier<Calendar> value = new CalendarSupplier();
        INSTANCE = value;
    }

	private CalendarSupplier() {
		super();
	}
}
