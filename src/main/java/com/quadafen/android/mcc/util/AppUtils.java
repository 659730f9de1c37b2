/*
 * Static helpers for the cast layer: toasts, a blocking JSON fetch, ad-message detection, duration
 * formatting and the periodic remote playback update. That update runs on one static Timer shared
 * by all callers, so toggleRemotePlaybackUpdate with true replaces any running schedule and with
 * false stops it.
 */
package com.quadafen.android.mcc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.quadafen.android.mcc.events.CastStateTracker;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.mock.MockTarget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * The single Timer running StateUpdateTask, null whenever no update is scheduled.
     */
    private static Timer timer;
    private static CustomHandler playbackTimer;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Blocks on network I/O, so call it off the main thread. It returns null for a body that is
     * not a JSON object and throws IOException when connecting or reading fails.
     */
    public static JSONObject fetchJson(String url) throws IOException {
        if (url == null || url.equals("")) {
            throw new IllegalArgumentException("Url is null or empty!");
        }

        URL serverAddress;
        URLConnection connection;
        String result = "", line;

        serverAddress = new URL(url);
        connection = serverAddress.openConnection();
        // Caps connect and read at 5000 ms each, so a stalled server ends in an IOException rather
        // than a hang.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        try {
            // readLine drops line breaks, so the lines are joined with no separator before
            // parsing.
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } finally {
            reader.close();
        }


        JSONObject json;

        // An empty body or a JSON array fails here and yields null instead of an exception.
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }


    /**
     * Only an Activity has runOnUiThread, so for any other context the message is not shown.
     */
    public static void showToastOnMainThread(final Context context, final String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public final void run() {
                    showToast(context, message);
                }
            });
        }
    }

    public static void showDialog(Context context, ArrayList<MockTarget> mockTargets) {
        final Dialog dialog = new Dialog(context);
        dialog.show();
    }

    public static void toggleRemotePlaybackUpdate(MCCController controller, boolean status, CastStateTracker.StateListener stateView) {
        Log.d("Util", "TIMETEST INSIDE toggleRemotePlaybackUpdate status: " + status + " controller: " + controller);
        // The first true call creates the timer, and a true call while one runs cancels it and
        // starts a new one. In both cases the task first runs after 100 ms, then every 1000 ms. A
        // false call cancels only if a timer exists.
        if (status && timer == null) {
            timer = new Timer();
            Log.d("Util", "TIMETEST IF toggleRemotePlaybackUpdate status: " + status + " new timer: " + timer);
            playbackTimer = new CustomHandler(controller.getContext());
            timer.scheduleAtFixedRate(new CastStateTracker.StateUpdateTask(controller, playbackTimer, stateView), 100, 1000);
        } else if (status && timer != null) {
            Log.d("Util", "TIMETEST ELSE IF playback isnt null and status true, clear all and initialise : " + timer);
            // cancel stops further runs and purge clears cancelled tasks; nulling the field lets
            // the next call see that nothing is scheduled.
            timer.cancel();
            timer.purge();
            timer = null;
            timer = new Timer();
            Log.d("Util", "TIMETEST IF toggleRemotePlaybackUpdate status: " + status + " new timer: " + timer);
            playbackTimer = new CustomHandler(controller.getContext());
            timer.scheduleAtFixedRate(new CastStateTracker.StateUpdateTask(controller, playbackTimer, stateView), 100, 1000);
        } else {
            Log.d("Util", "TIMETEST CHECKING Purging timer: " + timer);
            if (timer != null) {
                Log.d("Util", "TIMETEST ELSE Purging timer: " + timer);
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
    }

    /**
     * Returns true only when type is exactly Playing and the message object's JSON text contains
     * isAd. Malformed JSON or a missing field gives false.
     */
    public static boolean isAdPlaying(String message) {
        try {
            JSONObject data = new JSONObject(message);

            // An ad is reported as a "Playing" message whose payload mentions isAd.
            if ((data.getString("type").contentEquals("Playing")) && (data
                    .getJSONObject("message").toString().contains("isAd"))) {
                return true;
            }
        } catch (JSONException e) {
            Log.d("Utility", "Couldn't parse ad playing message");
        }
        return false;
    }

    public static String formatMillis(int duration) {
        return Utils.formatMillis(duration);
    }

    /**
     * Takes seconds and pads each part to two digits: 3725 gives 1 h, 2 min and 5 s, so 01:02:05.
     * Hours above 99 keep all their digits.
     */
    public static String formatHms(int duration) {
        final int hr = duration / 3600;
        final int min = (duration % 3600) / 60;
        final int sec = duration % 60;

        final String hhmmss = (hr < 10 ? "0" : "") + hr + ":" + (min < 10 ? "0" : "") + min + ":"
                + (sec < 10 ? "0" : "") + sec;
        return hhmmss;
    }

    private final static class CustomHandler extends Handler {

        /**
         * The implicit Handler() super call binds to the calling thread's Looper, so
         * toggleRemotePlaybackUpdate must run on a thread that has one.
         */
        public CustomHandler(Context activity) {
            new WeakReference<>(activity);
            Log.d("Util", "TIMETEST CustomHandler() activity: " + activity);
        }
    }
}
