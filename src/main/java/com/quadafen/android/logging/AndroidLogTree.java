/*
 * Sends log calls to android.util.Log, adding the stack trace of any Throwable to the message and
 * prefixing the tag of ASSERT-level entries with FLIP_PREFIX.
 */
package com.quadafen.android.logging;

import android.util.Log;

import com.quadafen.log.LogSink;


public class AndroidLogTree implements LogSink {

    static final String FLIP_PREFIX = " (ノಠ益ಠ)ノ彡┻━┻ \n";

    static final int MAX_LOG_LENGTH = 2048;

    @Override
    public void log(int priority, String tag, String message, Throwable t) {

        if (priority == Log.ASSERT) {
            tag = FLIP_PREFIX + tag;
        }

        if (t != null) {
            message += "\n" + Log.getStackTraceString(t);
        }

        int length = message.length();
        // Only messages shorter than 2048 characters are written as one line; a message of exactly
        // 2048 characters takes the chunked path below.
        if (length < MAX_LOG_LENGTH) {
            Log.println(priority, tag, message);
            return;
        }

        // Long messages are written in chunks of MAX_LOG_LENGTH characters
        Log.println(priority, tag, "Following log line was too long; split into multiple statements.");
        // Example: 5000 characters print as 0–2048, 2048–4096 and 4096–5000, after the notice
        // line.
        for (int i = 0; i < length; i += MAX_LOG_LENGTH) {
            int endIndex = Math.min(i + MAX_LOG_LENGTH, length);
            Log.println(priority, tag, message.substring(i, endIndex));
        }

    }
}
