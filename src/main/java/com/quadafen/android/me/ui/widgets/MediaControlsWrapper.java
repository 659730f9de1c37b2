package com.quadafen.android.me.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the media controls; a touch on them tells the listener, which keeps them from hiding
 * while they are used.
 */
public class MediaControlsWrapper extends FrameLayout {
    private Listener listener;

    public MediaControlsWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.cancelScheduledHide(0);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Told when the controls are touched.
     */
    public interface Listener {
        void cancelScheduledHide(int delayMillis);
    }
}
