/*
 * Ties playback activity to window and audio settings: while playback is active the screen is kept
 * on and music-stream audio focus is requested, and when it stops both are released. On devices
 * DeviceInfo does not report as a television, the activity's volume keys are also pointed at the
 * music stream and then reset.
 */
package com.quadafen.android.me.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.quadafen.android.me.config.DeviceInfo;

public class PlaybackAudioController {

    final Activity activity;
    final AudioManager audioManager;

    public PlaybackAudioController(@NonNull Activity activity) {
        this.activity = activity;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setPlaybackActive(boolean playbackActive) {
        if (playbackActive) {
            setKeepScreenOn(true);
            requestAudioFocus();
        } else {
            setKeepScreenOn(false);
            abandonAudioFocus();
        }
    }

    public void setKeepScreenOn(boolean keepOn) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (keepOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public void requestAudioFocus() {
        // Passes a null focus listener, so focus changes are not reported back, and the request
        // result is not checked.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (activity != null && !DeviceInfo.isTelevision(activity)) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(null);
        if (activity != null && !DeviceInfo.isTelevision(activity)) {
            // Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, returning volume key
            // handling to the default.
            activity.setVolumeControlStream(Integer.MIN_VALUE);
        }
    }
}
