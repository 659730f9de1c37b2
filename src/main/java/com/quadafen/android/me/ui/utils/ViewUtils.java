/*
 * Hands out view ids from a process-wide counter, and reports whether a TextView's last line was
 * cut with an ellipsis.
 */
package com.quadafen.android.me.ui.utils;

import android.text.Layout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static int generateViewId() {
        for (;;) {
            final int result = idCounter.get();
            // wrap around to 1 once the counter would pass 0x00FFFFFF
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            // The compare-and-set loop retries when another thread moved the counter first. Ids
            // run from 1 to 0x00FFFFFF and then restart at 1, so 0 is never returned.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static boolean isEllipsized(TextView textView) {
        if (textView != null) {
            Layout layout = textView.getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                // Only the last line is checked; a TextView not yet laid out has a null layout and
                // gives false.
                if (lines > 0)
                    if (layout.getEllipsisCount(lines-1) > 0)
                        return true;
            }
        }
        return false;
    }

}
