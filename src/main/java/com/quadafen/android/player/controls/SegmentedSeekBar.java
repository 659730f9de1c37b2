/*
 * SeekBar that draws a black vertical line across the progress track at each segment position
 * reported by its bound PlaybackControls state. No line appears until setPlayerBinding is called.
 * Each onDraw reads the positions afresh from getStateHolder().get(), cast to SegmentSource, and
 * scales every position by the current max onto the progress drawable's width.
 */
package com.quadafen.android.player.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar with extra drawing capabilities
 */
public class SegmentedSeekBar extends SeekBar {
    /**
     * Starting max of 1. Until another setMax call, SeekBar clamps progress to 0 or 1, and a
     * segment value of 1 maps to the right end of the track.
     */
    private static final int MAX_PROGRESS = 1;

    private PlaybackControls playerBinding;
    private final Paint segmentPaint;

    public SegmentedSeekBar(Context context) {
        this(context, null);
    }

    public SegmentedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        segmentPaint = new Paint();
        segmentPaint.setColor(Color.BLACK);
        segmentPaint.setStrokeWidth(5);

        setMax(MAX_PROGRESS);
    }

    public void setPosition(int value) {
        this.setProgress(value);
    }

    public void setBufferPosition(int value) {
        this.setSecondaryProgress(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw, so the lines are painted over the track and thumb that SeekBar
        // has already drawn.
        drawSegments(canvas);
    }

    public void setPlayerBinding(PlaybackControls playerBinding) {
        this.playerBinding = playerBinding;
    }

    private void drawSegments(Canvas canvas) {
        if (playerBinding == null) return;
        final Rect progressBar = getProgressDrawable().getBounds();
        final float leftOffset = this.getPaddingLeft();
        final float availableWidth = progressBar.width();
        // first, extract the segment positions
        final int[] segments = ((SegmentSource) playerBinding.getStateHolder().get()).getSegmentPositions();
        // on every segment, go from duration to x
        for (int segment : segments) {
            // Example: segment 250 with max 1000 gives 0.25. With a track width of 400, a bounds
            // left of 10 and a left padding of 16, the line lands at x = 16 + 10 + round(100) =
            // 126.
            final float relativePos = ((float) segment) / ((float) getMax());
            // leftOffset is for any padding
            final float pos = leftOffset + progressBar.left + Math.round(relativePos * availableWidth);
            canvas.drawLine(pos, progressBar.top, pos, progressBar.bottom, segmentPaint);
        }
    }
}
