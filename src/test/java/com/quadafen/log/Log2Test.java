/*
 * Routes Log2 into AndroidLogTree and reads Robolectric's ShadowLog to check level filtering and
 * how long messages are split.
 */
package com.quadafen.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.quadafen.android.logging.AndroidLogTree;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Log2Test {
    @After
    public void reset() {
        // Restores the no-op sink and the INFO level so that the next test starts from the
        // defaults.
        Log2.setSink(new LogSink.NoOpLogSink());
        Log2.setLevel(Log2.INFO);
    }

    @Test
    public void messagesReachTheAndroidLogAboveTheLevel() {
        Log2.setSink(new AndroidLogTree());
        Log2.d("Tag", "dropped at INFO");
        Log2.w("Tag", "kept");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("kept", logs.get(0).msg);
    }

    @Test
    public void longMessagesAreSplitIntoChunks() {
        Log2.setSink(new AndroidLogTree());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            text.append('x');
        }
        Log2.e("Long", text.toString());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Long");
        // 5000 characters give a notice line and then chunks of 2048, 2048 and 904 characters
        // (5000 - 2 × 2048), four entries in all.
        assertEquals(4, logs.size());
        assertTrue(logs.get(0).msg.startsWith("Following log line was too long"));
        assertEquals(2048, logs.get(1).msg.length());
        assertEquals(904, logs.get(3).msg.length());
    }
}
