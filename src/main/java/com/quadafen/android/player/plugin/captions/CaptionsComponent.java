package com.quadafen.android.player.plugin.captions;

import android.view.View;

import com.quadafen.android.player.plugin.captions.view.CaptionStyle;
import com.quadafen.async.Observable;

/**
 * The captions' settings side: the style and the enabled flag the captions follow, bound to the
 * player's view, with the settings that can be shown, hidden or opened. The system captioning
 * settings and the in-app dialog are its two presenters.
 */
public interface CaptionsComponent extends CaptionStyleSource {
    Observable<Boolean> getEnabled();

    void bind(View rootView, CaptionsPlugin plugin);

    void unbind();

    void show();

    void hide();

    void open();

    /** A component that the captions plugin can be built on. */
    interface Source extends CaptionsComponent {
    }

    abstract class CaptionsPresenter implements Source {
    }
}
