/*
 * Static helpers: fetch starts a RequestTask for one URL, showToast shows a long toast, and a
 * process-wide switch gates logError.
 */
package com.quadafen.android.platformservices.core.f;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.quadafen.android.platformservices.core.a.ResultCallback;
import com.quadafen.android.platformservices.core.e.RequestTask;

public class AppUtils {
    public static String TAG = AppUtils.class.getSimpleName();

    /**
     * Static, so it is shared by all callers in the process; it starts false.
     */
    private static boolean loggingEnabled = false;

    public static void fetch(Context context, String url, ResultCallback<String> callback) {
        RequestTask task = new RequestTask(context,url,callback);
        // THREAD_POOL_EXECUTOR lets several fetches run at once instead of queueing on AsyncTask's
        // serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void logError(String tag, String msg) {
        if(loggingEnabled){
            // Writes at error level whatever the message is.
            Log.e(tag,msg);
        }
    }

    public static void setLoggingEnabled(boolean flag) {
        loggingEnabled = flag;
        if(loggingEnabled){
            // The on or off notice is logged no matter what the new value is.
            Log.e(TAG,"Logging is enabled");
        }else {
            Log.e(TAG,"Logging is disabled");
        }
    }

}
