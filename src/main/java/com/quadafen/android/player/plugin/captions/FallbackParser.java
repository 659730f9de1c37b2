/*
 * Parses a TTML body into a CaptionDocument in one pass of a namespace-aware pull parser. Named
 * styles and regions go into maps as they appear, so a reference resolves only to definitions read
 * before it. A stack of merged attribute maps follows element nesting: each element pushes its
 * parent's map overlaid with its own resolved attributes, and text is styled from the top of that
 * stack. A timed p opens a list of lines, br splits that list, and the p's end tag turns it into a
 * cue; the package-visible color and time helpers decode attribute strings.
 */
package com.quadafen.android.player.plugin.captions;

import android.graphics.Color;
import android.util.Xml;

import com.quadafen.android.player.plugin.captions.model.CaptionCue;
import com.quadafen.android.player.plugin.captions.model.CaptionDocument;
import com.quadafen.android.player.plugin.captions.model.CaptionRegion;
import com.quadafen.android.player.plugin.captions.model.CaptionSpan;
import com.quadafen.android.player.plugin.captions.model.FontSize;
import com.quadafen.android.player.plugin.captions.model.TextStyle;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * TTML (DFXP): each p with begin and end is a cue; its text, span and br children give styled
 * lines. tts: styles come from the element, its style references and its region: colour,
 * background colour, font size (px), style, weight, decoration, text align and display align.
 */
public class FallbackParser implements CaptionsParser {

    @Override
    public CaptionDocument parse(String body, String encoding) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With this on, prefixed names are reported by their local name, which the element switch
        // and every attribute key below rely on.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(body));
        // Keyed by id, each value is already flattened over the styles it references, so a lookup
        // never has to chain further.
        Map<String, Map<String, String>> styles = new HashMap<>();
        Map<String, Map<String, String>> regions = new HashMap<>();
        CaptionDocument document = new CaptionDocument();
        // The top is the merged style of the innermost open element; it is pushed on start tags
        // and popped on matching end tags.
        Deque<Map<String, String>> scope = new ArrayDeque<>();
        // Null outside a timed p, so text there is ignored; otherwise the last list is the line
        // being filled.
        List<List<CaptionSpan>> lines = null;
        long begin = 0, end = 0;
        boolean root = true;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // Only the first start tag is checked, so a document with any other root fails at
                // once.
                if (root && !"tt".equals(parser.getName())) throw new XmlPullParserException("Not a TTML document");
                root = false;
                Map<String, String> attributes = attributes(parser);
                switch (parser.getName()) {
                    case "style":
                        // A later style with the same id replaces the earlier one, and a style
                        // without an id is stored under the null key.
                        styles.put(attributes.get("id"), resolve(attributes, styles));
                        break;
                    case "region":
                        // Regions are flattened the same way, but only a p that names one takes
                        // its attributes.
                        regions.put(attributes.get("id"), resolve(attributes, styles));
                        break;
                    case "p":
                        // The overlay order is inherited scope, then region, then the p's own
                        // resolved attributes, so the p wins. For example, a region with textAlign
                        // left and a p with textAlign right give right.
                        Map<String, String> style = new HashMap<>(scope.isEmpty() ? new HashMap<>() : scope.peek());
                        if (regions.containsKey(attributes.get("region"))) style.putAll(regions.get(attributes.get("region")));
                        style.putAll(resolve(attributes, styles));
                        scope.push(style);
                        // The style is pushed even when the p has no usable timing, which keeps
                        // the pop in the end-tag branch balanced; such a p opens no cue.
                        if (!attributes.containsKey("begin") || (!attributes.containsKey("end") && !attributes.containsKey("dur"))) break;
                        begin = time(attributes.get("begin"));
                        // Either end or begin plus dur is used: begin "1s" with dur "2.5s" gives
                        // 1000 to 3500.
                        end = attributes.containsKey("end") ? time(attributes.get("end")) : begin + time(attributes.get("dur"));
                        // Each cue starts with one empty line that text and br add to.
                        lines = new ArrayList<>();
                        lines.add(new ArrayList<>());
                        break;
                    case "br":
                        // br pushes no scope, which matches the end-tag branch that skips br.
                        if (lines != null) lines.add(new ArrayList<>());
                        break;
                    default:
                        // Any other element, such as tt, body, div or span, inherits the top style
                        // plus its own attributes; regions are not applied here.
                        Map<String, String> inner = new HashMap<>(scope.isEmpty() ? new HashMap<>() : scope.peek());
                        inner.putAll(resolve(attributes, styles));
                        scope.push(inner);
                        break;
                }
            } else if (event == XmlPullParser.TEXT && lines != null) {
                // Runs of whitespace collapse to one space but are not trimmed, so "\n  Hello\n"
                // becomes " Hello "; text that is only whitespace is dropped.
                String text = parser.getText().replaceAll("\\s+", " ");
                if (!text.trim().isEmpty()) lines.get(lines.size() - 1).add(span(text, scope.peek()));
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (name.equals("p") && lines != null) {
                    // The p's own map leaves the stack here and supplies the cue's alignment;
                    // begin and end are the values set when this p opened.
                    document.add(begin, end, new CaptionCue(lines, region(scope.pop())));
                    lines = null;
                } else if (!name.equals("style") && !name.equals("region") && !name.equals("br") && !scope.isEmpty()) {
                    scope.pop();
                }
            }
        }
        return document;
    }

    /** The attributes by local name (xml:id is "id", tts:color is "color"). */
    private static Map<String, String> attributes(XmlPullParser parser) {
        Map<String, String> attributes = new HashMap<>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // Values are trimmed. When two namespaces share a local name, the later attribute
            // overwrites the earlier one.
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i).trim());
        }
        return attributes;
    }

    /** The element's own attributes over those of the styles it names. */
    private static Map<String, String> resolve(Map<String, String> attributes, Map<String, Map<String, String>> styles) {
        Map<String, String> resolved = new HashMap<>();
        // The style attribute is a space-separated list of ids. Unknown ids are skipped and later
        // ids override earlier ones: with "a b", where a is red and b is white, the result is
        // white.
        String references = attributes.get("style");
        if (references != null) {
            for (String reference : references.split("\\s+")) {
                if (styles.containsKey(reference)) resolved.putAll(styles.get(reference));
            }
        }
        // Every attribute is copied, including begin, id and style, and the readers below look up
        // only the styling keys.
        resolved.putAll(attributes);
        return resolved;
    }

    private static CaptionSpan span(String text, Map<String, String> style) {
        CaptionSpan span = new CaptionSpan(text);
        // Only the values italic, bold and underline change a span; any other value leaves the
        // style null.
        if ("italic".equals(style.get("fontStyle"))) span.setFontStyle(TextStyle.FontStyle.ITALIC);
        if ("bold".equals(style.get("fontWeight"))) span.setFontWeight(TextStyle.FontWeight.BOLD);
        if ("underline".equals(style.get("textDecoration"))) span.setTextDecoration(TextStyle.TextDecoration.UNDERLINE);
        if (style.containsKey("color")) span.setColor(color(style.get("color")));
        if (style.containsKey("backgroundColor")) span.setBackgroundColor(color(style.get("backgroundColor")));
        String size = style.get("fontSize");
        // Only px sizes are used, so "24px" gives 24.0; em or percentage sizes are ignored.
        if (size != null && size.endsWith("px")) span.setFontSize(new FontSize(Float.parseFloat(size.substring(0, size.length() - 2))));
        return span;
    }

    private static CaptionRegion region(Map<String, String> style) {
        CaptionRegion region = new CaptionRegion();
        String textAlign = style.get("textAlign");
        // "start" becomes START; a value with no matching constant makes valueOf throw
        // IllegalArgumentException out of parse.
        if (textAlign != null) region.setTextAlign(TextStyle.TextAlign.valueOf(textAlign.toUpperCase(Locale.US)));
        String displayAlign = style.get("displayAlign");
        if (displayAlign != null) region.setDisplayAlign(CaptionRegion.DisplayAlign.valueOf(displayAlign.toUpperCase(Locale.US)));
        return region;
    }

    /** #rrggbb, #rrggbbaa, rgb(r,g,b), rgba(r,g,b,a) or a colour name. */
    static Integer color(String value) {
        String v = value.toLowerCase(Locale.US).replace(" ", "");
        // The alpha byte of #rrggbbaa moves to the top as in an ARGB int: "#ff000080" gives
        // 0x80000000 | 0xff0000 = 0x80ff0000.
        if (v.startsWith("#") && v.length() == 9) {
            long rgba = Long.parseLong(v.substring(1), 16);
            return (int) (((rgba & 0xff) << 24) | (rgba >> 8));
        }
        if (v.startsWith("rgb")) {
            // Spaces were removed above, so "rgba(255, 0, 0, 128)" gives argb(128, 255, 0, 0);
            // alpha is read as an integer from 0 to 255.
            String[] c = v.substring(v.indexOf('(') + 1, v.indexOf(')')).split(",");
            return Color.argb(c.length > 3 ? Integer.parseInt(c[3]) : 255, Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]));
        }
        // #rrggbb and colour names go to Color.parseColor, which throws IllegalArgumentException
        // for a value it does not know.
        return "transparent".equals(v) ? Color.TRANSPARENT : Color.parseColor(v);
    }

    /** A clock time (hh:mm:ss.fff, or hh:mm:ss:ff at 30 frames a second) or an offset (5s, 500ms, 1.5m, 1h). */
    static long time(String value) {
        if (value == null) throw new IllegalArgumentException("A cue without a time");
        String[] clock = value.split(":");
        if (clock.length >= 3) {
            // Frames count as thirtieths of a second: "00:01:02:15" gives 2 + 0.5 seconds, then
            // (60 + 2.5) * 1000 = 62500.
            double seconds = Double.parseDouble(clock[2]) + (clock.length == 4 ? Double.parseDouble(clock[3]) / 30 : 0);
            return Math.round((Long.parseLong(clock[0]) * 3600 + Long.parseLong(clock[1]) * 60 + seconds) * 1000);
        }
        // The unit is the run of letters at the end: "500ms" splits into 500 and ms, and "1.5m"
        // gives 1.5 * 60000 = 90000.
        int unit = value.length() - 1;
        while (unit > 0 && Character.isLetter(value.charAt(unit - 1))) unit--;
        double amount = Double.parseDouble(value.substring(0, unit));
        switch (value.substring(unit)) {
            case "h": return Math.round(amount * 3600000);
            case "m": return Math.round(amount * 60000);
            case "ms": return Math.round(amount);
            // "s" and any unit not listed above are read as seconds.
            default: return Math.round(amount * 1000);
        }
    }
}
