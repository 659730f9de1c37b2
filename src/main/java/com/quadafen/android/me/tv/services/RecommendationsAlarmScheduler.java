/*
 * Registers a repeating, inexact alarm on the elapsed-since-boot clock that wakes the device and
 * starts TVRecommendationsService about once a day, first at the twenty-second mark.
 */
package com.quadafen.android.me.tv.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

public class RecommendationsAlarmScheduler {

    private static final long INITIAL_DELAY_MILLIS = 20 * DateUtils.SECOND_IN_MILLIS;
    private static final long DAY_INTERVAL_MILLIS = DateUtils.DAY_IN_MILLIS;

    public static void scheduleDailyRefresh(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager replaces an existing alarm whose PendingIntent matches, and request code 0
        // with flags 0 builds the same one each time, so repeat calls reschedule rather than
        // stack.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, INITIAL_DELAY_MILLIS, DAY_INTERVAL_MILLIS,
                PendingIntent.getService(context, 0, new Intent(context, TVRecommendationsService.class), 0));
    }

}
