/*
 * UrlSpec whose url is set once at construction from the given string.
 */
package com.quadafen.android.me.repositories.specs;

public class ItemUrlSpec extends UrlSpec {
    public ItemUrlSpec(String url) {
        super.setUrl(url);
    }
}
