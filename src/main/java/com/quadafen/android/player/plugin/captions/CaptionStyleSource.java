package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.plugin.captions.view.CaptionStyle;
import com.quadafen.async.Observable;

/**
 * Supplies caption style updates for observers to render with.
 */
public interface CaptionStyleSource {

    /**
     * @return An Observable of the {@link CaptionStyle}
     */
    Observable<CaptionStyle> getStyle();

}
