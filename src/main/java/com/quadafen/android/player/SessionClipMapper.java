/*
 * Function bound to one VideoPlaybackController that maps a ContentItem to that controller's
 * getPositionFor result. It fits mapping chains that need the controller's position for an item.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Function;

final class SessionClipMapper implements Function {
    private final VideoPlaybackController source;

    private SessionClipMapper(VideoPlaybackController videoPlaybackController) {
        this.source = videoPlaybackController;
    }

    public static Function of(VideoPlaybackController videoPlaybackController) {
        return new SessionClipMapper(videoPlaybackController);
    }

    private static Function create(VideoPlaybackController videoPlaybackController) {
        return new SessionClipMapper(videoPlaybackController);
    }

    @Override
    public Object apply(Object object) {
        // The argument must be a ContentItem. The lookup is made again on each call and not
        // cached.
        return this.source.getPositionFor((ContentItem) object);
    }
}
