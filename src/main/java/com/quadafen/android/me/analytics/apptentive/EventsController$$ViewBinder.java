/*
 * Fills the four event-name fields of an EventsController from string resources, reached through
 * the context of the source the finder is given. unbind does nothing, since only plain strings are
 * assigned and no views or listeners are held.
 */
package com.quadafen.android.me.analytics.apptentive;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

@SuppressWarnings("unchecked")
public class EventsController$$ViewBinder<T extends EventsController> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // All four strings come from this one Resources object.
        Resources res = finder.getContext(source).getResources();
        target.continuousPlaybackEvent = res.getString(R.string.apptentive_event_continuos_playback);
        target.episodeStartEvent = res.getString(R.string.apptentive_event_full_ep_start);
        target.episodeCompletedEvent = res.getString(R.string.apptentive_event_episode_completed);
        target.playerBackButtonEvent = res.getString(R.string.apptentive_event_back_button_player);
    }

    @Override
    public void unbind(T target) {
    }
}
