/*
 * Parses WebVTT and TTML caption text into a CaptionDocument, then asks document.format(ms) which
 * cue is showing at a given time. The helper reads the returned cue back line by line, and the
 * tests check the resulting text, span styles and cue alignment. One test pins down the timing
 * edges: a cue is shown from its start time inclusive and gone at its end time.
 */
package com.quadafen.android.player.plugin.captions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;

import com.quadafen.android.player.plugin.captions.model.CaptionCue;
import com.quadafen.android.player.plugin.captions.model.CaptionDocument;
import com.quadafen.android.player.plugin.captions.model.CaptionRegion;
import com.quadafen.android.player.plugin.captions.model.CaptionSpan;
import com.quadafen.android.player.plugin.captions.model.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptionsParsingTest {

    /**
     * Joins the texts of all spans on one line; "Hello <b>there</b>" becomes the spans "Hello "
     * and "there", joined as "Hello there".
     */
    private static String line(CaptionCue cue, int index) {
        StringBuilder text = new StringBuilder();
        for (CaptionSpan span : cue.getLines().get(index)) text.append(span.getText());
        return text.toString();
    }

    @Test
    public void webVttCuesKeepTheirTimesLinesTagsAndSettingsAndAMalformedCueIsSkipped() throws Exception {
        // Three cues are given, but the second one's start "00:05.5" has a one-digit fraction and
        // the expected count is 2, so that cue is dropped rather than failing the parse.
        CaptionDocument document = new WebVttParser().parse("WEBVTT\n\n1\n00:00:01.000 --> 00:00:04.000\nHello <b>there</b>\nand <i>welcome</i>\n\n"
                + "00:05.5 --> 00:07.000\nbroken\n\n01:00:06.000 --> 01:00:09.000 align:start line:0\n<u>Top</u>\n", "UTF-8");
        assertEquals(2, document.getEntries().size());
        // 1500 ms lies inside the first cue's 1000–4000 ms window.
        CaptionCue first = document.format(1500);
        assertEquals("Hello there", line(first, 0));
        assertEquals("and welcome", line(first, 1));
        List<CaptionSpan> spans = first.getLines().get(0);
        // An unstyled span reports a null weight, not a normal weight, so null means "not set".
        assertNull(spans.get(0).getFontWeight());
        assertSame(TextStyle.FontWeight.BOLD, spans.get(1).getFontWeight());
        assertSame(TextStyle.FontStyle.ITALIC, first.getLines().get(1).get(1).getFontStyle());
        // 3,606,000 ms is 1 h 0 min 6 s, inside the third cue. Its "line:0" setting places it at
        // the top (DisplayAlign.BEFORE), and "align:start" gives TextAlign.START.
        CaptionCue top = document.format(3606000);
        assertSame(TextStyle.TextDecoration.UNDERLINE, top.getLines().get(0).get(0).getTextDecoration());
        assertSame(TextStyle.TextAlign.START, top.getTextAlign());
        assertSame(CaptionRegion.DisplayAlign.BEFORE, top.getDisplayAlign());
    }

    @Test
    public void ttmlCuesTakeTheirStylesFromSpansStyleReferencesAndRegions() throws Exception {
        // The second paragraph has no end attribute: its end comes from begin 6 s plus dur 3000
        // ms, which is 9000 ms. Its styles come from style "y" and region "top" in the head.
        CaptionDocument document = new FallbackParser().parse("<tt xmlns=\"http://www.w3.org/ns/ttml\" xmlns:tts=\"http://www.w3.org/ns/ttml#styling\">"
                + "<head><styling><style xml:id=\"y\" tts:color=\"#FFFF00\" tts:fontWeight=\"bold\" tts:fontSize=\"18px\"/></styling>"
                + "<layout><region xml:id=\"top\" tts:displayAlign=\"before\" tts:textAlign=\"left\"/></layout></head>"
                + "<body><div><p begin=\"00:00:01.000\" end=\"00:00:04.000\">Previously on <span tts:fontStyle=\"italic\" tts:textDecoration=\"underline\" tts:backgroundColor=\"#00000080\">Night Shift</span><br/>the doors closed.</p>"
                + "<p begin=\"6s\" dur=\"3000ms\" region=\"top\" style=\"y\">Later</p></div></body></tt>", "UTF-8");
        // 2000 ms falls in the first paragraph, and its br splits the text into two lines.
        CaptionCue first = document.format(2000);
        assertEquals("Previously on Night Shift", line(first, 0));
        assertEquals("the doors closed.", line(first, 1));
        // Index 1 is the styled span, following the plain "Previously on " span.
        CaptionSpan show = first.getLines().get(0).get(1);
        assertSame(TextStyle.FontStyle.ITALIC, show.getFontStyle());
        assertSame(TextStyle.TextDecoration.UNDERLINE, show.getTextDecoration());
        // "#00000080" is read as RRGGBBAA: black with alpha 0x80.
        assertEquals(Color.argb(0x80, 0, 0, 0), (int) show.getBackgroundColor());
        // A paragraph without a region gets AFTER, the bottom placement.
        assertSame(CaptionRegion.DisplayAlign.AFTER, first.getDisplayAlign());
        // 8999 ms is the last millisecond before the computed 9000 ms end.
        CaptionCue later = document.format(8999);
        CaptionSpan styled = later.getLines().get(0).get(0);
        assertEquals(Color.YELLOW, (int) styled.getColor());
        assertSame(TextStyle.FontWeight.BOLD, styled.getFontWeight());
        assertEquals(18f, styled.getFontSize().getSize(), 0f);
        assertSame(TextStyle.TextAlign.LEFT, later.getTextAlign());
        assertSame(CaptionRegion.DisplayAlign.BEFORE, later.getDisplayAlign());
    }

    @Test
    public void theCueAtATimeIsEmptyBetweenCuesAndAtACuesEnd() throws Exception {
        CaptionDocument document = new WebVttParser().parse("WEBVTT\n\n00:01.000 --> 00:04.000\nOne\n\n00:06.000 --> 00:09.000\nTwo\n", "UTF-8");
        // 999 ms is before the first start; 1000 ms, the start itself, shows "One".
        assertSame(CaptionCue.EMPTY, document.format(999));
        assertEquals("One", line(document.format(1000), 0));
        // 4000 ms is the first cue's end, and the result is EMPTY, so the end is exclusive; 5000
        // ms falls in the gap between cues.
        assertSame(CaptionCue.EMPTY, document.format(4000));
        assertSame(CaptionCue.EMPTY, document.format(5000));
        assertEquals("Two", line(document.format(8999), 0));
    }
}
