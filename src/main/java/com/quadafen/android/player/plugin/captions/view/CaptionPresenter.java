/*
 * Turns caption cues into styled text lines for a CaptionRenderer and forwards caption style
 * changes to it. On construction it subscribes a StyleConsumer to the style source, so each style
 * the source emits reaches the renderer through applyStyle. In accept, each line of a cue is built
 * span by span: every CaptionSpan becomes a SpannableString, and its attributes become spans
 * through the small consumer classes, which call back into the static add*Span helpers and all
 * funnel through SpanApplier. Gravity comes from the cue's display and text alignment combined.
 * createCue goes the other way, wrapping plain lines in a bottom-centered cue.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;

import com.quadafen.android.player.plugin.captions.CaptionsDisplay;
import com.quadafen.android.player.plugin.captions.model.CaptionCue;
import com.quadafen.android.player.plugin.captions.model.CaptionRegion;
import com.quadafen.android.player.plugin.captions.model.CaptionSpan;
import com.quadafen.android.player.plugin.captions.model.FontSize;
import com.quadafen.android.player.plugin.captions.model.TextStyle;
import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Strings2;
import com.quadafen.util2.Utils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaptionPresenter implements CaptionsDisplay, Consumer<CaptionCue>, Disposable {

    /**
     * Log tag built once per instance from Utils2.describe(this).
     */
    private final String logTag = Utils2.describe(this);

    /**
     * Kept as a field so the same consumer instance registered with the style source stays
     * reachable from this presenter.
     */
    @Release
    private final Consumer<CaptionStyle> styleConsumer;

    private final CaptionRenderer view;

    /**
     * The sink that actually draws captions; CaptionsView is one implementation. This presenter
     * calls setStyle, setText and setTextGravity on it, but it never calls setTextHeightFactor.
     */
    public interface CaptionRenderer {

        void setStyle(CaptionStyle captionStyle);

        void setText(List<CharSequence> captions);

        void setTextGravity(int gravity);

        void setTextHeightFactor(float textHeightFactor);
    }

    /**
     * Both fields are assigned before listenWith subscribes. So if the source delivers a style
     * during that call, applyStyle already has a view to write to. The renderer then starts with
     * no lines.
     */
    public CaptionPresenter(@NonNull final CaptionRenderer captionRenderer,
                            @NonNull final com.quadafen.android.player.plugin.captions.CaptionStyleSource styleSource) {
        this.styleConsumer = StyleConsumer.create(this);
        this.view = captionRenderer;
        styleSource.getStyle().listenWith(true, this.styleConsumer);
        this.view.setText(Collections.emptyList());
    }

    /**
     * Blanks the display by giving the renderer an empty list of lines.
     */
    @Override
    public void close() {
        view.setText(Collections.emptyList());
    }

    /**
     * Replaces all displayed lines with the cue's lines, then sets gravity by OR-ing the vertical
     * part (from display alignment) with the horizontal part (from text alignment). For example,
     * AFTER with CENTER gives Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL. A null text alignment
     * makes the switch in alignmentToGravity throw a NullPointerException.
     */
    @Override
    public void accept(final CaptionCue displayCredit) {
        List<CharSequence> captions = buildCaptionLines(displayCredit.getLines());
        Log2.v(logTag, String.format("captions : %s", captions));
        view.setText(captions);
        view.setTextGravity(positionToGravity(displayCredit.getDisplayAlign())
                | alignmentToGravity(displayCredit.getTextAlign()));
    }

    /**
     * Called by StyleConsumer for each style the source emits.
     */
    void applyStyle(final CaptionStyle captionStyle) {
        view.setStyle(captionStyle);
    }

    @NonNull
    private List<CharSequence> buildCaptionLines(final List<List<CaptionSpan>> captions) {
        List<CharSequence> captionLines = new ArrayList<>();
        for (List<CaptionSpan> caption : captions) {
            if (!caption.isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (CaptionSpan span : caption) {
                    builder.append(buildSpannable(span, 1.0f));
                }
                CharSequence e = SpannedTrimmer.trim(builder);
                if (!"".equals(e.toString())) {
                    captionLines.add(e);
                }
            }
        }
        return captionLines;
    }

    /**
     * Blank span text yields an empty string with no spans, so that span's styles are dropped.
     * Otherwise every span covers the whole text, because SpanApplier gets the full length. Italic
     * and bold each add their own StyleSpan, and a RelativeSizeSpan at the given scale is always
     * added last.
     */
    private static SpannableString buildSpannable(final CaptionSpan captionSpan, final float scale) {
        SpannableString result;
        if (Strings2.isBlank(captionSpan.getText())) {
            result = SpannableString.valueOf("");
        } else {
            result = new SpannableString(captionSpan.getText());
            // Every attribute consumer below writes through this one sink, which spans characters
            // 0 to length of result.
            Consumer<CharacterStyle> applySpans = SpanApplier.create(result, captionSpan.getText().length());
            Functions.ifPresent(captionSpan.getFontStyle(), ItalicStyleConsumer.create(applySpans));
            Functions.ifPresent(captionSpan.getFontWeight(), BoldStyleConsumer.create(applySpans));
            // Only UNDERLINE passes UnderlinePredicate. Other decorations add no span.
            Functions.ifMatching(captionSpan.getTextDecoration(), UnderlinePredicate.getInstance(),
                    UnderlineStyleConsumer.create(applySpans));
            Functions.ifPresent(captionSpan.getColor(), ForegroundColorConsumer.create(applySpans));
            Functions.ifPresent(captionSpan.getBackgroundColor(), BackgroundColorConsumer.create(applySpans));
            Functions.ifPresent(captionSpan.getFontSize(), AbsoluteSizeConsumer.create(applySpans));
            // Added even at scale 1.0, where it leaves the size unchanged.
            applySpans.accept(new RelativeSizeSpan(scale));
        }
        return result;
    }

    /**
     * Covers characters 0 to length, so length must not exceed the string's length or setSpan
     * throws. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
     * edge.
     */
    static void applySpan(final SpannableString target, final int length,
                          final CharacterStyle style) {
        target.setSpan(style, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * ITALIC maps to Typeface.ITALIC and anything else to NORMAL, so a non-italic style still adds
     * a NORMAL StyleSpan.
     */
    static void addItalicSpan(final Consumer<CharacterStyle> applySpans,
                              final TextStyle.FontStyle italic) {
        applySpans.accept(new StyleSpan(italic == TextStyle.FontStyle.ITALIC ? Typeface.ITALIC : Typeface.NORMAL));
    }

    static void addBoldSpan(final Consumer<CharacterStyle> applySpans,
                            final TextStyle.FontWeight bold) {
        applySpans.accept(new StyleSpan(bold == TextStyle.FontWeight.BOLD ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * The decoration value is not read here. In buildSpannable it only arrives after passing
     * UnderlinePredicate, which calls isUnderline.
     */
    static void addUnderlineSpan(final Consumer<CharacterStyle> applySpans,
                                 final TextStyle.TextDecoration underline) {
        applySpans.accept(new UnderlineSpan());
    }

    /**
     * Enum constants compare by identity; null gives false.
     */
    static boolean isUnderline(final TextStyle.TextDecoration underline) {
        return underline == TextStyle.TextDecoration.UNDERLINE;
    }

    /**
     * Unboxes the color when building the span, so a null color throws.
     */
    static void addForegroundColorSpan(final Consumer<CharacterStyle> applySpans, final Integer color) {
        applySpans.accept(new ForegroundColorSpan(color));
    }

    static void addBackgroundColorSpan(final Consumer<CharacterStyle> applySpans, final Integer color) {
        applySpans.accept(new BackgroundColorSpan(color));
    }

    /**
     * The size is cast to int, dropping any fraction (for example, 17.9 becomes 17). The one-int
     * AbsoluteSizeSpan constructor reads that value as pixels.
     */
    static void addAbsoluteSizeSpan(final Consumer<CharacterStyle> applySpans, final FontSize absoluteSize) {
        applySpans.accept(new AbsoluteSizeSpan((int) absoluteSize.getSize()));
    }

    /**
     * Maps horizontal alignment to gravity. LEFT and RIGHT stay absolute, while START and END
     * follow layout direction, which is why the RTL lint warning is suppressed. Any other constant
     * gives NO_GRAVITY.
     */
    @SuppressLint("RtlHardcoded")
    private static int alignmentToGravity(final TextStyle.TextAlign captionAlignment) {
        final int gravity;
        switch (captionAlignment) {
            case CENTER: {
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            }
            case LEFT: {
                gravity = Gravity.LEFT;
                break;
            }
            case START: {
                gravity = Gravity.START;
                break;
            }
            case RIGHT: {
                gravity = Gravity.RIGHT;
                break;
            }
            case END: {
                gravity = Gravity.END;
                break;
            }
            default:
                gravity = Gravity.NO_GRAVITY;
        }
        return gravity;
    }

    /**
     * BEFORE puts text at the top and AFTER at the bottom. Anything else, null included, centers
     * it vertically.
     */
    private static int positionToGravity(final CaptionRegion.DisplayAlign captionPosition) {
        return captionPosition == CaptionRegion.DisplayAlign.BEFORE ? Gravity.TOP :
                (captionPosition == CaptionRegion.DisplayAlign.AFTER ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
    }

    /**
     * Returns CaptionCue.EMPTY when there are no lines or the first line is empty, even if later
     * lines have text. Otherwise each line becomes its own single unstyled CaptionSpan; for
     * example, two lines give a list of two one-span lists. The cue is centered horizontally and
     * anchored AFTER, which accept maps to bottom-center.
     */
    @Override
    public CaptionCue createCue(final List<CharSequence> captions) {
        final CaptionCue result;
        if (captions.isEmpty() || captions.get(0).length() <= 0) {
            return CaptionCue.EMPTY;
        } else {
            List<CaptionSpan> captionSpanList1 = new ArrayList<>();
            List<List<CaptionSpan>> captionSpans = new ArrayList<>();
            for (CharSequence captionSpan : captions) {
                captionSpanList1 = new ArrayList<>();
                captionSpanList1.add(new CaptionSpan(captionSpan.toString()));
                captionSpans.add(captionSpanList1);
            }
            CaptionRegion captionLayout = new CaptionRegion();
            captionLayout.setTextAlign(TextStyle.TextAlign.CENTER);
            captionLayout.setDisplayAlign(CaptionRegion.DisplayAlign.AFTER);
            result = new CaptionCue(captionSpans, captionLayout);
            result.setTextAlign(TextStyle.TextAlign.CENTER);
        }
        return result;
    }
}
