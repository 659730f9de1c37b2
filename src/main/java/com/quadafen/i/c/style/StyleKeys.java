/*
 * Names the JSON keys that the style classes read from theme blocks, so each property is spelled
 * the same in every block. The class holds only constants.
 */
package com.quadafen.i.c.style;

public class StyleKeys {

    public static final String BACKGROUND_COLOR = "background-color";
    public static final String BORDER_COLOR = "border-color";
    public static final String BORDER_WIDTH = "border-width";
    public static final String BORDER_RADIUS = "border-radius";
    public static final String TYPEFACE = "typeface";
    public static final String FONT_SIZE = "font-size";
    public static final String FONT_COLOR = "font-color";
    public static final String LINK_COLOR = "link-color";
    public static final String HINT_COLOR = "hint-color";
    public static final String LOGO_IMAGE = "logo-image";
	public static final String SPINNER_ARROW_COLOR = "spinner-arrow-color";
    
    /**
     * The private constructor stops the class from being instantiated, since only its constants
     * are used.
     */
    private StyleKeys() {}
}
