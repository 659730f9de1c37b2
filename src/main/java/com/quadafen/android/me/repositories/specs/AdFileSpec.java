/*
 * File spec for a content session: the path is the session's trimmed content mgid plus the ".pst"
 * suffix, and the session is kept as payload.
 */
package com.quadafen.android.me.repositories.specs;

import com.quadafen.android.player.clip.ContentSession;

public class AdFileSpec extends ObjectFileSpec {
    private static final String fileSuffix = ".pst";

    public AdFileSpec(ContentSession contentSession) {
        super();
        setPayload(contentSession);
        String path = contentSession.getContentMgid().getMgid().trim() + fileSuffix;
        setPath(path);
    }

    public ContentSession getAd() {
        return (ContentSession) getPayload();
    }
}
