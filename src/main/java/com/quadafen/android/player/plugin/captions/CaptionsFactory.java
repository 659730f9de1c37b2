/*
 * Creates caption presenters bound to the host component and picks a caption parser for a media
 * item's caption format.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.plugin.captions.view.CaptionPresenter;
import com.quadafen.async.Observable;

public class CaptionsFactory {

    private final CaptionsComponent host;

    /**
     * The constructor is package-private, so only code in this package can create a factory.
     */
    CaptionsFactory(CaptionsComponent host) {
        this.host = host;
    }

    public CaptionPresenter createCaptionsView(CaptionPresenter.CaptionRenderer renderer) {
        return new CaptionPresenter(renderer, host);
    }

    /**
     * Only WEBVTT gets WebVttParser. Every other constant, including any later added to the enum,
     * gets FallbackParser. A null format throws NullPointerException, because the switch is on an
     * enum.
     */
    public CaptionsParser createParser(MediaItem.CaptionFormat captionFormat) {
        switch (captionFormat) {
            case WEBVTT:
                return new WebVttParser();
            default:
                return new FallbackParser();
        }
    }

    public interface EnabledSource {
        Observable<Boolean> observeEnabled();
    }

}
