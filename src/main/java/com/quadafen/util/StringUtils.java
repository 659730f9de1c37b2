/*
 * String helpers: emptiness and numeric checks, and splitting a resolution such as 1280x720 around
 * its first x into width 1280 and height 720.
 */
package com.quadafen.util;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return (s != null) && (!"".equals(s));
    }

    public static int parseWidth(String res) {
        return Integer.parseInt(res.substring(0, res.indexOf('x')));
    }

    public static int parseHeight(String res) {
        return Integer.parseInt(res.substring(res.indexOf('x') + 1));
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?\\d+([.]\\d+)?");
    }

}
