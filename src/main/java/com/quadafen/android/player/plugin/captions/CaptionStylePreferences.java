/*
 * Keeps one caption style in memory and mirrors it to a private SharedPreferences file. The
 * constructor loads the style once, and each setStyle call writes it back and then emits it to
 * subscribers. Loading reads the same seven keys that saving writes. Each missing key falls back
 * to a default, so a first run with no stored values still yields a complete style.
 */
package com.quadafen.android.player.plugin.captions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import com.quadafen.android.player.plugin.captions.view.CaptionStyle;
import com.quadafen.async.Signal;

public class CaptionStylePreferences {

    private static final String PREFS_NAME = "CaptionsStyle";
    private static final String KEY_BACKGROUND_COLOR = "BackgroundColor";
    private static final String KEY_HIGHLIGHT_COLOR = "HighlightColor";
    private static final String KEY_TYPEFACE = "Typeface";
    private static final String KEY_TEXT_COLOR = "TextColor";
    private static final String KEY_TEXT_SIZE_MULTIPLIER = "TextSizeMultiplier";
    private static final String KEY_EDGE_ATTRIBUTE = "EdgeAttribute";
    private static final String KEY_EDGE_COLOR = "EdgeColor";

    public static final String TAG = CaptionStylePreferences.class.getSimpleName();

    private final Context context;

    /**
     * Emits only from setStyle, not after the load in the constructor, so a new subscriber should
     * read getStyle for the current value.
     */
    public final Signal<CaptionStyle> styleChanges = new Signal<>();
    private CaptionStyle style;

    public CaptionStylePreferences(Context context) {
        this.context = context;
        loadStyle();
    }

    public CaptionStyle getStyle() {
        return style;
    }

    public void setStyle(CaptionStyle style) {
        // The field must be assigned before saveStyle, because saveStyle reads this.style rather
        // than taking a parameter.
        this.style = style;
        saveStyle();
        styleChanges.emit(this.style);
    }

    protected void loadStyle() {
        Log.d(TAG, String.format("Loading CaptionStyle from %s", PREFS_NAME));
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        CaptionStyle.TextScale scale;
        // Maps the stored percentage back to a TextScale constant. Any value other than 50, 75,
        // 150 or 200 gives P100, so a missing key (default 100) or a stored 120 both become P100.
        switch (prefs.getInt(KEY_TEXT_SIZE_MULTIPLIER, CaptionStyle.TextScale.P100.percentage)) {
            case 50:
                scale = CaptionStyle.TextScale.P50;
                break;
            case 75:
                scale = CaptionStyle.TextScale.P75;
                break;
            case 150:
                scale = CaptionStyle.TextScale.P150;
                break;
            case 200:
                scale = CaptionStyle.TextScale.P200;
                break;
            default:
                scale = CaptionStyle.TextScale.P100;
                break;
        }

        // The typeface is stored only as its style int and rebuilt with Typeface.defaultFromStyle,
        // so bold or italic survives a reload but a custom font family does not. The edge type is
        // stored as an ordinal that indexes EdgeType.values(), so reordering those constants
        // changes the meaning of saved values.
        style = new CaptionStyle.Builder()
                .setWindowColor(prefs.getInt(KEY_BACKGROUND_COLOR, Color.TRANSPARENT))
                .setTextHighlight(prefs.getInt(KEY_HIGHLIGHT_COLOR, Color.TRANSPARENT))
                .setTypeface(Typeface.defaultFromStyle(prefs.getInt(KEY_TYPEFACE, CaptionStyle.defaultTypeface.getStyle())))
                .setTextColor(prefs.getInt(KEY_TEXT_COLOR, Color.WHITE))
                .setTextScale(scale)
                .setEdgeType(CaptionStyle.EdgeType.values()[prefs.getInt(KEY_EDGE_ATTRIBUTE, CaptionStyle.defaultEdgeType.ordinal())])
                .setEdgeColor(prefs.getInt(KEY_EDGE_COLOR, Color.TRANSPARENT))
                .build();
        Log.d(TAG, String.format("CaptionStyle is %s", style.toString()));
    }

    protected void saveStyle() {
        Log.d(TAG, String.format("Writing CaptionStyle to %s", PREFS_NAME));
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Every key and value type here must match what loadStyle reads back.
        prefs.putInt(KEY_BACKGROUND_COLOR, style.windowColor);
        prefs.putInt(KEY_HIGHLIGHT_COLOR, style.textHighlight);
        prefs.putInt(KEY_TYPEFACE, style.typeface.getStyle());
        prefs.putInt(KEY_TEXT_COLOR, style.textColor);
        prefs.putInt(KEY_TEXT_SIZE_MULTIPLIER, style.textScale.percentage);
        prefs.putInt(KEY_EDGE_ATTRIBUTE, style.edgeType.ordinal());
        prefs.putInt(KEY_EDGE_COLOR, style.edgeColor);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // this method does not wait for the disk write.
        prefs.apply();
    }
}
