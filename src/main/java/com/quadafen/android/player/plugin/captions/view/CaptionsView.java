/*
 * Custom View that draws caption lines itself on a canvas. The setters called by CaptionPresenter
 * store style, lines, gravity and height factor, and each calls invalidate. onDraw derives the
 * text size from view height, height factor and style scale, then caps the line count to what
 * fits. It places one box by gravity inside the clip bounds and draws a window background,
 * per-line highlights, and text with an edge shadow.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaptionsView extends View implements CaptionPresenter.CaptionRenderer {

    /**
     * Line pitch as a multiple of text size, used both for content height and for how many lines
     * fit.
     */
    private static final float lineSpacing = 1.15f;
    /**
     * Fraction of the text size by which each baseline sits above its line's bottom.
     */
    private static final float baselineFactor = 0.25f;

    private final Rect clipBounds = new Rect();
    private final Rect gravityBounds = new Rect();

    private final Paint backgroundPaint = new Paint();
    private final Paint highlightPaint = new Paint();
    private final TextPaint textPaint = new TextPaint();

    private int gravity;
    private float textHeightFactor;
    private CaptionStyle style;
    @NonNull
    private List<CharSequence> captions = Collections.emptyList();
    /**
     * Stroke width and shadow offset in pixels; setStyle raises it to 3 for UNIFORM and
     * DROP_SHADOW edges.
     */
    private float edgeOffset = 1.5f;

    public CaptionsView(Context context) {
        this(context, null);
    }

    public CaptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStyle(Paint.Style.FILL);
        style = CaptionStyle.defaultStyle;
        // With this factor and P100, text is 6.6% of view height; for example, a 1000 px tall view
        // gets 66 px text.
        textHeightFactor = 0.066f;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        int textHeight = this.getHeight();
        List<CharSequence> text = captions;
        final int captionCount = text.size();
        float textSize = textHeight * textHeightFactor * style.textScale.percentage * 0.01f;
        final int permittedLines = getPermittedLines();
        int lines = Math.min(permittedLines, captionCount);
        textPaint.setTextSize(textSize);
        if (text.isEmpty()) {
            return;
        }
        int canvasWidth = canvas.getWidth();
        float contentWidth = 0;
        // Finds the widest line, capped at canvas width. The loop stops once a line exceeds the
        // canvas.
        for (CharSequence char_s : text) {
            float lineWidth = textPaint.measureText(char_s, 0, char_s.length());
            if (lineWidth > contentWidth)
                contentWidth = lineWidth;
            if (contentWidth > canvasWidth) {
                contentWidth = canvasWidth;
                break;
            }
        }
        // Counts only the lines that will be drawn, not every caption.
        float contentHeight = lines * textSize * lineSpacing;
        canvas.getClipBounds(clipBounds);
        gravityBounds.setEmpty();
        // Gravity.apply fills gravityBounds with a contentWidth by contentHeight box placed inside
        // the clip bounds. For example, BOTTOM|CENTER_HORIZONTAL puts it at the bottom middle.
        Gravity.apply(gravity, (int) contentWidth, (int) contentHeight, clipBounds, gravityBounds);
        canvas.drawRect(gravityBounds.left, gravityBounds.top, gravityBounds.left + contentWidth, gravityBounds.bottom,
                backgroundPaint);
        // lines is at least 1 here, because text is non-empty and getPermittedLines returns at
        // least 1, so this never divides by zero. The integer division may drop a remainder.
        int lineHeight = (gravityBounds.bottom - gravityBounds.top) / lines;
        int currentLine = 0;
        for (CharSequence caption : text) {
            float highlightLeft = gravityBounds.left;
            float highlightTop = gravityBounds.top + currentLine * lineHeight;
            float highlightRight = gravityBounds.left + textPaint.measureText(caption, 0, caption.length());
            // The last drawn line stretches to the box bottom, taking up the pixels lost in the
            // integer division.
            float highlightBottom = lines == currentLine + 1 ? gravityBounds.bottom : highlightTop + lineHeight;
            canvas.drawRect(highlightLeft, highlightTop, highlightRight, highlightBottom, highlightPaint);
            applyTextStyle(textPaint, style, edgeOffset);
            // Text starts at the box's left edge, with its baseline baselineFactor text sizes
            // above the line's bottom; 66 px text sits 16.5 px up.
            canvas.drawText(caption, 0, caption.length(), gravityBounds.left,
                    lineHeight + highlightTop - baselineFactor * textSize, textPaint);
            // Stops after the permitted count, so captions beyond it are not drawn.
            if (currentLine + 1 >= lines) {
                break;
            }
            currentLine++;
        }
    }

    /**
     * RAISED shifts the shadow right and DEPRESSED shifts it left, both by textOffset. DROP_SHADOW
     * shifts it down and right, and UNIFORM uses a 3 px blur with no shift. NONE clears the shadow
     * with zero radius and color.
     */
    private static void applyTextStyle(
            final TextPaint paint,
            final CaptionStyle style,
            final float textOffset) {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(textOffset);
        if (style.edgeType == CaptionStyle.EdgeType.NONE) {
            paint.setShadowLayer(0f, 0f, 0f, 0);
        } else if (style.edgeType == CaptionStyle.EdgeType.RAISED) {
            paint.setShadowLayer(0.5f, textOffset, 0f, style.edgeColor);
        } else if (style.edgeType == CaptionStyle.EdgeType.DEPRESSED) {
            paint.setShadowLayer(0.5f, -textOffset, 0f, style.edgeColor);
        } else if (style.edgeType == CaptionStyle.EdgeType.UNIFORM) {
            paint.setShadowLayer(3f, 0f, 0f, style.edgeColor);
        } else if (style.edgeType == CaptionStyle.EdgeType.DROP_SHADOW) {
            paint.setShadowLayer(1f, textOffset, textOffset, style.edgeColor);
        }
    }

    private void refresh() {
        invalidate();
    }

    /**
     * Example: factor 0.066, P100 and spacing 1.15 give 1 / 0.0759 = 13.17, so 13 lines. Very
     * large text still allows 1 line.
     */
    private int getPermittedLines() {
        return Math.max(1, (int) (1 / (textHeightFactor * style.textScale.percentage * 0.01f * lineSpacing)));
    }

    /**
     * Colors and typeface go into the paints at once. Scale and edge type are read from style
     * during drawing.
     */
    @Override
    public void setStyle(final CaptionStyle captionStyle) {
        this.style = captionStyle;
        backgroundPaint.setColor(captionStyle.windowColor);
        highlightPaint.setColor(captionStyle.textHighlight);
        textPaint.setTypeface(captionStyle.typeface);
        textPaint.setColor(captionStyle.textColor);
        edgeOffset = style.edgeType == CaptionStyle.EdgeType.DROP_SHADOW ||
                style.edgeType == CaptionStyle.EdgeType.UNIFORM ? 3f : 1.5f;
        refresh();
    }

    public List<CharSequence> getText() {
        return captions;
    }

    @Override
    public void setText(final List<CharSequence> captions) {
        // Stores an unmodifiable snapshot, so later edits to the caller's list do not show until
        // the next setText. Any empty input maps to the shared empty list.
        this.captions = captions.equals(Collections.emptyList()) ? Collections.<CharSequence>emptyList() :
                Collections.unmodifiableList(new ArrayList<>(captions));
        refresh();
    }

    @Override
    public void setTextGravity(final int gravity) {
        this.gravity = gravity;
        refresh();
    }

    /**
     * The new factor changes both text size and the permitted line count on the next draw.
     */
    @Override
    public void setTextHeightFactor(float textHeightFactor) {
        this.textHeightFactor = textHeightFactor;
        refresh();
    }
}
