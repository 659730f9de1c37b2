/*
 * Turns a media_player string from config override params into a UriTemplate through
 * UriTemplate.of, served as one shared, stateless function instance.
 */
package com.quadafen.android.player.mediagen;

import com.quadafen.function.Function;
import com.quadafen.util2.UriTemplate;

final class MediaPlayerTypeMapper implements Function<String, UriTemplate> {

    private static final MediaPlayerTypeMapper INSTANCE = new MediaPlayerTypeMapper();

    private MediaPlayerTypeMapper() { }

    static Function<String, UriTemplate> getInstance() {
        return INSTANCE;
    }

    @Override
    public UriTemplate apply(String media_player) {
        return UriTemplate.of(media_player);
    }
}
