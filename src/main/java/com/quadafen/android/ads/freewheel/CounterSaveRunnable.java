/*
 * Task submitted by AdHolidayCounter.save; when the task runner executes it, write stores whatever
 * the counter holds at that moment.
 */
package com.quadafen.android.ads.freewheel;

final class CounterSaveRunnable implements Runnable {

    private final AdHolidayCounter counter;

    private CounterSaveRunnable(final AdHolidayCounter counter) {
        this.counter = counter;
    }

    /**
     * @see #CounterSaveRunnable(AdHolidayCounter)
     */
    public static Runnable of(final AdHolidayCounter counter) {
        return new CounterSaveRunnable(counter);
    }

    @Override
    public void run() {
        counter.write();
    }
}
