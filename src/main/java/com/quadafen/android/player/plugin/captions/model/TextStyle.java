package com.quadafen.android.player.plugin.captions.model;

/**
 * The text styles a caption span or region can carry.
 */
public final class TextStyle {
    public enum FontStyle { NORMAL, ITALIC }

    public enum FontWeight { NORMAL, BOLD }

    public enum TextDecoration { NONE, UNDERLINE }

    public enum TextAlign { LEFT, CENTER, RIGHT, START, END }

    private TextStyle() {
    }
}
