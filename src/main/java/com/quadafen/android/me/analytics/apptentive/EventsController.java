/*
 * Sends named engagement events to Apptentive. The constructor binds four event names from string
 * resources onto the fields, and each public on* method passes the matching name to engage(),
 * which sends it with the stored activity. A null activity makes every event a no-op.
 */
package com.quadafen.android.me.analytics.apptentive;

import android.app.Activity;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.apptentive.android.sdk.Apptentive;
import com.mtvn.logoandroid.R;

public class EventsController {

    @BindString(R.string.apptentive_event_continuos_playback) String continuousPlaybackEvent;
    @BindString(R.string.apptentive_event_full_ep_start) String episodeStartEvent;
    @BindString(R.string.apptentive_event_episode_completed) String episodeCompletedEvent;
    @BindString(R.string.apptentive_event_back_button_player) String playerBackButtonEvent;
    final Activity activity;

    public EventsController(Activity activity) {
        this.activity = activity;
        // The event names stay null until this bind runs, so it must happen in the constructor
        // before any on* call.
        ButterKnife.bind(this, activity);
    }

    public void onContinuousPlayback(){
        engage(continuousPlaybackEvent);
    }

    public void onEpisodeStart(){
        engage(episodeStartEvent);
    }

    public void onEpisodeCompleted(){
        engage(episodeCompletedEvent);
    }

    public void onPlayerBackButton(){
        engage(playerBackButtonEvent);
    }

    private void engage(String event){
        if (activity != null) {
            Apptentive.engage(activity, event);
        }
    }
}
