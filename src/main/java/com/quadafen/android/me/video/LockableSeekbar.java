package com.quadafen.android.me.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quadafen.android.player.controls.SegmentedSeekBar;

/**
 * The player controls' seek bar that ignores the user's touches while locked, as during ads.
 */
public class LockableSeekbar extends SegmentedSeekBar {
    private boolean locked;

    public LockableSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        setProgress(position);
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked && super.onTouchEvent(event);
    }
}
