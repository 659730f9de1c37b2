/*
 * UrlSpec for a url that is already fully built, as from LinkSpec.buildUrl.
 */
package com.quadafen.android.me.repositories.specs;

public class ResolvedUrlSpec extends UrlSpec {

    public ResolvedUrlSpec(String url) {
        super.setUrl(url);
    }
}
