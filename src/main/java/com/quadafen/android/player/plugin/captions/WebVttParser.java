/*
 * Parses a WebVTT body line by line into a CaptionDocument. A line holding --> starts a cue, and
 * its text runs to the next blank line. The cue settings become a CaptionRegion through align and
 * line, and each text line becomes styled spans through spans. Tags seen on earlier lines of the
 * same cue are replayed in front of each later line, so a style opened on one line carries onto
 * the next.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.plugin.captions.model.CaptionCue;
import com.quadafen.android.player.plugin.captions.model.CaptionDocument;
import com.quadafen.android.player.plugin.captions.model.CaptionRegion;
import com.quadafen.android.player.plugin.captions.model.CaptionSpan;
import com.quadafen.android.player.plugin.captions.model.TextStyle;
import com.quadafen.log.Log2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebVTT: each cue is a timing line ("00:01.000 --> 00:04.000", with align and line settings)
 * and its text lines, where b, i and u tags style the text and other tags are dropped. A cue whose
 * timing can't be read is skipped.
 */
public class WebVttParser implements CaptionsParser {
    /**
     * Group 1 is the start, group 2 the end and group 3 the rest of the line (the settings). Hours
     * are optional, so both "00:01.000" and "1:00:04.000" match.
     */
    private static final Pattern TIMING = Pattern.compile("^\\s*((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})\\s+-->\\s+((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})(.*)$");
    /**
     * Group 1 is the slash of a closing tag and group 2 the lowercase name; anything after the
     * name is discarded, so "<c.yellow>" has the name c.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-z]*)[^>]*>");

    @Override
    public CaptionDocument parse(String body, String encoding) throws IOException {
        // CRLF and lone CR line ends are normalised before splitting.
        String[] lines = body.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        // A leading byte-order mark is stripped before the header check.
        if (lines.length == 0 || !lines[0].replace("\uFEFF", "").startsWith("WEBVTT")) {
            throw new IOException("Not a WebVTT document");
        }
        CaptionDocument document = new CaptionDocument();
        for (int i = 1; i < lines.length; i++) {
            // Lines without -->, such as cue ids, NOTE blocks and blank lines, are passed over.
            if (!lines[i].contains("-->")) continue;
            Matcher timing = TIMING.matcher(lines[i]);
            List<String> text = new ArrayList<>();
            // This advances the shared index past the cue text to the blank line, which the outer
            // increment then skips. The text is consumed even when the timing is malformed, so
            // those lines are never read as cues.
            for (i++; i < lines.length && !lines[i].trim().isEmpty(); i++) text.add(lines[i]);
            if (!timing.matches()) {
                Log2.w("WebVttParser", "Skipping a cue with a malformed timing: " + timing);
                continue;
            }
            CaptionRegion region = new CaptionRegion();
            // When there are no settings the split yields one empty string, which matches nothing;
            // unknown settings are ignored, and a later align overrides an earlier one.
            for (String setting : timing.group(3).trim().split("\\s+")) {
                if (setting.startsWith("align:")) region.setTextAlign(align(setting.substring(6)));
                if (setting.startsWith("line:")) region.setDisplayAlign(line(setting.substring(5)));
            }
            List<List<CaptionSpan>> cueLines = new ArrayList<>();
            // Holds every tag seen on earlier lines of this cue, closing tags included, so
            // replaying them restores the state at the end of the previous line.
            StringBuilder tags = new StringBuilder();
            for (String line : text) {
                // For example "<i>one" then "two</i>" makes the second line parse as "<i>two</i>",
                // so it is italic too.
                cueLines.add(spans(tags + line));
                for (Matcher tag = TAG.matcher(line); tag.find(); ) tags.append(tag.group());
            }
            document.add(time(timing.group(1)), time(timing.group(2)), new CaptionCue(cueLines, region));
        }
        return document;
    }

    static long time(String value) {
        String[] parts = value.split(":");
        // "01:02:03.500" gives 3500 + 2 * 60000 + 1 * 3600000 = 3723500; "00:04.000" gives 4000.
        long ms = Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
        ms += Long.parseLong(parts[parts.length - 2]) * 60000;
        if (parts.length == 3) ms += Long.parseLong(parts[0]) * 3600000;
        return ms;
    }

    private static TextStyle.TextAlign align(String value) {
        switch (value) {
            case "start": return TextStyle.TextAlign.START;
            case "end": return TextStyle.TextAlign.END;
            case "left": return TextStyle.TextAlign.LEFT;
            case "right": return TextStyle.TextAlign.RIGHT;
            // "center", "middle" and any unknown value all give CENTER.
            default: return TextStyle.TextAlign.CENTER;
        }
    }

    /** A line near the top (a low line number or percentage) puts the cue at the top. */
    private static CaptionRegion.DisplayAlign line(String value) {
        String number = value.split(",")[0];
        try {
            // Only the part before a comma counts: "10%" and "3" put the cue at the top, while
            // "80%,end" and "-1" put it at the bottom. Non-numbers such as "auto" fall to the
            // catch and also give the bottom.
            boolean top = number.endsWith("%") ? Float.parseFloat(number.substring(0, number.length() - 1)) < 50 : Integer.parseInt(number) >= 0 && Integer.parseInt(number) < 4;
            return top ? CaptionRegion.DisplayAlign.BEFORE : CaptionRegion.DisplayAlign.AFTER;
        } catch (NumberFormatException e) {
            return CaptionRegion.DisplayAlign.AFTER;
        }
    }

    /**
     * Walks the text between tags, giving each piece the bold, italic and underline flags in
     * force; unknown tags are dropped and their text is kept.
     */
    private static List<CaptionSpan> spans(String line) {
        List<CaptionSpan> spans = new ArrayList<>();
        boolean bold = false, italic = false, underline = false;
        Matcher tag = TAG.matcher(line);
        int at = 0;
        while (true) {
            boolean found = tag.find();
            // This is the text before the next tag, or the rest of the line when no tag remains.
            String text = line.substring(at, found ? tag.start() : line.length());
            if (!text.isEmpty()) {
                // A flag that is off passes null, which leaves that style at the renderer's
                // default.
                spans.add(new CaptionSpan(unescape(text))
                        .setFontWeight(bold ? TextStyle.FontWeight.BOLD : null)
                        .setFontStyle(italic ? TextStyle.FontStyle.ITALIC : null)
                        .setTextDecoration(underline ? TextStyle.TextDecoration.UNDERLINE : null));
            }
            if (!found) return spans;
            // An opening tag sets its flag and a closing tag clears it, with no nesting count: in
            // "<b><b>x</b>y", y is not bold.
            boolean open = tag.group(1).isEmpty();
            switch (tag.group(2)) {
                case "b": bold = open; break;
                case "i": italic = open; break;
                case "u": underline = open; break;
                default: break;
            }
            at = tag.end();
        }
    }

    private static String unescape(String text) {
        // &amp; is replaced last so that "&amp;lt;" becomes "&lt;" rather than "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", "\u00a0").replace("&amp;", "&");
    }
}
