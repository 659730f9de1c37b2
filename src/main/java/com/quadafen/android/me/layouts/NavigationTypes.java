/*
 * Names the three navigation target kinds: screen, webview and deeplink. The private constructor
 * prevents instances.
 */
package com.quadafen.android.me.layouts;

public final class NavigationTypes {
    public static final String TYPE_SCREEN = "screen";
    public static final String TYPE_WEBVIEW = "webview";
    public static final String TYPE_DEEPLINK = "deeplink";

    private NavigationTypes() {}
}
